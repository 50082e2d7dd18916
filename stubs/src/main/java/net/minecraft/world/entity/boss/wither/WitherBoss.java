// Stand-in for the game's WitherBoss: its two side heads pick the nearest living entity and shoot
// wither skulls at it.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class WitherBoss extends Monster {
    private final int[] targets = new int[3];

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
    }

    public void setAlternativeTarget(int head, int target) {
        targets[head] = target;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        for (int head = 1; head < 3; head++) {
            Entity current = level().getEntity(targets[head]);
            if (current instanceof LivingEntity living && living.isAlive() && tickCount % 40 == 0 && distanceToSqr(living) < 900.0D) {
                // Damage lands at once here and cannot miss, whereas the game's side heads fire
                // wither skull projectiles.
                if (living.hurt(level().damageSources().mobAttack(this), 8.0F)) {
                    living.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 1));
                }
            }
            if (tickCount % 10 == 0 && !(current instanceof LivingEntity living && living.isAlive())) {
                AABB area = new AABB(getX() - 20.0D, getY() - 8.0D, getZ() - 20.0D, getX() + 20.0D, getY() + 8.0D, getZ() + 20.0D);
                // In the game each side head takes its own random pick from the nearby entities;
                // here both heads share the nearest one.
                level().getEntitiesOfClass(LivingEntity.class, area, entity -> entity != this && entity.isAlive() && !(entity instanceof Monster) && !entity.isSpectator())
                        .stream().min((a, b) -> Double.compare(distanceToSqr(a), distanceToSqr(b)))
                        .ifPresent(entity -> setAlternativeTarget(1, entity.getId()));
                if (targets[1] != 0) {
                    setAlternativeTarget(2, targets[1]);
                }
            }
        }
    }
}
