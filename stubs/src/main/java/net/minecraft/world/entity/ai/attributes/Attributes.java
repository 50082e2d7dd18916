// Stand-in for the game's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = attribute("max_health", 20.0D);
    public static final Holder<Attribute> ARMOR = attribute("armor", 0.0D);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = attribute("knockback_resistance", 0.0D);
    public static final Holder<Attribute> FOLLOW_RANGE = attribute("follow_range", 32.0D);
    public static final Holder<Attribute> MOVEMENT_SPEED = attribute("movement_speed", 0.7D);
    public static final Holder<Attribute> ATTACK_DAMAGE = attribute("attack_damage", 2.0D);

    private Attributes() {
    }

    private static Holder<Attribute> attribute(String name, double defaultValue) {
        return Holder.direct(new Attribute(name, defaultValue));
    }
}
