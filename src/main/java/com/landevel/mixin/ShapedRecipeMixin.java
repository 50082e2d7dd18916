/*
 * Replaces the matching rule of any shaped recipe whose result is a bucket while the BUCKET_RECIPE
 * effect is active, leaving LandeVelEffects.isDiamondBucketRecipe to decide whether the crafting
 * grid fits.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;
import com.landevel.contract.ContractEffectType;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ShapedRecipe.class)
public abstract class ShapedRecipeMixin {
    /**
     * The recipe's result stack, shadowed so the hook can tell bucket recipes apart from all
     * others.
     */
    @Shadow
    @Final
    ItemStack result;

    /**
     * While the contract is active the bucket recipe takes its diamond pattern instead of iron.
     */
    @Inject(method = "matches(Lnet/minecraft/world/item/crafting/CraftingInput;Lnet/minecraft/world/level/Level;)Z", at = @At("HEAD"), cancellable = true)
    private void landeVel$diamondBucket(CraftingInput input, Level level, CallbackInfoReturnable<Boolean> callbackInfo) {
        // Checking the result item first keeps non-bucket recipes on the game's own matching, with
        // no contract lookup.
        if (this.result.is(Items.BUCKET) && LandeVelEffects.isActive(level, ContractEffectType.BUCKET_RECIPE)) {
            callbackInfo.setReturnValue(LandeVelEffects.isDiamondBucketRecipe(input));
        }
    }
}
