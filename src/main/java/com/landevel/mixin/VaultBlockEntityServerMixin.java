/*
 * Empties trial vaults in any level where LandeVelEffects.shouldEmptyVaultRewards is true. Both
 * static hooks cancel at the head of VaultBlockEntity.Server methods and use the same check. This
 * keeps the payout and the item shown in the vault consistent.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(VaultBlockEntity.Server.class)
public abstract class VaultBlockEntityServerMixin {
    @Inject(method = "resolveItemsToEject", at = @At("HEAD"), cancellable = true)
    private static void landeVel$emptyVaultRewards(
            final ServerLevel level,
            final VaultConfig config,
            final BlockPos pos,
            final Player player,
            final CallbackInfoReturnable<List<ItemStack>> callbackInfo
    ) {
        if (LandeVelEffects.shouldEmptyVaultRewards(level)) {
            // An empty list means the vault ejects no items for this player, and vanilla's loot
            // roll is skipped entirely.
            callbackInfo.setReturnValue(List.of());
        }
    }

    @Inject(method = "getRandomDisplayItemFromLootTable", at = @At("HEAD"), cancellable = true)
    private static void landeVel$emptyVaultDisplay(
            final ServerLevel level,
            final BlockPos pos,
            final ResourceKey<LootTable> lootTable,
            final CallbackInfoReturnable<ItemStack> callbackInfo
    ) {
        if (LandeVelEffects.shouldEmptyVaultRewards(level)) {
            // ItemStack.EMPTY replaces the randomly chosen display item, so the vault shows
            // nothing instead of a reward it will not give.
            callbackInfo.setReturnValue(ItemStack.EMPTY);
        }
    }
}
