package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragon.class)
public abstract class EnderDragonMixin {
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void landeVel$tickContractDragon(CallbackInfo callbackInfo) {
        // Runs at HEAD, before this tick's movement, so anything it sets is seen by the scaled
        // speeds below.
        LandeVelEffects.tickDragon((EnderDragon) (Object) this);
    }

    /**
     * The factor that turns the climb or dive towards the flight target into vertical speed.
     */
    @ModifyConstant(method = "aiStep", constant = @Constant(doubleValue = 0.01))
    private double landeVel$scaleVerticalSpeed(double original) {
        // Without an ordinal, every 0.01 in aiStep is scaled, not only the first use.
        return LandeVelEffects.scaleDragonVerticalMovement((EnderDragon) (Object) this, original);
    }

    /**
     * Every 0.06F in aiStep passes through here, so all its uses change together.
     */
    @ModifyConstant(method = "aiStep", constant = @Constant(floatValue = 0.06F))
    private float landeVel$scaleHorizontalSpeed(float original) {
        return LandeVelEffects.scaleDragonHorizontalMovement((EnderDragon) (Object) this, original);
    }

    /**
     * Runs on every tick of the death animation; the handler counts only a dragon at zero health.
     */
    @Inject(method = "tickDeath", at = @At("HEAD"))
    private void landeVel$recordHealthDepleted(CallbackInfo callbackInfo) {
        LandeVelEffects.handleDragonHealthDepleted((EnderDragon) (Object) this);
    }
}
