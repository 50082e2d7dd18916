// Stand-in for the game's Arrow: shot by its owner, it hurts what it hits by 6.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public boolean hitEntity(Entity target) {
        // The damage is a flat 6; the game scales it with speed.
        boolean hurt = target.hurt(level().damageSources().arrow(this, getOwner()), 6.0F);
        discard();
        return hurt;
    }
}
