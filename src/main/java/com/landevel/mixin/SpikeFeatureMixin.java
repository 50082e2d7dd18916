/*
 * Adds contract protection around End crystal spikes as world generation places them.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.SpikeConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpikeFeature.class)
public abstract class SpikeFeatureMixin {
    @Inject(method = "placeSpike", at = @At("RETURN"))
    private void landeVel$placeContractCrystalProtection(
            final ServerLevelAccessor level,
            final RandomSource random,
            final SpikeConfiguration config,
            final SpikeFeature.EndSpike spike,
            final CallbackInfo callbackInfo
    ) {
        // This runs at the return of placeSpike, so the spike is already built. It is called for
        // every spike placed with no check here, so any filtering belongs to
        // LandeVelEffects.placeEndCrystalProtection.
        LandeVelEffects.placeEndCrystalProtection(level, spike);
    }
}
