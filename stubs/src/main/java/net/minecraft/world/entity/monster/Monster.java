// Stand-in for the game's Monster: a hostile mob that hunts the nearest visible player and hits it;
// the host uses it as is for the plain hostile mobs (skeletons, spiders, guardians).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Monster extends PathfinderMob {
    public Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        targetSelector.add(new NearestAttackableTargetGoal<>(this, Player.class));
        goalSelector.add(new MeleeAttackGoal(this, 1.0D));
    }
}
