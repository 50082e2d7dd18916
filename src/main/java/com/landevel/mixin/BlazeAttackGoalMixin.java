/*
 * While the blaze no-cooldown effect is on, every int literal 6, 60 and 100 in the blaze attack
 * goal's tick becomes 1, collapsing the gaps between volley shots, before the first shot and
 * between volleys. When the effect is off, each constant keeps its vanilla value.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(targets = "net.minecraft.world.entity.monster.Blaze$BlazeAttackGoal")
public abstract class BlazeAttackGoalMixin {
    /**
     * The effect is checked each time the delay is assigned, so toggling it takes hold at the next
     * assignment without reloading the goal.
     */
    @ModifyConstant(method = "tick", constant = @Constant(intValue = 6))
    private int landeVel$removeShortAttackDelay(int original) {
        return LandeVelEffects.isBlazeNoCooldownActive() ? 1 : original;
    }

    @ModifyConstant(method = "tick", constant = @Constant(intValue = 60))
    private int landeVel$removeFirstAttackDelay(int original) {
        return LandeVelEffects.isBlazeNoCooldownActive() ? 1 : original;
    }

    @ModifyConstant(method = "tick", constant = @Constant(intValue = 100))
    private int landeVel$removeAttackCooldown(int original) {
        return LandeVelEffects.isBlazeNoCooldownActive() ? 1 : original;
    }
}
