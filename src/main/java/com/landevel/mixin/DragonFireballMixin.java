/*
 * Rewrites the per-tick radius growth passed to the area effect cloud that a dragon fireball
 * creates on hit, so contract effects can scale how fast the breath cloud spreads.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.projectile.DragonFireball;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(DragonFireball.class)
public abstract class DragonFireballMixin {
    /**
     * How fast the breath cloud a fireball leaves grows.
     */
    @ModifyArg(method = "onHit", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/AreaEffectCloud;setRadiusPerTick(F)V"))
    private float landeVel$scaleBreathCloudGrowth(float radiusPerTick) {
        return LandeVelEffects.scaleDragonBreathCloudGrowth(radiusPerTick);
    }
}
