// Stand-in for the game's Shulker: a boxed mob that a projectile cannot hurt while it is closed.
package net.minecraft.world.entity.monster;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Shulker extends Monster {
    private boolean closed = true;

    public Shulker(EntityType<? extends Shulker> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (closed && source.is(DamageTypeTags.IS_PROJECTILE)) {
            return false;
        }
        closed = false;
        return super.hurt(source, amount);
    }
}
