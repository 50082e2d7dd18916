// Stand-in for the game's ThrownEnderpearl: on landing it may spawn an endermite (5 %), teleports
// its owner and hurts them by 5.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownEnderpearl extends Projectile {
    private final RandomSource random = RandomSource.create();

    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (level() instanceof ServerLevel serverLevel && !isRemoved()) {
            Entity owner = getOwner();
            // Only server players are moved; the game also teleports any other owner, such as a
            // mob.
            if (owner instanceof ServerPlayer player && player.level() == serverLevel) {
                if (random.nextFloat() < 0.05F && serverLevel.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) {
                    Endermite endermite = EntityType.ENDERMITE.create(serverLevel);
                    if (endermite != null) {
                        endermite.moveTo(owner.getX(), owner.getY(), owner.getZ(), owner.getYRot(), owner.getXRot());
                        serverLevel.addFreshEntity(endermite);
                    }
                }
                // The game first dismounts a riding owner; here the position is simply set.
                owner.setPos(getX(), getY(), getZ());
                owner.fallDistance = 0.0F;
                owner.hurt(serverLevel.damageSources().fall(), 5.0F);
            }
            discard();
        }
    }
}
