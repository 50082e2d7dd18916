// Stand-in for the game's LootTable: a number of rolls, each picking one of its entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    public static final LootTable EMPTY = new LootTable(0, List.of());
    private final int rolls;
    private final List<ItemStack> entries;

    public LootTable(int rolls, List<ItemStack> entries) {
        this.rolls = rolls;
        this.entries = entries;
    }

    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < rolls && !entries.isEmpty(); i++) {
            items.add(entries.get(random.nextInt(entries.size())).copy());
        }
        return items;
    }

    /**
     * Puts the rolled items into the container's first free slots.
     */
    public void fill(Container container, LootParams params, long seed) {
        RandomSource random = RandomSource.create(seed);
        int slot = 0;
        for (ItemStack item : getRandomItems(random)) {
            // Fills the first empty slots in order; the game scatters the items over random empty
            // slots, splitting stacks.
            while (slot < container.getContainerSize() && !container.getItem(slot).isEmpty()) {
                slot++;
            }
            if (slot < container.getContainerSize()) {
                container.setItem(slot, item);
            }
        }
    }
}
