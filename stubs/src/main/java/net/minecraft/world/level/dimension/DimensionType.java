// Stand-in for the game's DimensionType: the kind of a dimension, with its moon phase by time.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class DimensionType {
    private static final DimensionType ANY = new DimensionType();

    public static DimensionType of(ResourceKey<Level> dimension) {
        return ANY;
    }

    public int moonPhase(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }
}
