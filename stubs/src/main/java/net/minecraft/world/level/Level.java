// Stand-in for the game's Level: blocks, entities, time, explosions and lookups of one dimension.
// The ground is a flat surface at y 64 wherever no block is placed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public static final int GROUND = 64;
    private static final DimensionType DIMENSION_TYPE = new DimensionType();

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public abstract GameRules getGameRules();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blockEntities.remove(pos);
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /**
     * The surface a column stands on: the top of the highest solid placed block, else the ground.
     */
    public double groundHeight(double x, double z) {
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        int top = GROUND;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            if (pos.getX() == bx && pos.getZ() == bz && entry.getValue().blocksMotion() && pos.getY() + 1 > top) {
                top = pos.getY() + 1;
            }
        }
        return top;
    }

    public boolean clearLineBetween(Entity from, Entity to) {
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double dz = to.getZ() - from.getZ();
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 2.0D);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = BlockPos.containing(from.getX() + dx * t, from.getY() + 1.5D + dy * t, from.getZ() + dz * t);
            if (getBlockState(pos).blocksMotion()) {
                return false;
            }
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public DimensionType dimensionType() {
        return DIMENSION_TYPE;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public int getMoonPhase() {
        return dimensionType().moonPhase(getDayTime());
    }

    public boolean addFreshEntity(Entity entity) {
        // Always reports success, whereas the game's server level refuses an entity whose UUID is
        // already loaded and returns false.
        entity.setLevel(this);
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Only the entity's position is tested, whereas the game picks entities whose bounding
            // boxes intersect the area.
            if (type.isInstance(entity) && area.contains(entity.getX(), entity.getY(), entity.getZ()) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public Player getNearestPlayer(double x, double y, double z, double range, Predicate<Entity> filter) {
        Player nearest = null;
        double best = range < 0.0D ? Double.MAX_VALUE : range * range;
        for (Entity entity : entities) {
            if (entity instanceof Player player && entity.isAlive() && filter.test(entity)) {
                double distance = entity.distanceToSqr(x, y, z);
                if (distance <= best) {
                    best = distance;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    public Player getNearestPlayer(Entity entity, double range) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), range, other -> !other.isSpectator());
    }

    /**
     * Does nothing in this stub; the game plays or broadcasts the event to nearby clients.
     */
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    /**
     * No sound is played or sent here, unlike the game.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * Hurts living entities within twice the radius, more the closer they are, as the game's
     * explosions do when nothing shields them.
     */
    public void explode(Entity source, double x, double y, double z, float radius) {
        // Unlike the game's explosion, no blocks are broken, nothing is dropped and no knockback
        // is applied; only the damage is dealt.
        double reach = radius * 2.0D;
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity == source || !(entity instanceof LivingEntity living)) {
                continue;
            }
            double distance = Math.sqrt(entity.distanceToSqr(x, y, z)) / reach;
            if (distance <= 1.0D) {
                double impact = 1.0D - distance;
                living.hurt(damageSources.explosion(source), (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D)));
            }
        }
    }
}
