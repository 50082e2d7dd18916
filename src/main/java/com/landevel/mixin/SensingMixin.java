/*
 * Lets mobs see chosen targets through walls: when LandeVelEffects.mobCanAlwaysSee accepts the
 * target, hasLineOfSight returns true before vanilla's check runs.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.sensing.Sensing;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Sensing.class)
public abstract class SensingMixin {
    @Inject(method = "hasLineOfSight", at = @At("HEAD"), cancellable = true)
    private void landeVel$alwaysSeePlayers(final Entity target, final CallbackInfoReturnable<Boolean> callbackInfo) {
        // When this is false the injection does nothing, and vanilla's own line-of-sight test
        // decides.
        if (LandeVelEffects.mobCanAlwaysSee(target)) {
            callbackInfo.setReturnValue(true);
        }
    }
}
