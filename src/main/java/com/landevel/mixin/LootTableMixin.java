/*
 * Stops a loot table from filling a container when contract effects ask for empty loot containers
 * in the level taken from the loot parameters.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.Container;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LootTable.class)
public abstract class LootTableMixin {
    /**
     * Cancelling leaves a loot container as empty as it was.
     */
    @Inject(method = "fill", at = @At("HEAD"), cancellable = true)
    private void landeVel$emptyLootContainer(Container container, LootParams params, long seed, CallbackInfo callbackInfo) {
        // The check uses only the level, not the table, so every fill through this method is
        // skipped in that level.
        if (LandeVelEffects.shouldEmptyLootContainers(params.getLevel())) {
            callbackInfo.cancel();
        }
    }
}
