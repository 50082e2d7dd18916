// Stand-in for the game's EnderDragon: flies after its phase's target, lands on the podium from
// time to time, and when its health runs out dies over 200 ticks before the fight records the kill.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.AbstractDragonPhaseInstance;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonHoldingPatternPhase;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.phys.Vec3;

public class EnderDragon extends Mob {
    private AbstractDragonPhaseInstance phase = new DragonHoldingPatternPhase(this);
    private int dragonDeathTime;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public void setPhase(AbstractDragonPhaseInstance phase) {
        this.phase = phase;
        phase.begin();
    }

    @Override
    public void aiStep() {
        phase.doServerTick();
        Vec3 target = phase.getFlyTargetLocation();
        if (target != null) {
            double dx = target.x() - getX();
            double dy = target.y() - getY();
            double dz = target.z() - getZ();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            float flySpeed = phase.getFlySpeed();
            if (horizontal > 0.0D) {
                dy = Math.max(-flySpeed, Math.min(flySpeed, dy / horizontal));
            }
            setDeltaMovement(getDeltaMovement().add(0.0D, dy * 0.01D, 0.0D));
            if (horizontal > 1.0D) {
                float speed = 0.06F;
                setDeltaMovement(getDeltaMovement().add(dx / horizontal * speed, 0.0D, dz / horizontal * speed));
            }
        }
        Vec3 motion = getDeltaMovement();
        setPos(getX() + motion.x(), getY() + motion.y(), getZ() + motion.z());
        setDeltaMovement(motion.scale(0.8D));
    }

    @Override
    protected void tickDeath() {
        // Unlike the game, the dragon neither rises nor drops experience during these 200 ticks;
        // it only counts them.
        dragonDeathTime++;
        if (dragonDeathTime == 200 && level() instanceof ServerLevel serverLevel) {
            EndDragonFight fight = serverLevel.getDragonFight();
            if (fight != null) {
                fight.setDragonKilled(this);
            }
            remove(RemovalReason.KILLED);
        }
    }
}
