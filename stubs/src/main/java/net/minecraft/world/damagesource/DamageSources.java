// Stand-in for the game's DamageSources: the damage sources the host's world deals.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    /**
     * Types are fixed static values rather than entries of the game's damage type registry, and
     * carry only the tags listed here.
     */
    private static DamageType type(String id, TagKey<DamageType>... tags) {
        return new DamageType(id, Set.of(tags));
    }

    private static final DamageType GENERIC = type("generic");
    private static final DamageType KILL = type("genericKill", DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.BYPASSES_INVULNERABILITY);
    private static final DamageType MOB = type("mob");
    private static final DamageType PLAYER = type("player");
    private static final DamageType ARROW = type("arrow", DamageTypeTags.IS_PROJECTILE);
    private static final DamageType LAVA = type("lava", DamageTypeTags.IS_FIRE);
    private static final DamageType ON_FIRE = type("onFire", DamageTypeTags.IS_FIRE, DamageTypeTags.BYPASSES_ARMOR);
    private static final DamageType DROWN = type("drown", DamageTypeTags.BYPASSES_ARMOR);
    private static final DamageType FALL = type("fall", DamageTypeTags.BYPASSES_ARMOR);
    private static final DamageType WITHER = type("wither", DamageTypeTags.BYPASSES_ARMOR);
    private static final DamageType MAGIC = type("magic", DamageTypeTags.BYPASSES_ARMOR);
    private static final DamageType EXPLOSION = type("explosion");

    public DamageSource generic() {
        return new DamageSource(GENERIC, null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource(KILL, null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER, player, player);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource(ARROW, arrow, owner);
    }

    public DamageSource lava() {
        return new DamageSource(LAVA, null, null);
    }

    public DamageSource onFire() {
        return new DamageSource(ON_FIRE, null, null);
    }

    public DamageSource drown() {
        return new DamageSource(DROWN, null, null);
    }

    public DamageSource fall() {
        return new DamageSource(FALL, null, null);
    }

    public DamageSource wither() {
        return new DamageSource(WITHER, null, null);
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC, null, null);
    }

    /**
     * One entity serves as both direct and causing source, where the game's explosion source takes
     * the two separately.
     */
    public DamageSource explosion(Entity source) {
        return new DamageSource(EXPLOSION, source, source);
    }
}
