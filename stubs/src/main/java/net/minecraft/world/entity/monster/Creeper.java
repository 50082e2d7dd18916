// Stand-in for the game's Creeper: swells while its target is near and explodes at maxSwell.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swell;
    private int maxSwell = 30;
    private final int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        targetSelector.add(new NearestAttackableTargetGoal<>(this, Player.class));
    }

    @Override
    public void tick() {
        if (isAlive() && !level().isClientSide()) {
            LivingEntity target = getTarget();
            // Swelling reverses once the target is 3 blocks away here; the game keeps swelling
            // until the target is past 7 blocks or out of sight.
            int direction = target != null && distanceToSqr(target) < 9.0D ? 1 : -1;
            if (target != null && direction < 0) {
                moveTowards(target.getX(), target.getZ(), 1.0D);
            }
            swell = Math.max(0, swell + direction);
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    private void explodeCreeper() {
        if (!level().isClientSide()) {
            level().explode(this, getX(), getY(), getZ(), explosionRadius);
            discard();
        }
    }
}
