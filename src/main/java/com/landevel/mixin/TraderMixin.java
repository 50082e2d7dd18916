/*
 * Shared by villagers and wandering traders: when contract effects forbid trading in the player's
 * level, right-clicking the trader ends before any of the trader's own interaction handling.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({Villager.class, WanderingTrader.class})
public abstract class TraderMixin {
    /**
     * Cancelled before the trades open, so the player gets no trading screen.
     */
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void landeVel$refuseTrading(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> callbackInfo) {
        if (LandeVelEffects.noTrading(player.level())) {
            // Reports success matched to the client or server side, so the click counts as handled
            // rather than being passed on as unused.
            callbackInfo.setReturnValue(InteractionResult.sidedSuccess(player.level().isClientSide()));
        }
    }
}
