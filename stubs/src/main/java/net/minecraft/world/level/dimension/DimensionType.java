// Stand-in for the game's DimensionType: the kind of a dimension, with its moon phase by time.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    public int moonPhase(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }
}
