// Stand-in for the game's Projectile: a thrown or shot entity with an owner; it lands where aimed.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    protected void onHit(HitResult result) {
        // This moves to the hit point, while the game's onHit does not.
        setPos(result.getLocation().x(), result.getLocation().y(), result.getLocation().z());
    }

    public void land(HitResult result) {
        onHit(result);
    }
}
