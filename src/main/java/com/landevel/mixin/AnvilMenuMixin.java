/*
 * Runs after the anvil builds its output and passes both inputs, the player and the result stack
 * to a clamp check on enchantment levels. The result is republished to the menu only when that
 * check reports a change.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {
    @Inject(method = "createResult", at = @At("RETURN"))
    private void landeVel$preventEnchantmentLevelMerging(CallbackInfo callbackInfo) {
        ItemCombinerMenuAccessor anvil = (ItemCombinerMenuAccessor) this;
        Container inputs = anvil.landeVel$getInputSlots();
        ResultContainer results = anvil.landeVel$getResultSlots();
        ItemStack result = results.getItem(0);
        // The same stack object is passed to the clamp and then set back, so any clamping lands on
        // that object. Re-setting the slot and broadcasting pushes the updated result to the
        // client.
        if (LandeVelEffects.clampAnvilEnchantmentLevels(anvil.landeVel$getPlayer(), inputs.getItem(0), inputs.getItem(1), result)) {
            results.setItem(0, result);
            ((AnvilMenu) (Object) this).broadcastChanges();
        }
    }
}
