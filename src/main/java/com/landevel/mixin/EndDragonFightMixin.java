/*
 * Forwards two dragon fight events to the effect handlers: an end crystal being destroyed, and the
 * dragon being recorded as killed. Both run before the fight's own code for the event.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.dimension.end.EndDragonFight;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EndDragonFight.class)
public abstract class EndDragonFightMixin {
    /**
     * HEAD lets the handler see the crystal and the damage source before the fight updates its own
     * crystal bookkeeping.
     */
    @Inject(method = "onCrystalDestroyed", at = @At("HEAD"))
    private void landeVel$spawnBlazeOnCrystalDestroyed(EndCrystal endCrystal, DamageSource source, CallbackInfo callbackInfo) {
        LandeVelEffects.handleCrystalDestroyed(endCrystal, source);
    }

    /**
     * Also at HEAD, so the handler runs while the fight still holds its state from before the
     * kill.
     */
    @Inject(method = "setDragonKilled", at = @At("HEAD"))
    private void landeVel$protectExitPortal(EnderDragon dragon, CallbackInfo callbackInfo) {
        LandeVelEffects.handleDragonKilled(dragon);
    }
}
