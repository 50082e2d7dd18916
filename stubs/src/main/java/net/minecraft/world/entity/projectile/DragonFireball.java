// Stand-in for the game's DragonFireball: where it lands it leaves a growing cloud of dragon's breath.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class DragonFireball extends Projectile {
    public DragonFireball(EntityType<? extends DragonFireball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Any hit makes a cloud; the game skips a hit on its owner.
        if (!level().isClientSide()) {
            AreaEffectCloud cloud = new AreaEffectCloud(level(), getX(), getY(), getZ());
            cloud.setOwner(getOwner());
            cloud.setRadius(3.0F);
            cloud.setDuration(600);
            cloud.setRadiusPerTick((7.0F - cloud.getRadius()) / (float) cloud.getDuration());
            cloud.addEffect(new MobEffectInstance(MobEffects.HARM, 1, 1));
            level().addFreshEntity(cloud);
            discard();
        }
    }
}
