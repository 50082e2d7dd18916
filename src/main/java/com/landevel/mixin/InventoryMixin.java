/*
 * Keeps items out of inventory slots that the effects class reports as locked for this player.
 * Each vanilla slot search is checked on return. When its answer is a locked slot, it is replaced
 * by a private scan of items that skips locked slots, and a direct add to a locked slot is
 * refused. The three scans mirror vanilla's free slot, hotbar slot and mergeable slot searches,
 * with -1 meaning none found.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {
    @Shadow @Final public NonNullList<ItemStack> items;
    @Shadow @Final public Player player;

    @Inject(method = "getFreeSlot", at = @At("RETURN"), cancellable = true)
    private void landeVel$avoidLockedFreeSlot(CallbackInfoReturnable<Integer> callbackInfo) {
        // Only a locked answer is replaced; an unlocked answer passes through untouched.
        if (LandeVelEffects.isInventorySlotLocked(player, callbackInfo.getReturnValue())) {
            callbackInfo.setReturnValue(landeVel$firstEmptyUnlockedSlot());
        }
    }

    @Inject(method = "getSuitableHotbarSlot", at = @At("RETURN"), cancellable = true)
    private void landeVel$avoidLockedHotbarSlot(CallbackInfoReturnable<Integer> callbackInfo) {
        if (LandeVelEffects.isInventorySlotLocked(player, callbackInfo.getReturnValue())) {
            callbackInfo.setReturnValue(landeVel$firstUnlockedHotbarSlot());
        }
    }

    @Inject(method = "getSlotWithRemainingSpace", at = @At("RETURN"), cancellable = true)
    private void landeVel$avoidLockedStackMerge(ItemStack stack, CallbackInfoReturnable<Integer> callbackInfo) {
        if (LandeVelEffects.isInventorySlotLocked(player, callbackInfo.getReturnValue())) {
            callbackInfo.setReturnValue(landeVel$firstUnlockedSlotWithSpace(stack));
        }
    }

    @Inject(method = "add(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    private void landeVel$preventAddToLockedSlot(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> callbackInfo) {
        // The slot-specific add refuses outright by returning false, so callers treat the item as
        // not added.
        if (LandeVelEffects.isInventorySlotLocked(player, slot)) {
            callbackInfo.setReturnValue(false);
        }
    }

    private int landeVel$firstEmptyUnlockedSlot() {
        // Walks every slot of items in index order, so the lowest empty unlocked index wins,
        // matching vanilla's first-fit order.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty() && !LandeVelEffects.isInventorySlotLocked(player, i)) return i;
        }
        return -1;
    }

    private int landeVel$firstUnlockedHotbarSlot() {
        // Slots 0 to 8 are the hotbar, and an empty unlocked one is preferred. For example, with
        // slot 0 locked, slot 1 occupied and slot 2 empty, 2 is returned.
        for (int i = 0; i < 9; i++) {
            if (items.get(i).isEmpty() && !LandeVelEffects.isInventorySlotLocked(player, i)) return i;
        }
        // With no empty unlocked hotbar slot, the choice is left to the effects class.
        return LandeVelEffects.firstUnlockedHotbarSlot(player);
    }

    private int landeVel$firstUnlockedSlotWithSpace(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            ItemStack current = items.get(i);
            // The lock test comes first, so a locked slot is never offered for merging even when
            // its stack matches.
            if (!LandeVelEffects.isInventorySlotLocked(player, i) && landeVel$canMerge(current, stack)) return i;
        }
        return -1;
    }

    /**
     * A slot can take more only if it holds the same item with the same components and is below
     * its own max size. That max can be lowered from 64 by the stack size hook in ItemStackMixin.
     */
    private boolean landeVel$canMerge(ItemStack current, ItemStack added) {
        return !current.isEmpty()
                && ItemStack.isSameItemSameComponents(current, added)
                && current.getCount() < current.getMaxStackSize();
    }
}
