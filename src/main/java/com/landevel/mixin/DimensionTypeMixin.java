/*
 * Overrides the moon phase that a dimension type reports for a day time, returning the full-moon
 * phase whenever LandeVelEffects asks for it.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DimensionType.class)
public abstract class DimensionTypeMixin {
    /**
     * Phase 0 is the full moon.
     */
    @Inject(method = "moonPhase", at = @At("HEAD"), cancellable = true)
    private void landeVel$forceFullMoon(long dayTime, CallbackInfoReturnable<Integer> callbackInfo) {
        // The day time is ignored while forcing, so every night reads as a full moon.
        if (LandeVelEffects.shouldForceFullMoon()) {
            callbackInfo.setReturnValue(0);
        }
    }
}
