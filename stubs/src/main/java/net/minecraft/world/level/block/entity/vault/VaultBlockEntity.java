// Stand-in for the game's VaultBlockEntity: a vault shows a random reward and ejects its loot when
// a player unlocks it with a key.
package net.minecraft.world.level.block.entity.vault;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public class VaultBlockEntity {
    private VaultBlockEntity() {
    }

    public static final class Server {
        private Server() {
        }

        /**
         * Returns the display item; the items ejected for the player go into the level.
         */
        public static ItemStack unlock(ServerLevel level, VaultConfig config, BlockPos pos, Player player) {
            for (ItemStack item : resolveItemsToEject(level, config, pos, player)) {
                level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D, item));
            }
            return getRandomDisplayItemFromLootTable(level, pos, config.lootTable());
        }

        private static List<ItemStack> resolveItemsToEject(ServerLevel level, VaultConfig config, BlockPos pos, Player player) {
            return BuiltInLootTables.get(config.lootTable()).getRandomItems(level.random);
        }

        private static ItemStack getRandomDisplayItemFromLootTable(ServerLevel level, BlockPos pos, ResourceKey<LootTable> lootTable) {
            List<ItemStack> items = BuiltInLootTables.get(lootTable).getRandomItems(level.random);
            // Takes the first rolled item; the game picks one of the rolled items at random.
            return items.isEmpty() ? ItemStack.EMPTY : items.get(0);
        }
    }
}
