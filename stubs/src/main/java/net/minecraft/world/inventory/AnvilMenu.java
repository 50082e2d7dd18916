// Stand-in for the game's AnvilMenu: joins the enchantments of two items; equal levels go one up
// (to the enchantment's maximum).
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class AnvilMenu extends ItemCombinerMenu {
    public AnvilMenu(Player player) {
        super(player);
    }

    @Override
    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        if (left.isEmpty() || right.isEmpty() || !(right.is(left.getItem()) || right.is(Items.ENCHANTED_BOOK))) {
            resultSlots.setItem(0, ItemStack.EMPTY);
            return;
        }
        ItemStack result = left.copy();
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(left));
        ItemEnchantments added = EnchantmentHelper.getEnchantmentsForCrafting(right);
        // Merges every enchantment; the game drops ones the item cannot take or that clash.
        for (Holder<Enchantment> enchantment : added.keySet()) {
            int current = enchantments.getLevel(enchantment);
            int other = added.getLevel(enchantment);
            int level = current == other ? current + 1 : Math.max(current, other);
            enchantments.set(enchantment, Math.min(level, enchantment.value().maxLevel()));
        }
        EnchantmentHelper.setEnchantments(result, enchantments.toImmutable());
        // No repair, rename or experience cost, unlike the game.
        resultSlots.setItem(0, result);
    }
}
