// Stand-in for the game's dragon phase: what the dragon does and where it flies.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractDragonPhaseInstance {
    protected final EnderDragon dragon;

    protected AbstractDragonPhaseInstance(EnderDragon dragon) {
        this.dragon = dragon;
    }

    public void begin() {
    }

    public void doServerTick() {
    }

    public Vec3 getFlyTargetLocation() {
        return null;
    }

    public float getFlySpeed() {
        return 0.6F;
    }

    public abstract String name();
}
