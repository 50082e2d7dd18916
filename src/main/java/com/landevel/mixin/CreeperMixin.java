/*
 * Sets the creeper's fuse length at the start of every tick from the short-fuse effect, and hands
 * each creeper that has just exploded to the revive handler.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class CreeperMixin {
    @Shadow private int maxSwell;

    @Inject(method = "tick", at = @At("HEAD"))
    private void landeVel$shortenFuse(CallbackInfo callbackInfo) {
        // Written at the head of each tick, so turning the effect off restores the vanilla fuse of
        // 30 at once and 6 is the shortened one. Any other fuse value the creeper held is
        // overwritten here too.
        this.maxSwell = LandeVelEffects.isShortFuseCreeperActive() ? 6 : 30;
    }

    @Inject(method = "explodeCreeper", at = @At("TAIL"))
    private void landeVel$reviveAfterExplosion(CallbackInfo callbackInfo) {
        LandeVelEffects.reviveExplodingCreeper((Creeper) (Object) this);
    }
}
