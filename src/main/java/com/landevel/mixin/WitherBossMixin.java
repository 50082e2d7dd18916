/*
 * Limits which entities a wither boss can hold as side-head targets by rewriting the target id
 * passed to setAlternativeTarget.
 */
package com.landevel.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(WitherBoss.class)
public abstract class WitherBossMixin {
    // Only players may become the wither's alternative (side-head) targets.
    @ModifyVariable(method = "setAlternativeTarget", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private int landeVel$filterAlternativeTarget(final int targetId) {
        // Id 0 is passed through without a lookup. Any id whose entity is missing or is not a
        // Player also becomes 0.
        if (targetId == 0) {
            return 0;
        }
        final Entity target = ((WitherBoss) (Object) this).level().getEntity(targetId);
        return target instanceof Player ? targetId : 0;
    }
}
