// Stand-in for the game's NearestAttackableTargetGoal: picks the nearest visible target within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType) {
        super(mob);
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        // The game's goal searches only at random intervals, about one call in ten by default;
        // this stub searches on every call.
        if (mob.getTarget() != null) {
            return false;
        }
        double range = getFollowDistance();
        AABB area = new AABB(mob.getX() - range, mob.getY() - range, mob.getZ() - range, mob.getX() + range, mob.getY() + range, mob.getZ() + range);
        found = null;
        double best = range * range;
        for (T candidate : mob.level().getEntitiesOfClass(targetType, area, entity -> entity != mob && entity.isAlive())) {
            if (candidate instanceof Player player && (player.isCreative() || player.isSpectator())) {
                continue;
            }
            double distance = mob.distanceToSqr(candidate);
            if (distance <= best && mob.getSensing().hasLineOfSight(candidate)) {
                best = distance;
                found = candidate;
            }
        }
        return found != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Always false here, whereas the game's target goal stays active while its chosen target
        // remains valid.
        return false;
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }
}
