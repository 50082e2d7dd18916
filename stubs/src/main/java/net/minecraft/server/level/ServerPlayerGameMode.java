// Stand-in for the game's ServerPlayerGameMode: the player's current game mode.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    /**
     * Breaks a block; it drops its item only when the held tool is right for it.
     */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (player.hasCorrectToolForDrops(state)) {
            // Drops the item sharing the block's id rather than rolling a loot table, and creative
            // mode still drops and wears the tool here, unlike the game.
            Item drop = BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
            if (drop != null) {
                player.level().addFreshEntity(new ItemEntity(player.level(), pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, new ItemStack(drop)));
            }
        }
        player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        return true;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == gameModeForPlayer) {
            return false;
        }
        gameModeForPlayer = gameType;
        return true;
    }
}
