/*
 * Routes living-entity damage, effects, fluid handling, air and death drops through the effects
 * class. The damage passed to hurt is rescaled on entry, and a guard kept by the effects class is
 * cleared when hurt returns, so the two hooks bracket each hurt call. Newly added effects may be
 * swapped for a returned instance, and fluid forces can be ignored. The air decrease can be
 * replaced, and death loot can be suppressed entirely.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    /**
     * argsOnly with ordinal 0 picks the float amount; the source is captured only to pass to the
     * scaler.
     */
    @ModifyVariable(method = "hurt", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float landeVel$scalePlayerDamage(float amount, DamageSource source) {
        return LandeVelEffects.scalePlayerDamage(source, amount);
    }

    /**
     * Replaces the effect argument at HEAD, so all of vanilla's later handling, including merging
     * with an effect already present, sees the returned instance.
     */
    @ModifyVariable(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private MobEffectInstance landeVel$extendNegativeEffectDuration(MobEffectInstance effect, MobEffectInstance added, Entity source) {
        return LandeVelEffects.extendNegativeEffectDuration((LivingEntity) (Object) this, effect);
    }

    /**
     * RETURN injects before every return in hurt, early ones included, so the next hurt call
     * starts with the guard cleared.
     */
    @Inject(method = "hurt", at = @At("RETURN"))
    private void landeVel$clearDamageScalingGuard(DamageSource source, float amount, CallbackInfoReturnable<Boolean> callbackInfo) {
        LandeVelEffects.clearDamageScalingGuard();
    }

    @Inject(method = "isAffectedByFluids", at = @At("HEAD"), cancellable = true)
    private void landeVel$ignoreFluidForces(CallbackInfoReturnable<Boolean> callbackInfo) {
        if (LandeVelEffects.ignoresFluids((LivingEntity) (Object) this)) callbackInfo.setReturnValue(false);
    }

    @Inject(method = "decreaseAirSupply", at = @At("HEAD"), cancellable = true)
    private void landeVel$preventFluidDrowning(int airSupply, CallbackInfoReturnable<Integer> callbackInfo) {
        // Integer.MIN_VALUE signals no change and leaves vanilla's air decrease in place. Any
        // other value becomes the new air supply.
        int result = LandeVelEffects.preventFluidDrowning((LivingEntity) (Object) this, airSupply);
        if (result != Integer.MIN_VALUE) callbackInfo.setReturnValue(result);
    }

    @Inject(method = "dropAllDeathLoot", at = @At("HEAD"), cancellable = true)
    private void landeVel$suppressRestlessDrops(ServerLevel level, DamageSource source, CallbackInfo callbackInfo) {
        // Cancelling at HEAD means nothing from the loot drop is produced for that death.
        if (LandeVelEffects.shouldSuppressDrops((LivingEntity) (Object) this)) callbackInfo.cancel();
    }
}
