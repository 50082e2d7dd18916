/*
 * Makes ender pearls thrown by players under the ENDER_PEARL_MITE contract effect bring
 * endermites. One hook raises vanilla's endermite chance inside onHit. A second hook, at onHit's
 * return, spawns an endermite at the owner's position when mob spawning is on.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;
import com.landevel.contract.ContractEffectType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrownEnderpearl.class)
public abstract class ThrownEnderpearlMixin {
    @ModifyConstant(method = "onHit", constant = @Constant(floatValue = 0.05F))
    private float landeVel$forceEndermite(final float originalChance) {
        // The owner is looked up on each onHit. A missing or non-player owner keeps the vanilla
        // chance.
        final Entity owner = ((Projectile) (Object) this).getOwner();
        if (owner instanceof Player player && LandeVelEffects.isActive(player, ContractEffectType.ENDER_PEARL_MITE)) {
            // 1.0F makes vanilla's 0.05 roll certain to succeed, since a random float in [0, 1) is
            // always below 1.
            return 1.0F;
        }
        return originalChance;
    }

    @Inject(method = "onHit", at = @At("RETURN"))
    private void landeVel$spawnEndermiteAtLanding(final HitResult hitResult, final CallbackInfo callbackInfo) {
        final Entity owner = ((Projectile) (Object) this).getOwner();
        // Every condition must hold: the owner is a player, the effect is active, the level is
        // server-side and the doMobSpawning game rule is on.
        if (!(owner instanceof Player player)
                || !LandeVelEffects.isActive(player, ContractEffectType.ENDER_PEARL_MITE)
                || !(owner.level() instanceof ServerLevel serverLevel)
                || !serverLevel.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) {
            return;
        }

        final Endermite endermite = EntityType.ENDERMITE.create(serverLevel);
        // create can return null, and in that case nothing spawns.
        if (endermite != null) {
            // The endermite takes the owner's coordinates and facing as they stand after onHit has
            // run.
            endermite.moveTo(owner.getX(), owner.getY(), owner.getZ(), owner.getYRot(), owner.getXRot());
            serverLevel.addFreshEntity(endermite);
        }
    }
}
