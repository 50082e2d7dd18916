// Stand-in for the game's LiquidBlock: water or lava; any change schedules a fluid tick.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class LiquidBlock extends Block {
    public LiquidBlock() {
        super(false, null, 0);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        scheduleFluidTick(level, pos);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        scheduleFluidTick(level, pos);
        return state;
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        scheduleFluidTick(level, pos);
    }

    private void scheduleFluidTick(LevelAccessor level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            // The delay is a fixed 5 ticks for water and lava alike here, while in the game lava
            // flows on a longer delay outside the Nether.
            serverLevel.scheduleTick(pos, this, 5);
        }
    }
}
