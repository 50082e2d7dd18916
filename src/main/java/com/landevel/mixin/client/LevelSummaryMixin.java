/*
 * Swaps the world-list info text for a decorated version from ContractWorldListInfo. The vanilla
 * createInfo is skipped only when the helper returns non-null; otherwise the vanilla text is built
 * as usual.
 */
package com.landevel.mixin.client;

import com.landevel.client.ContractWorldListInfo;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelSummary.class)
public abstract class LevelSummaryMixin {
    @Inject(method = "createInfo", at = @At("HEAD"), cancellable = true)
    private void landeVel$insertOperationName(CallbackInfoReturnable<Component> cir) {
        Component decoratedInfo = ContractWorldListInfo.createDecoratedInfo((LevelSummary) (Object) this);
        if (decoratedInfo != null) {
            cir.setReturnValue(decoratedInfo);
        }
    }
}
