/*
 * Hands each warden to LandeVelEffects at the start of every tick, before the warden's own update,
 * so contract logic acts on it first.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.monster.warden.Warden;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Warden.class)
public abstract class WardenMixin {
    @Inject(method = "tick", at = @At("HEAD"))
    private void landeVel$keepContractWarden(CallbackInfo callbackInfo) {
        LandeVelEffects.tickContractWarden((Warden) (Object) this);
    }
}
