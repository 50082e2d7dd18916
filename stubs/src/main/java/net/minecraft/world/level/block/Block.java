// Stand-in for the game's Block: a kind of block with how it reacts to being placed and to its
// neighbours, and the tool it needs to drop.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this, Map.of());
    private final boolean solid;
    private final String requiredTool;
    private final int requiredTier;

    public Block(boolean solid, String requiredTool, int requiredTier) {
        this.solid = solid;
        this.requiredTool = requiredTool;
        this.requiredTier = requiredTier;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isAir() {
        return this == Blocks.AIR;
    }

    public boolean blocksMotion() {
        return solid;
    }

    /**
     * The tool kind ("pickaxe", ...) that mines the block, null for none, and the minimum tier
     * (0 wood, 1 stone, 2 iron, 3 diamond) that makes it drop; -1 when it drops without a tool.
     */
    public String requiredTool() {
        return requiredTool;
    }

    public int requiredTier() {
        return requiredTier;
    }

    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
    }

    @Override
    public String toString() {
        // The output is the bare registry key here; the game's Block prints it wrapped as
        // Block{...}.
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
