// Stand-in for the game's MobEffect: a status effect and what it does each tick.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;
    private final MobEffectCategory category;
    private final boolean instantenous;

    public MobEffect(String name, MobEffectCategory category, boolean instantenous) {
        this.name = name;
        this.category = category;
        this.instantenous = instantenous;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public boolean isInstantenous() {
        return instantenous;
    }

    public String getName() {
        return name;
    }
}
