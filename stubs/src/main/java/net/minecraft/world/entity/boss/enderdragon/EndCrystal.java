// Stand-in for the game's EndCrystal: any hit destroys it with an explosion and tells the dragon fight.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;

public class EndCrystal extends Entity {
    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || isRemoved() || level().isClientSide()) {
            return false;
        }
        // Unlike the game, where damage from the dragon itself leaves a crystal intact, any source
        // destroys the crystal here.
        remove(RemovalReason.KILLED);
        level().explode(this, getX(), getY(), getZ(), 6);
        if (level() instanceof ServerLevel serverLevel) {
            EndDragonFight fight = serverLevel.getDragonFight();
            if (fight != null) {
                fight.onCrystalDestroyed(this, source);
            }
        }
        return true;
    }
}
