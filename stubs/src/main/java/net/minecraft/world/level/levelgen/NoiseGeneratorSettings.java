// Stand-in for the game's NoiseGeneratorSettings: the terrain shape of a noise generator.
package net.minecraft.world.level.levelgen;

public record NoiseGeneratorSettings(String name) {
}
