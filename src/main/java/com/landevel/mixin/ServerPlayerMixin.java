/*
 * Hooks a server player's tick, dimension change and end-credits screen to apply contract effects.
 * The head injection of changeDimension stores the player's current dimension in a unique field,
 * and the return injection reads it back. The two changeDimension hooks therefore work as a pair
 * on the same call, and only a move between two different dimensions is forwarded to LandeVel.
 */
package com.landevel.mixin;

import com.landevel.LandeVel;
import com.landevel.LandeVelEffects;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
    @Shadow
    private int spawnInvulnerableTime;

    @Unique
    private ResourceKey<Level> landeVel$dimensionBeforeChange;

    @Inject(method = "tick", at = @At("HEAD"))
    private void landeVel$removeSpawnInvulnerability(final CallbackInfo callbackInfo) {
        // This runs at the head of tick, so the timer is already zero before vanilla code in the
        // same tick reads it.
        if (LandeVelEffects.shouldRemoveSpawnInvulnerability((ServerPlayer) (Object) this)) {
            this.spawnInvulnerableTime = 0;
        }
    }

    @Inject(method = "changeDimension(Lnet/minecraft/world/level/portal/DimensionTransition;)Lnet/minecraft/world/entity/Entity;", at = @At("HEAD"))
    private void landeVel$captureDimensionBeforeChange(
            final DimensionTransition transition,
            final CallbackInfoReturnable<Entity> callbackInfo
    ) {
        this.landeVel$dimensionBeforeChange = ((ServerPlayer) (Object) this).level().dimension();
    }

    @Inject(method = "changeDimension(Lnet/minecraft/world/level/portal/DimensionTransition;)Lnet/minecraft/world/entity/Entity;", at = @At("RETURN"))
    private void landeVel$pauseAfterDimensionChange(
            final DimensionTransition transition,
            final CallbackInfoReturnable<Entity> callbackInfo
    ) {
        final var oldLevel = this.landeVel$dimensionBeforeChange;
        // The field is cleared right away so that a later call can never reuse a dimension
        // captured for an earlier one.
        this.landeVel$dimensionBeforeChange = null;
        // Nothing happens if no dimension was captured or if changeDimension returned anything
        // other than this same player object.
        if (oldLevel == null || callbackInfo.getReturnValue() != (Object) this) {
            return;
        }

        final var newLevel = transition.newLevel().dimension();
        // Transitions that stay in the same dimension are ignored, so the handler only sees real
        // moves.
        if (!oldLevel.equals(newLevel)) {
            LandeVel.handlePlayerChangedDimension((ServerPlayer) (Object) this, oldLevel, newLevel);
        }
    }

    @Inject(method = "showEndCredits", at = @At("HEAD"), cancellable = true)
    private void landeVel$showContractSettlementBeforeCredits(final CallbackInfo callbackInfo) {
        // A true result cancels vanilla showEndCredits and leaves the exit to LandeVel. A false
        // result lets the credits run as usual.
        if (LandeVel.handlePlayerEnteredEndExitPortal((ServerPlayer) (Object) this)) {
            callbackInfo.cancel();
        }
    }
}
