// Stand-in for the game's StructureStart: one placed structure and its bounds.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public record StructureStart(Holder<Structure> structure, BlockPos origin) {
    public static final StructureStart INVALID_START = new StructureStart(null, null);

    public boolean isValid() {
        return structure != null;
    }

    /**
     * Tests a cube around the origin; the game uses its pieces' bounding boxes.
     */
    public boolean contains(BlockPos pos) {
        int radius = structure.value().radius();
        return Math.abs(pos.getX() - origin.getX()) <= radius && Math.abs(pos.getZ() - origin.getZ()) <= radius
                && Math.abs(pos.getY() - origin.getY()) <= radius;
    }
}
