/*
 * Stops piglins from throwing their barter items while the global no-trading effect is on.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import java.util.List;

import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PiglinAi.class)
public abstract class PiglinAiMixin {
    /**
     * Cancelling at HEAD discards the whole list, whatever it holds, so a barter yields nothing.
     * When the effect is off, vanilla throws the items as usual.
     */
    @Inject(method = "throwItems", at = @At("HEAD"), cancellable = true)
    private static void landeVel$preventPiglinBarterOutput(Piglin piglin, List<ItemStack> items, CallbackInfo callbackInfo) {
        if (LandeVelEffects.noTradingGlobally()) {
            callbackInfo.cancel();
        }
    }
}
