// Stand-in for the game's ItemCombinerMenu: two input slots combined into a result slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ResultContainer resultSlots = new ResultContainer();
    protected final Container inputSlots = new SimpleContainer(2);
    protected final Player player;

    protected ItemCombinerMenu(Player player) {
        this.player = player;
    }

    public abstract void createResult();

    /**
     * Takes two stacks; the game passes the changed container instead.
     */
    public void slotsChanged(ItemStack left, ItemStack right) {
        inputSlots.setItem(0, left);
        inputSlots.setItem(1, right);
        createResult();
    }

    public ItemStack getResult() {
        return resultSlots.getItem(0);
    }
}
