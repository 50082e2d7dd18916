// Stand-in for the game's DimensionType: the kind of a dimension, with its moon phase by time.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record DimensionType(boolean natural) {
    private static final DimensionType OVERWORLD = new DimensionType(true);
    private static final DimensionType OTHER = new DimensionType(false);

    public static DimensionType of(ResourceKey<Level> dimension) {
        return dimension == Level.OVERWORLD ? OVERWORLD : OTHER;
    }

    public int moonPhase(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }
}
