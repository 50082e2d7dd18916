// Stand-in for the game's ParticleTypes.
package net.minecraft.core.particles;

/**
 * In this stub particles are names only, without the game's registration.
 */
public final class ParticleTypes {
    public static final ParticleOptions DRAGON_BREATH = new ParticleOptions("dragon_breath");
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");
    public static final ParticleOptions PORTAL = new ParticleOptions("portal");

    private ParticleTypes() {
    }
}
