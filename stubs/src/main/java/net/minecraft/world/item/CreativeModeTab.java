// Stand-in for the game's CreativeModeTab: a page of the creative inventory, filled when shown.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class CreativeModeTab {
    private final List<Supplier<ItemStack>> displayItems = new ArrayList<>();

    public void addDisplayItem(Supplier<ItemStack> stack) {
        displayItems.add(stack);
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems.stream().map(Supplier::get).toList();
    }
}
