// Stand-in for the game's Warden: digs back into the ground after a minute without a target
// unless its dig cooldown memory is set.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    private Pose pose = Pose.STANDING;
    private int idleTicks;
    private int digTicks;

    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }

    public boolean hasPose(Pose pose) {
        return this.pose == pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
        digTicks = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide() || !isAlive()) {
            return;
        }
        if (pose == Pose.DIGGING) {
            if (++digTicks >= 100) {
                discard();
            }
            return;
        }
        idleTicks = getTarget() == null ? idleTicks + 1 : 0;
        // The game's brain starts digging once this memory is gone and there is no target; it
        // keeps no 1200-tick idle counter.
        if (idleTicks >= 1200 && !getBrain().hasMemoryValue(MemoryModuleType.DIG_COOLDOWN)) {
            setPose(Pose.DIGGING);
        }
    }
}
