// Stand-in for the game's Mob: a target, goals, sensing, a brain and persistence; path costs are not kept.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private final Sensing sensing = new Sensing(this);
    private final Brain<?> brain = new Brain<>();
    protected final List<Goal> goalSelector = new ArrayList<>();
    protected final List<Goal> targetSelector = new ArrayList<>();
    private final List<Goal> runningGoals = new ArrayList<>();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        addAttribute(Attributes.FOLLOW_RANGE, 16.0D);
        registerGoals();
    }

    protected void registerGoals() {
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public Sensing getSensing() {
        return sensing;
    }

    public Brain<?> getBrain() {
        return brain;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean canPickUpLoot() {
        return canPickUpLoot;
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public void setPathfindingMalus(PathType type, float malus) {
    }

    /**
     * The game also adds a random follow-range bonus and may make the mob left-handed, while this
     * stub returns the group data unchanged.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData) {
        return groupData;
    }

    /**
     * A player using the mob (right click).
     */
    public final InteractionResult interact(Player player, InteractionHand hand) {
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean doHurtTarget(Entity target) {
        return target.hurt(level().damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void aiStep() {
        if (target != null && (!target.isAlive() || target.level() != level() || target.isSpectator())) {
            setTarget(null);
        }
        brain.tick();
        sensing.tick();
        runGoals(targetSelector);
        runGoals(goalSelector);
        super.aiStep();
    }

    /**
     * The game's goal selector runs goals by priority and keeps goals with clashing flags, such as
     * two movement goals, from running together, while here every usable goal runs, in list order.
     */
    private void runGoals(List<Goal> goals) {
        for (Goal goal : goals) {
            if (runningGoals.contains(goal)) {
                if (goal.canContinueToUse()) {
                    goal.tick();
                } else {
                    goal.stop();
                    runningGoals.remove(goal);
                }
            } else if (goal.canUse()) {
                goal.start();
                runningGoals.add(goal);
            }
        }
    }

    /**
     * Walks towards a position at the mob's movement speed, 20 % faster for each level of Speed.
     */
    public void moveTowards(double x, double z, double speedModifier) {
        double dx = x - getX();
        double dz = z - getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length > 1.0E-3D && onGround()) {
            double speed = getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier * 0.3D;
            MobEffectInstance speedEffect = getEffect(MobEffects.MOVEMENT_SPEED);
            if (speedEffect != null) {
                speed *= 1.0D + 0.2D * (speedEffect.getAmplifier() + 1);
            }
            setDeltaMovement(getDeltaMovement().add(dx / length * speed, 0.0D, dz / length * speed));
        }
    }
}
