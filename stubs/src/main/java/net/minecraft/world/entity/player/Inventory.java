// Stand-in for the game's Inventory: 36 slots (0-8 the hotbar), searched and filled as the game does.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    public int getSuitableHotbarSlot() {
        for (int i = 0; i < 9; i++) {
            int slot = (selected + i) % 9;
            if (items.get(slot).isEmpty()) {
                return slot;
            }
        }
        return selected;
    }

    private boolean hasRemainingSpaceForItem(ItemStack current, ItemStack added) {
        return !current.isEmpty() && ItemStack.isSameItemSameComponents(current, added)
                && current.isStackable() && current.getCount() < current.getMaxStackSize();
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) {
            return selected;
        }
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    /**
     * Slot -1 means "wherever it fits"; the stack given is reduced by what was taken.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (!stack.isStackable()) {
            if (slot == -1) {
                slot = getFreeSlot();
            }
            if (slot >= 0 && items.get(slot).isEmpty()) {
                items.set(slot, stack.copy());
                stack.setCount(0);
                return true;
            }
            // In the game a player with infinite materials, as in creative, gets true and an
            // emptied stack; here the result is false.
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            stack.setCount(slot == -1 ? addResource(stack) : addResource(slot, stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        // The game likewise empties the stack and returns true for such a player when nothing
        // fitted.
        return stack.getCount() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) {
            slot = getFreeSlot();
        }
        return slot == -1 ? stack.getCount() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack current = items.get(slot);
        if (current.isEmpty()) {
            current = stack.copyWithCount(0);
            items.set(slot, current);
        }
        int moved = Math.min(count, current.getMaxStackSize() - current.getCount());
        if (moved <= 0) {
            return count;
        }
        current.grow(moved);
        return count - moved;
    }

    public boolean contains(ItemStack stack) {
        for (ItemStack item : items) {
            if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getContainerSize() {
        // Counts only the 36 main slots; the game's inventory adds armour and offhand slots, 41 in
        // all.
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

    @Override
    public void setChanged() {
        timesChanged++;
    }
}
