// Stand-in for the game's RandomState: the noise a world is generated from.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) {
}
