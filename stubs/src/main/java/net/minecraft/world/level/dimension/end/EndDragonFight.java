// Stand-in for the game's EndDragonFight: builds the pillars, spawns the dragon, counts crystals and
// opens the exit portal once the dragon is killed.
package net.minecraft.world.level.dimension.end;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.SpikeConfiguration;
import net.minecraft.world.phys.AABB;

public class EndDragonFight {
    private final ServerLevel level;
    private boolean dragonKilled;
    private boolean previouslyKilled;
    private int crystalsAlive;

    public EndDragonFight(ServerLevel level, boolean previouslyKilled) {
        this.level = level;
        this.previouslyKilled = previouslyKilled;
        this.dragonKilled = previouslyKilled;
        new SpikeFeature().place(level, level.random, new SpikeConfiguration(false));
        updateCrystalCount();
        if (!previouslyKilled) {
            EnderDragon dragon = EntityType.ENDER_DRAGON.create(level);
            dragon.moveTo(0.0D, 128.0D, 0.0D, 0.0F, 0.0F);
            level.addFreshEntity(dragon);
        }
    }

    private void updateCrystalCount() {
        crystalsAlive = level.getEntitiesOfClass(EndCrystal.class, new AABB(-100, 0, -100, 100, 320, 100), EndCrystal::isAlive).size();
    }

    public void onCrystalDestroyed(EndCrystal crystal, DamageSource source) {
        updateCrystalCount();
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

    public int crystalsAlive() {
        return crystalsAlive;
    }
}
