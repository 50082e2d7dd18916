/*
 * Makes fluid blocks evaporate when the effects class says this fluid state should evaporate in
 * the given level. Placement, shape updates and neighbour changes each run the same check first.
 * If it passes, evaporation is triggered at the block's position and the vanilla handling is
 * skipped.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LiquidBlock.class)
public abstract class LiquidBlockMixin {
    @Inject(method = "onPlace", at = @At("HEAD"), cancellable = true)
    private void landeVel$evaporateFluidInEnd(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston, CallbackInfo callbackInfo) {
        if (LandeVelEffects.shouldEvaporateEndFluid(level, state)) {
            LandeVelEffects.evaporateEndFluid(level, pos);
            // Cancelling skips vanilla onPlace, which would otherwise schedule the fluid's next
            // flow tick.
            callbackInfo.cancel();
        }
    }

    @Inject(method = "updateShape", at = @At("HEAD"), cancellable = true)
    private void landeVel$stopFluidSpreadInEnd(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos, CallbackInfoReturnable<BlockState> callbackInfo) {
        if (LandeVelEffects.shouldEvaporateEndFluid(level, state)) {
            LandeVelEffects.evaporateEndFluid(level, pos);
            // updateShape must return a state. Returning air makes the update report this position
            // as empty instead of keeping the fluid state.
            callbackInfo.setReturnValue(Blocks.AIR.defaultBlockState());
        }
    }

    @Inject(method = "neighborChanged", at = @At("HEAD"), cancellable = true)
    private void landeVel$evaporateNeighborFluidInEnd(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston, CallbackInfo callbackInfo) {
        // Same check as on placement, so fluid already in the world evaporates once a neighbour
        // changes.
        if (LandeVelEffects.shouldEvaporateEndFluid(level, state)) {
            LandeVelEffects.evaporateEndFluid(level, pos);
            callbackInfo.cancel();
        }
    }
}
