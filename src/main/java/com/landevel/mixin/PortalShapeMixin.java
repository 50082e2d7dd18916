/*
 * Keeps nether portals from opening while contract effects lock them in the given level. The
 * static search for an empty portal frame returns no shape, which the game treats as nowhere to
 * open a portal.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.portal.PortalShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PortalShape.class)
public abstract class PortalShapeMixin {
    /**
     * Finding no frame means fire lit inside it opens no portal.
     */
    @Inject(method = "findEmptyPortalShape", at = @At("HEAD"), cancellable = true)
    private static void landeVel$lockNetherPortal(LevelAccessor level, BlockPos bottomLeft, Direction.Axis axis, CallbackInfoReturnable<Optional<PortalShape>> callbackInfo) {
        // Returning before the search means no frame blocks are examined at all.
        if (LandeVelEffects.preventsNetherPortalActivation(level)) {
            callbackInfo.setReturnValue(Optional.empty());
        }
    }
}
