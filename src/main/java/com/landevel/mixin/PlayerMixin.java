/*
 * Adjusts three player behaviours for contract effects: food gained by eating, shield durability
 * lost when blocking, and whether the held tool counts as correct for a block's drops. Eating uses
 * two hooks on the same call. The head hook stores the food and saturation levels in per-player
 * fields. The return hook passes those stored values and the player's food multiplier to
 * LandeVelEffects, so only the gain from this meal is cut back.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin {
    /**
     * Food level snapshot, written at the head of eat and read at its return; it is only
     * meaningful between those two points.
     */
    @Unique
    private int landeVel$foodBeforeEating;
    @Unique
    private float landeVel$saturationBeforeEating;

    /**
     * Remembers the levels before eating, so only what this meal added is reduced.
     */
    @Inject(method = "eat", at = @At("HEAD"))
    private void landeVel$rememberFoodBeforeEating(Level level, ItemStack food, FoodProperties foodProperties, CallbackInfoReturnable<ItemStack> callbackInfo) {
        FoodData foodData = ((Player) (Object) this).getFoodData();
        this.landeVel$foodBeforeEating = foodData.getFoodLevel();
        this.landeVel$saturationBeforeEating = foodData.getSaturationLevel();
    }

    /**
     * Runs after eat has added the meal's food and saturation, so the helper can compare the
     * current levels against the stored ones.
     */
    @Inject(method = "eat", at = @At("RETURN"))
    private void landeVel$reduceFoodGain(Level level, ItemStack food, FoodProperties foodProperties, CallbackInfoReturnable<ItemStack> callbackInfo) {
        Player player = (Player) (Object) this;
        LandeVelEffects.reduceFoodGain(player, this.landeVel$foodBeforeEating, this.landeVel$saturationBeforeEating, LandeVelEffects.foodMultiplier(player));
    }

    /**
     * The durability a blocking shield loses for a hit.
     */
    @ModifyArg(
            method = "hurtCurrentlyUsedShield",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;hurtAndBreak(ILnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/EquipmentSlot;)V"),
            index = 0
    )
    private int landeVel$wearShield(int cost) {
        // Only the cost argument of hurtAndBreak is replaced; the game still applies the returned
        // value to the shield.
        return LandeVelEffects.shieldDurabilityCost((Player) (Object) this, cost);
    }

    /**
     * A null answer, or a block that drops without the correct tool, keeps the game's own check
     * of the held tool.
     */
    @Inject(method = "hasCorrectToolForDrops", at = @At("HEAD"), cancellable = true)
    private void landeVel$harvestWithDowngradedTool(BlockState state, CallbackInfoReturnable<Boolean> callbackInfo) {
        Boolean canHarvest = LandeVelEffects.downgradedToolCanHarvest((Player) (Object) this, state);
        if (canHarvest != null && state.requiresCorrectToolForDrops()) {
            callbackInfo.setReturnValue(canHarvest);
        }
    }
}
