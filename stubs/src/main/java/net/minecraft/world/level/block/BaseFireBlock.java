// Stand-in for the game's BaseFireBlock: fire lit inside a portal frame, in the Overworld or the
// Nether, opens the portal.
package net.minecraft.world.level.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalShape;

public class BaseFireBlock extends Block {
    public BaseFireBlock() {
        super(false, null, 0);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(state.getBlock()) && (level.dimension() == Level.OVERWORLD || level.dimension() == Level.NETHER)) {
            Optional<PortalShape> shape = PortalShape.findEmptyPortalShape(level, pos, Direction.Axis.X);
            if (shape.isPresent()) {
                shape.get().createPortalBlocks();
            }
        }
    }
}
