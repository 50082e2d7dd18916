// Stand-in for the game's Boat: paddling pushes it forward; water lets it glide, land slows it
// down at once.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Boat extends Entity {
    private Status status;
    private boolean inputUp;

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public void setInput(boolean forward) {
        inputUp = forward;
    }

    private Status getStatus() {
        return isInWater() ? Status.IN_WATER : onGround() ? Status.ON_LAND : Status.IN_AIR;
    }

    @Override
    public void tick() {
        super.tick();
        status = getStatus();
        floatBoat();
        controlBoat();
        move();
    }

    private void floatBoat() {
        // Land friction is fixed; the game derives it from the blocks under the boat.
        double friction = status == Status.IN_WATER ? 0.9D : status == Status.ON_LAND ? 0.45D : 0.9D;
        Vec3 motion = getDeltaMovement();
        // Vertical speed stays as it is, without the game's gravity and buoyancy.
        setDeltaMovement(new Vec3(motion.x() * friction, motion.y(), motion.z() * friction));
    }

    private void controlBoat() {
        if (inputUp) {
            double yaw = Math.toRadians(getYRot());
            setDeltaMovement(getDeltaMovement().add(-Math.sin(yaw) * 0.04F, 0.0D, Math.cos(yaw) * 0.04F));
        }
    }

    public enum Status {
        IN_WATER,
        UNDER_WATER,
        UNDER_FLOWING_WATER,
        ON_LAND,
        IN_AIR
    }
}
