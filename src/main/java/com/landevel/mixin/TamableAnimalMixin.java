/*
 * Cancels taming at its start, before the animal gains an owner, whenever contract effects forbid
 * taming in the animal's level.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TamableAnimal.class)
public abstract class TamableAnimalMixin {
    @Inject(method = "tame", at = @At("HEAD"), cancellable = true)
    private void landeVel$preventTaming(Player player, CallbackInfo callbackInfo) {
        // The taming player is not consulted; the level alone decides.
        if (LandeVelEffects.preventTaming(((TamableAnimal) (Object) this).level())) {
            callbackInfo.cancel();
        }
    }
}
