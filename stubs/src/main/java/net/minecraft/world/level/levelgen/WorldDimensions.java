// Stand-in for the game's WorldDimensions: the level stems of a world.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Registry;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Registry<LevelStem> dimensions) {
}
