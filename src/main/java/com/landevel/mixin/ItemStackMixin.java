/*
 * Adds rules to item stacks. The locked-slot barrier item fails when used in the air or on a
 * block. While the placement effect is on, beds can be placed only in the overworld and respawn
 * anchors only in the Nether. A stack limit of 64 can be cut to a lower global value. The use
 * hooks run at HEAD and return a failure result, so vanilla handling never runs for a blocked use.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;
import com.landevel.contract.ContractEffectType;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.RespawnAnchorBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void landeVel$preventLockedSlotBarrierPlacement(UseOnContext context, CallbackInfoReturnable<InteractionResult> callbackInfo) {
        // The barrier check comes first, so the barrier fails even where no placement rule would
        // apply.
        if (LandeVelEffects.isLockedSlotBarrier((ItemStack) (Object) this)) {
            callbackInfo.setReturnValue(InteractionResult.FAIL);
        } else if (LandeVelEffects.isActive(context.getLevel(), ContractEffectType.DIMENSION_PLACEMENT) && landeVel$isRestrictedDimensionPlacement(context)) {
            callbackInfo.setReturnValue(InteractionResult.FAIL);
        }
    }

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void landeVel$preventLockedSlotBarrierUse(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> callbackInfo) {
        ItemStack stack = (ItemStack) (Object) this;
        if (LandeVelEffects.isLockedSlotBarrier(stack)) {
            callbackInfo.setReturnValue(InteractionResultHolder.fail(stack));
        }
    }

    @Inject(method = "getMaxStackSize", at = @At("RETURN"), cancellable = true)
    private void landeVel$reduceStackSizeLimit(CallbackInfoReturnable<Integer> callbackInfo) {
        int current = callbackInfo.getReturnValue();
        int limit = LandeVelEffects.stackSizeLimit();
        // Only stacks whose normal max is 64 are reduced, so items capped at 16 or 1 keep their
        // size. With a limit of 32, cobblestone stacks to 32 while ender pearls stay at 16. A
        // limit of 64 or more changes nothing.
        if (current == 64 && limit < current) callbackInfo.setReturnValue(limit);
    }

    private boolean landeVel$isRestrictedDimensionPlacement(UseOnContext context) {
        ItemStack stack = (ItemStack) (Object) this;
        if (stack.getItem() instanceof BlockItem blockItem) {
            Level level = context.getLevel();
            // Beds are allowed only in the overworld and respawn anchors only in the Nether. Any
            // other block, and any item that isn't a block item, is never restricted here.
            if (blockItem.getBlock() instanceof BedBlock) return level.dimension() != Level.OVERWORLD;
            if (blockItem.getBlock() instanceof RespawnAnchorBlock) return level.dimension() != Level.NETHER;
        }
        return false;
    }
}
