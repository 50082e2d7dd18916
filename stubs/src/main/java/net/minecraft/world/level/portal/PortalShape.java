// Stand-in for the game's PortalShape: an obsidian frame around an empty space that fire turns into
// a Nether portal (here: obsidian under the fire and two blocks above it).
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class PortalShape {
    private final LevelAccessor level;
    private final BlockPos bottomLeft;

    private PortalShape(LevelAccessor level, BlockPos bottomLeft) {
        this.level = level;
        this.bottomLeft = bottomLeft;
    }

    /**
     * The axis is ignored here, while the game checks a whole obsidian frame along it.
     */
    public static Optional<PortalShape> findEmptyPortalShape(LevelAccessor level, BlockPos bottomLeft, Direction.Axis axis) {
        boolean framed = level.getBlockState(bottomLeft.below()).is(Blocks.OBSIDIAN)
                && level.getBlockState(bottomLeft.above().above()).is(Blocks.OBSIDIAN);
        return framed ? Optional.of(new PortalShape(level, bottomLeft)) : Optional.empty();
    }

    public void createPortalBlocks() {
        level.setBlock(bottomLeft, Blocks.NETHER_PORTAL.defaultBlockState(), 18);
        level.setBlock(bottomLeft.above(), Blocks.NETHER_PORTAL.defaultBlockState(), 18);
    }
}
