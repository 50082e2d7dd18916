// Stand-in for the game's MeleeAttackGoal: walk to the target and hit it once a second in reach.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        // Reach is a fixed 2 blocks here; the game's melee goal works out reach from the mob's and
        // the target's hit boxes.
        if (mob.distanceToSqr(target) <= 4.0D) {
            if (ticksUntilNextAttack <= 0) {
                ticksUntilNextAttack = 20;
                mob.doHurtTarget(target);
            }
        } else {
            mob.moveTowards(target.getX(), target.getZ(), speedModifier);
        }
    }
}
