/*
 * Records a player's vanilla advancement once it is complete. The hook runs at the end of
 * PlayerAdvancements.award and passes the shadowed player and the advancement to
 * LandeVelCompletion.
 */
package com.landevel.mixin;

import com.landevel.LandeVelCompletion;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerAdvancements.class)
public abstract class PlayerAdvancementsMixin {
    @Shadow
    private ServerPlayer player;

    @Shadow
    public abstract AdvancementProgress getOrStartProgress(AdvancementHolder advancement);

    @Inject(method = "award", at = @At("RETURN"))
    private void landeVel$recordCompletedVanillaAdvancement(
            final AdvancementHolder advancement,
            final String criterion,
            final CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        // award returns true only when this call granted the criterion. The isDone check then
        // skips advancements that still have criteria open, so a partly earned advancement is not
        // recorded. Boolean.TRUE.equals treats a null result as false.
        if (Boolean.TRUE.equals(callbackInfo.getReturnValue()) && this.getOrStartProgress(advancement).isDone()) {
            LandeVelCompletion.recordAdvancement(this.player, advancement);
        }
    }
}
