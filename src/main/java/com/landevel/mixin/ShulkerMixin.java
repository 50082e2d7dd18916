/*
 * Lets LandeVelEffects shield some shulkers from chosen damage sources by cutting hurt short.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Shulker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Shulker.class)
public abstract class ShulkerMixin {
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void landeVel$protectDragonLandingGuard(
            final DamageSource source,
            final float amount,
            final CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        // Returning false at the head of hurt means none of vanilla's hurt code runs, so the
        // shulker takes no damage from this source.
        if (LandeVelEffects.blockShulkerGuardDamage((Shulker) (Object) this, source)) {
            callbackInfo.setReturnValue(false);
        }
    }
}
