// Stand-in for the game's SpikeConfiguration: how the End pillars are built.
package net.minecraft.world.level.levelgen.feature.configurations;

public record SpikeConfiguration(boolean crystalInvulnerable) {
}
