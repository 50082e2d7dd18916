// Stand-in for the game's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = effect("speed", MobEffectCategory.BENEFICIAL, false);
    public static final Holder<MobEffect> WITHER = effect("wither", MobEffectCategory.HARMFUL, false);
    public static final Holder<MobEffect> POISON = effect("poison", MobEffectCategory.HARMFUL, false);
    public static final Holder<MobEffect> WEAKNESS = effect("weakness", MobEffectCategory.HARMFUL, false);
    public static final Holder<MobEffect> HARM = effect("instant_damage", MobEffectCategory.HARMFUL, true);
    public static final Holder<MobEffect> HUNGER = effect("hunger", MobEffectCategory.HARMFUL, false);
    public static final Holder<MobEffect> REGENERATION = effect("regeneration", MobEffectCategory.BENEFICIAL, false);

    private MobEffects() {
    }

    private static Holder<MobEffect> effect(String name, MobEffectCategory category, boolean instant) {
        // Holders here are direct, not references into the game's effect registry.
        return Holder.direct(new MobEffect(name, category, instant));
    }

    public static Holder<MobEffect> byName(String name) {
        for (Holder<MobEffect> effect : new Holder[] {MOVEMENT_SPEED, WITHER, POISON, WEAKNESS, HARM, HUNGER, REGENERATION}) {
            if (effect.value().getName().equals(name)) {
                return effect;
            }
        }
        return null;
    }
}
