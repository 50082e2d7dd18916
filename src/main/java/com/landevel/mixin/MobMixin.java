package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobMixin {
    /**
     * Runs after the mob's own tick on every server tick, where the contract effects on mobs apply.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void landeVel$tickContractMob(CallbackInfo callbackInfo) {
        LandeVelEffects.tickMob((Mob) (Object) this);
    }

    /**
     * Every target a mob is given passes the filter first.
     */
    @ModifyVariable(method = "setTarget", at = @At("HEAD"), argsOnly = true)
    private LivingEntity landeVel$filterTarget(LivingEntity target) {
        // The game clears a target by passing null, so the filter also receives null and must
        // accept it.
        return LandeVelEffects.filterMobTarget(target);
    }
}
