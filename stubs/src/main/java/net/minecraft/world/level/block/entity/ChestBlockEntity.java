// Stand-in for the game's ChestBlockEntity: 27 slots, filled from its loot table when first opened.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
    private ResourceKey<LootTable> lootTable;
    private final long lootTableSeed;

    public ChestBlockEntity(Level level, BlockPos pos, ResourceKey<LootTable> lootTable, long lootTableSeed) {
        super(level, pos);
        this.lootTable = lootTable;
        this.lootTableSeed = lootTableSeed;
    }

    /**
     * The player argument is ignored here, while the game adds that player and the chest's
     * position to the loot parameters.
     */
    public void unpackLootTable(Player player) {
        if (lootTable != null && level instanceof ServerLevel serverLevel) {
            LootTable table = serverLevel.getServer().reloadableRegistries().getLootTable(lootTable);
            lootTable = null;
            table.fill(this, new LootParams(serverLevel), lootTableSeed);
        }
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }
}
