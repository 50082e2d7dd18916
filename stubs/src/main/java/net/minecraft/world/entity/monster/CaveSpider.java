// Stand-in for the game's CaveSpider: its bite poisons, for 7 seconds on Normal and 15 on Hard.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class CaveSpider extends Monster {
    public CaveSpider(EntityType<? extends CaveSpider> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        if (!super.doHurtTarget(target)) {
            return false;
        }
        if (target instanceof LivingEntity living && level() instanceof ServerLevel serverLevel) {
            Difficulty difficulty = serverLevel.getServer().getWorldData().getDifficulty();
            int seconds = difficulty == Difficulty.HARD ? 15 : difficulty == Difficulty.NORMAL ? 7 : 0;
            if (seconds > 0) {
                living.addEffect(new MobEffectInstance(MobEffects.POISON, seconds * 20, 0), this);
            }
        }
        return true;
    }
}
