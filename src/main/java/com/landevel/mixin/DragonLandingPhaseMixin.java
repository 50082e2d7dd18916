/*
 * When the dragon enters its landing phase, fetches the phase's dragon through the accessor and
 * hands it to the landing handler.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonLandingPhase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DragonLandingPhase.class)
public abstract class DragonLandingPhaseMixin {
    /**
     * TAIL runs after the phase's own begin work, so the handler sees the phase already set up.
     */
    @Inject(method = "begin", at = @At("TAIL"))
    private void landeVel$summonLandingGuards(CallbackInfo callbackInfo) {
        EnderDragon dragon = ((AbstractDragonPhaseInstanceAccessor) this).landeVel$dragon();
        LandeVelEffects.handleDragonLanding(dragon);
    }
}
