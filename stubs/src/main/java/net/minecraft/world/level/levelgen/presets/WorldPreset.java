// Stand-in for the game's WorldPreset: a world type.
package net.minecraft.world.level.levelgen.presets;

public record WorldPreset(String name) {
}
