// Stand-in for the game's damage type tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only four of the game's damage type tags exist here.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_PROJECTILE = tag("is_projectile");
    public static final TagKey<DamageType> IS_FIRE = tag("is_fire");
    public static final TagKey<DamageType> BYPASSES_ARMOR = tag("bypasses_armor");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = tag("bypasses_invulnerability");

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> tag(String name) {
        return new TagKey<>(ResourceLocation.withDefaultNamespace(name));
    }
}
