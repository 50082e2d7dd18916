// Stand-in for the game's Structure: a kind of structure, its dimension and size.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record Structure(ResourceKey<Level> dimension, int radius) {
}
