/*
 * Replaces the follow distance that targeting goals report with the value LandeVelEffects derives
 * from it.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.ai.goal.target.TargetGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TargetGoal.class)
public abstract class TargetGoalMixin {
    /**
     * The distance a targeting goal searches, as the contracts allow.
     */
    @Inject(method = "getFollowDistance", at = @At("RETURN"), cancellable = true)
    private void landeVel$extendSearchRange(CallbackInfoReturnable<Double> callbackInfo) {
        // Injected at return, so the helper receives the distance the game computed, and its
        // answer replaces that distance on every call, even when no contract applies.
        callbackInfo.setReturnValue(LandeVelEffects.targetSearchRange(callbackInfo.getReturnValue()));
    }
}
