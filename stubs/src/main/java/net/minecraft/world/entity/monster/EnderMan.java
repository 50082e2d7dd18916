// Stand-in for the game's EnderMan: a neutral mob that turns on a player who stares at it.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster implements NeutralMob {

    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.add(new MeleeAttackGoal(this, 1.0D));
    }

    public void setBeingStaredAt() {
    }

    @Override
    public void setPersistentAngerTarget(UUID target) {
    }

    @Override
    public void startPersistentAngerTimer() {
    }
}
