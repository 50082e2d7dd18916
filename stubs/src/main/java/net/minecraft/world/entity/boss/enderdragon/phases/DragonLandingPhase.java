// Stand-in for the game's landing phase: fly down to the exit portal podium and sit for 5 seconds.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

public class DragonLandingPhase extends AbstractDragonPhaseInstance {
    private int ticks;

    public DragonLandingPhase(EnderDragon dragon) {
        super(dragon);
    }

    @Override
    public void begin() {
        ticks = 0;
    }

    @Override
    public void doServerTick() {
        if (++ticks >= 100) {
            dragon.setPhase(new DragonHoldingPatternPhase(dragon));
        }
    }

    @Override
    public Vec3 getFlyTargetLocation() {
        return new Vec3(0.0D, 65.0D, 0.0D);
    }

    @Override
    public String name() {
        return "landing";
    }
}
