/*
 * Bends several base entity checks for contract effects. A player's maximum air can be rewritten,
 * fluid pushing and lava damage can be switched off per entity, and mobs can be kept from catching
 * fire and reported as fire immune. Each hook asks the effects class about this entity and
 * overrides vanilla only when it says so.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Inject(method = "getMaxAirSupply", at = @At("RETURN"), cancellable = true)
    private void landeVel$reduceMaxAirSupply(CallbackInfoReturnable<Integer> callbackInfo) {
        // Only players get a changed air cap, and the vanilla value is passed in as the base.
        // Every other entity keeps the vanilla result.
        if ((Object) this instanceof Player player) {
            callbackInfo.setReturnValue(LandeVelEffects.reducedMaxAirSupply(player, callbackInfo.getReturnValue()));
        }
    }

    @Inject(method = "isPushedByFluid", at = @At("RETURN"), cancellable = true)
    private void landeVel$ignoreFluidPush(CallbackInfoReturnable<Boolean> callbackInfo) {
        if (LandeVelEffects.ignoresFluids((Entity) (Object) this)) callbackInfo.setReturnValue(false);
    }

    @Inject(method = "lavaHurt", at = @At("HEAD"), cancellable = true)
    private void landeVel$ignoreLavaHurt(CallbackInfo callbackInfo) {
        if (LandeVelEffects.ignoresFluids((Entity) (Object) this)) callbackInfo.cancel();
    }

    @Inject(method = "setRemainingFireTicks", at = @At("HEAD"), cancellable = true)
    private void landeVel$preventMobFireTicks(int remainingFireTicks, CallbackInfo callbackInfo) {
        // Only positive tick counts are blocked, so calls that clear fire with zero or a negative
        // value still go through.
        if (remainingFireTicks > 0 && LandeVelEffects.preventsMobFire((Entity) (Object) this)) {
            callbackInfo.cancel();
        }
    }

    @Inject(method = "fireImmune", at = @At("RETURN"), cancellable = true)
    private void landeVel$makeMobsFireImmune(CallbackInfoReturnable<Boolean> callbackInfo) {
        // Reporting fire immunity as well keeps fire and lava from damaging the mob, not just from
        // setting it alight.
        if (LandeVelEffects.preventsMobFire((Entity) (Object) this)) {
            callbackInfo.setReturnValue(true);
        }
    }
}
