// Stand-in for the game's EndDragonFight: builds the pillars, spawns the dragon and records its death.
package net.minecraft.world.level.dimension.end;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.SpikeConfiguration;

public class EndDragonFight {
    private boolean dragonKilled;
    private boolean previouslyKilled;

    public EndDragonFight(ServerLevel level, boolean previouslyKilled) {
        this.previouslyKilled = previouslyKilled;
        this.dragonKilled = previouslyKilled;
        new SpikeFeature().place(level, level.random, new SpikeConfiguration(false));
        if (!previouslyKilled) {
            EnderDragon dragon = EntityType.ENDER_DRAGON.create(level);
            dragon.moveTo(0.0D, 128.0D, 0.0D, 0.0F, 0.0F);
            level.addFreshEntity(dragon);
        }
    }

    /**
     * Does nothing here; in the game a destroyed pillar crystal updates the crystal count and
     * notifies the dragon.
     */
    public void onCrystalDestroyed(EndCrystal crystal, DamageSource source) {
    }

    public void setDragonKilled(EnderDragon dragon) {
        dragonKilled = true;
        previouslyKilled = true;
    }

    public boolean isDragonKilled() {
        return dragonKilled;
    }

    public boolean hasPreviouslyKilledDragon() {
        return previouslyKilled;
    }
}
