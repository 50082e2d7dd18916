// Stand-in for the game's Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public final class Enchantments {
    /**
     * These holders are built directly, whereas the game's Enchantments fields are registry keys
     * for data-driven enchantments.
     */
    public static final Holder<Enchantment> SHARPNESS = Holder.direct(new Enchantment("sharpness", 5));
    public static final Holder<Enchantment> PROTECTION = Holder.direct(new Enchantment("protection", 4));
    public static final Holder<Enchantment> EFFICIENCY = Holder.direct(new Enchantment("efficiency", 5));
    public static final Holder<Enchantment> UNBREAKING = Holder.direct(new Enchantment("unbreaking", 3));

    private Enchantments() {
    }

    public static Holder<Enchantment> byName(String name) {
        for (Holder<Enchantment> enchantment : java.util.List.of(SHARPNESS, PROTECTION, EFFICIENCY, UNBREAKING)) {
            if (enchantment.value().name().equals(name)) {
                return enchantment;
            }
        }
        return null;
    }
}
