// Stand-in for the game's ServerLevel: one dimension of the running server, ticking its time and
// entities, with its saved data, structures and (in the End) the dragon fight.
package net.minecraft.server.level;

import dev.architectury.event.events.common.TickEvent;

import java.nio.file.Path;
import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private EndDragonFight dragonFight;
    private boolean dragonPreviouslyKilled;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder, ChunkGenerator generator) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, server.registryAccess());
        this.chunkSource = new ServerChunkCache(generator);
    }

    public void generate(long seed, boolean dragonPreviouslyKilled) {
        this.dragonPreviouslyKilled = dragonPreviouslyKilled;
        chunkSource.getGenerator().createStructures(this, seed);
    }

    /**
     * The End's pillars and dragon appear when the first player arrives there.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        if (entity instanceof ServerPlayer && dimension() == END && dragonFight == null) {
            dragonFight = new EndDragonFight(this, dragonPreviouslyKilled);
        }
        // Always reports success, unlike the game, which returns false when the entity could not
        // be added.
        return true;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public EndDragonFight getDragonFight() {
        return dragonFight;
    }

    /**
     * Placing a block tells the new block, and its neighbours update their shape and react.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are only passed on: neighbours are updated whatever they say, and true is returned
        // even for an unchanged state, unlike the game, where flag bits control neighbour and
        // shape updates.
        BlockState old = getBlockState(pos);
        super.setBlock(pos, state, flags);
        state.onPlace(this, pos, old, false);
        if (!getBlockState(pos).equals(state)) {
            return true;
        }
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = getBlockState(neighborPos);
            if (neighbor.isAir()) {
                continue;
            }
            BlockState updated = neighbor.updateShape(direction, state, this, neighborPos, pos);
            if (!updated.equals(neighbor)) {
                super.setBlock(neighborPos, updated, flags);
            } else {
                neighbor.handleNeighborChanged(this, neighborPos, state.getBlock(), pos, false);
            }
        }
        return true;
    }

    /**
     * The empty body means scheduled block ticks never run in this stub, unlike the game.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /**
     * Every position counts as loaded here, while the game checks for a loaded chunk.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    /**
     * The heightmap type is ignored; every type gives the same ground height here.
     */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), (int) groundHeight(pos.getX(), pos.getZ()), pos.getZ());
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(server.getWorldData().getDifficulty(), dayTime);
    }

    public Vec3 getSharedSpawnPos() {
        return new Vec3(0.5D, GROUND, 0.5D);
    }

    /**
     * Nothing is sent and count is returned, whereas the game returns how many players received
     * the particles.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    /**
     * Time and entities stand still while ticks are frozen; players are ticked by the server.
     */
    public void tick() {
        boolean runsNormally = !server.tickRateManager().isFrozen();
        if (runsNormally && getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            dayTime++;
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (runsNormally && !(entity instanceof ServerPlayer) && !entity.isRemoved()) {
                entity.tick();
            }
        }
        TickEvent.SERVER_LEVEL_POST.invoker().tick(this);
    }

    public void save() {
        dataStorage.save();
    }
}
