// Stand-in for the game's Sensing: whether a mob can see an entity, cached for a tick.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public void tick() {
        seen.clear();
    }

    /**
     * Sight is blocked by any solid block on the straight line between the eyes.
     */
    public boolean hasLineOfSight(Entity target) {
        return seen.computeIfAbsent(target, entity -> mob.level().clearLineBetween(mob, entity));
    }
}
