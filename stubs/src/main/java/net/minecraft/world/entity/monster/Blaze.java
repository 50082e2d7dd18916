// Stand-in for the game's Blaze: charges for 3 seconds, fires three fireballs 6 ticks apart, then
// rests 5 seconds.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.add(new BlazeAttackGoal(this));
        targetSelector.add(new NearestAttackableTargetGoal<>(this, Player.class));
    }

    void shootSmallFireball(LivingEntity target) {
        // The hit is instant and cannot miss here; the game fires a small fireball projectile that
        // deals this damage and fire on impact.
        if (target.hurt(level().damageSources().mobAttack(this), 5.0F)) {
            target.setRemainingFireTicks(100);
        }
    }

    static class BlazeAttackGoal extends Goal {
        private final Blaze blaze;
        private int attackStep;
        private int attackTime;

        BlazeAttackGoal(Blaze blaze) {
            this.blaze = blaze;
        }

        @Override
        public boolean canUse() {
            LivingEntity target = blaze.getTarget();
            return target != null && target.isAlive();
        }

        @Override
        public void start() {
            attackStep = 0;
        }

        @Override
        public void tick() {
            attackTime--;
            LivingEntity target = blaze.getTarget();
            if (target == null) {
                return;
            }
            boolean canSee = blaze.getSensing().hasLineOfSight(target);
            double distance = blaze.distanceToSqr(target);
            double followDistance = blaze.getAttributeValue(Attributes.FOLLOW_RANGE);
            if (distance < 4.0D) {
                if (canSee && attackTime <= 0) {
                    attackTime = 20;
                    blaze.doHurtTarget(target);
                }
            } else if (distance < followDistance * followDistance && canSee) {
                if (attackTime <= 0) {
                    attackStep++;
                    if (attackStep == 1) {
                        attackTime = 60;
                    } else if (attackStep <= 4) {
                        attackTime = 6;
                    } else {
                        attackTime = 100;
                        attackStep = 0;
                    }
                    if (attackStep > 1) {
                        blaze.shootSmallFireball(target);
                    }
                }
            } else {
                blaze.moveTowards(target.getX(), target.getZ(), 1.0D);
            }
        }
    }
}
