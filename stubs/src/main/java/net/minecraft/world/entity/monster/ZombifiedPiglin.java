// Stand-in for the game's ZombifiedPiglin: a neutral zombie that only fights players that anger it.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie implements NeutralMob {

    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.add(new MeleeAttackGoal(this, 1.0D));
    }

    /**
     * This is empty here, while the game records the anger target.
     */
    @Override
    public void setPersistentAngerTarget(UUID target) {
    }

    @Override
    public void startPersistentAngerTimer() {
    }
}
