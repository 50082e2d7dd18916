/*
 * Stops a boat's paddling step before it runs whenever the boat's shadowed status is anything
 * other than in water and the BOAT_WATER_ONLY contract effect is active in the boat's level.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;
import com.landevel.contract.ContractEffectType;

import net.minecraft.world.entity.vehicle.Boat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Boat.class)
public abstract class BoatMixin {
    @Shadow
    private Boat.Status status;

    /**
     * Cancelling the paddling leaves a boat out of water without any push.
     */
    @Inject(method = "controlBoat", at = @At("HEAD"), cancellable = true)
    private void landeVel$paddleOnlyInWater(CallbackInfo callbackInfo) {
        // The status is checked first, so the level lookup runs only for boats that are out of
        // water.
        if (this.status != Boat.Status.IN_WATER && LandeVelEffects.isActive(((Boat) (Object) this).level(), ContractEffectType.BOAT_WATER_ONLY)) {
            callbackInfo.cancel();
        }
    }
}
