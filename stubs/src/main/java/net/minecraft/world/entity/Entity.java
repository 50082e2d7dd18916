// Stand-in for the game's Entity: position, motion, tags, air, fire and fluids in a level.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final Set<String> tags = new HashSet<>();
    private boolean invulnerable;
    private boolean noGravity;
    private boolean onGround = true;
    private int remainingFireTicks;
    private int airSupply = 300;
    private RemovalReason removalReason;
    public float fallDistance;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void copyPosition(Entity other) {
        moveTo(other.x, other.y, other.z, other.yRot, other.xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean isAlive() {
        return removalReason == null;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.removeEntity(this);
            }
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isSpectator() {
        return false;
    }

    public double distanceToSqr(double otherX, double otherY, double otherZ) {
        double dx = x - otherX;
        double dy = y - otherY;
        double dz = z - otherZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public void setRemainingFireTicks(int remainingFireTicks) {
        this.remainingFireTicks = remainingFireTicks;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean isPushedByFluid() {
        return true;
    }

    /**
     * Checks only the block holding the feet; the game measures fluid height over the whole
     * bounding box.
     */
    public boolean isInWater() {
        return level != null && level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isInLava() {
        return level != null && level.getBlockState(blockPosition()).is(Blocks.LAVA);
    }

    public boolean isEyeInWater() {
        return level != null && level.getBlockState(BlockPos.containing(x, y + 1.0D, z)).is(Blocks.WATER);
    }

    /**
     * Lava sets the entity on fire for 15 seconds and hurts it by 4.
     */
    public void lavaHurt() {
        if (!fireImmune()) {
            setRemainingFireTicks(300);
            hurt(level.damageSources().lava(), 4.0F);
        }
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        tickCount++;
        if (isInLava()) {
            lavaHurt();
            fallDistance *= 0.5F;
        } else if (remainingFireTicks > 0) {
            if (fireImmune()) {
                setRemainingFireTicks(0);
            } else {
                if (remainingFireTicks % 20 == 0) {
                    hurt(level.damageSources().onFire(), 1.0F);
                }
                setRemainingFireTicks(remainingFireTicks - 1);
            }
        }
        if (isInWater()) {
            setRemainingFireTicks(0);
            if (isPushedByFluid()) {
                // Water always adds 0.014 along +x each tick; the game pushes by 0.014 times the
                // fluid's flow direction.
                deltaMovement = deltaMovement.add(0.014D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * Moves by the current motion, with gravity, drag and fall damage on the ground, which lies at
     * the level's surface height.
     */
    public void move() {
        // The game's move collides with block shapes; here the only obstacle is the height from
        // level.groundHeight at the current x and z.
        if (!noGravity && !isInWater()) {
            // Every entity falls by 0.08 per tick here, while the game's gravity depends on the
            // kind, such as 0.04 for items.
            deltaMovement = deltaMovement.add(0.0D, -0.08D, 0.0D);
        }
        double nextY = y + deltaMovement.y();
        double ground = level.groundHeight(x, z);
        if (nextY <= ground && y >= ground) {
            if (fallDistance > 3.0F) {
                hurt(level.damageSources().fall(), (float) Math.ceil(fallDistance - 3.0F));
            }
            fallDistance = 0.0F;
            onGround = true;
            setPos(x + deltaMovement.x(), ground, z + deltaMovement.z());
            deltaMovement = new Vec3(deltaMovement.x() * 0.6D, 0.0D, deltaMovement.z() * 0.6D);
        } else {
            if (deltaMovement.y() < 0.0D) {
                fallDistance -= (float) deltaMovement.y();
            }
            onGround = false;
            setPos(x + deltaMovement.x(), nextY, z + deltaMovement.z());
            deltaMovement = new Vec3(deltaMovement.x() * 0.91D, deltaMovement.y() * 0.98D, deltaMovement.z() * 0.91D);
        }
        if (Math.abs(deltaMovement.x()) < 0.003D && Math.abs(deltaMovement.z()) < 0.003D) {
            deltaMovement = new Vec3(0.0D, deltaMovement.y(), 0.0D);
        }
    }

    public Entity changeDimension(DimensionTransition transition) {
        // Moves this same object and returns it; for an entity that is not a player, the game
        // makes a copy in the target level and removes this one.
        ServerLevel target = transition.newLevel();
        if (level instanceof ServerLevel current) {
            current.removeEntity(this);
        }
        level = target;
        moveTo(transition.pos().x(), transition.pos().y(), transition.pos().z(), transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        target.addFreshEntity(this);
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    @Override
    public String toString() {
        return type.getName() + "#" + id;
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
