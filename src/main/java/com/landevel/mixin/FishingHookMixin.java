/*
 * Swaps the loot table key that a fishing hook looks up when it retrieves a catch, so contract
 * effects can make fishing roll from a different table.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(FishingHook.class)
public abstract class FishingHookMixin {
    /**
     * The loot table a catch is rolled from.
     */
    @ModifyArg(
            method = "retrieve",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/ReloadableServerRegistries$Holder;getLootTable(Lnet/minecraft/resources/ResourceKey;)Lnet/minecraft/world/level/storage/loot/LootTable;")
    )
    private ResourceKey<LootTable> landeVel$fishingLootTable(ResourceKey<LootTable> lootTable) {
        // The returned key is looked up in the server's reloadable registries in place of the
        // original one.
        return LandeVelEffects.fishingLootTable(lootTable);
    }
}
