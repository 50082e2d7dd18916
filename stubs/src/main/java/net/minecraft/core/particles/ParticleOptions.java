// Stand-in for the game's ParticleOptions: a kind of particle.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
