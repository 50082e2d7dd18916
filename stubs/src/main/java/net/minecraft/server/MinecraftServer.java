// Stand-in for the game's MinecraftServer: the levels of one world, its players, tick freezing,
// difficulty, operators and saving.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;

public abstract class MinecraftServer {
    private static final ResourceKey<Registry<NoiseGeneratorSettings>> NOISE_SETTINGS = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/noise_settings"));
    private final LevelStorageSource.LevelStorageAccess storageSource;
    private final PrimaryLevelData worldData;
    private final Registry<LevelStem> levelStems = new Registry<>(Registries.LEVEL_STEM);
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<String, Integer> operators = new HashMap<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private String singleplayerOwner;

    protected MinecraftServer(LevelStorageSource.LevelStorageAccess storageSource, PrimaryLevelData worldData) {
        this.storageSource = storageSource;
        this.worldData = worldData;
        this.registryAccess = new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
                return (Object) key == Registries.LEVEL_STEM ? (Registry<E>) levelStems : RegistryAccess.super.registryOrThrow(key);
            }
        };
        ChunkGenerator overworld = worldData.isFlatWorld() ? new FlatLevelSource() : noise("overworld");
        createLevel(Level.OVERWORLD, "", overworld);
        createLevel(Level.NETHER, "DIM-1/", noise("nether"));
        createLevel(Level.END, "DIM1/", noise("end"));
        for (ServerLevel level : levels.values()) {
            level.setDayTime(worldData.getDayTime());
            level.generate(worldData.worldGenOptions().seed(), worldData.isDragonKilled());
        }
    }

    private static ChunkGenerator noise(String settings) {
        ResourceKey<NoiseGeneratorSettings> key = ResourceKey.create(NOISE_SETTINGS, ResourceLocation.withDefaultNamespace(settings));
        return new NoiseBasedChunkGenerator(Holder.reference(key, new NoiseGeneratorSettings(settings)));
    }

    private void createLevel(ResourceKey<Level> dimension, String folder, ChunkGenerator generator) {
        levelStems.register(dimension.location(), new LevelStem(generator));
        Path data = storageSource.getLevelPath(LevelResource.ROOT).resolve(folder + "data");
        levels.put(dimension, new ServerLevel(this, dimension, data, generator));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PrimaryLevelData getWorldData() {
        return worldData;
    }

    public GameRules getGameRules() {
        return worldData.getGameRules();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /**
     * Only the stored difficulty changes here; the game also sends the new difficulty to every
     * player.
     */
    public void setDifficulty(Difficulty difficulty, boolean forced) {
        if (forced || !worldData.isDifficultyLocked()) {
            worldData.setDifficulty(worldData.isHardcore() ? Difficulty.HARD : difficulty);
        }
    }

    public void setDifficultyLocked(boolean locked) {
        worldData.setDifficultyLocked(locked);
    }

    public void setSingleplayerOwner(String name) {
        singleplayerOwner = name;
    }

    public void setOperator(String name, int level) {
        operators.put(name, level);
    }

    /**
     * Operators are looked up by scoreboard name in this stub, while the game matches operators by
     * player profile.
     */
    public int getProfilePermissions(ServerPlayer player) {
        if (player.getScoreboardName().equals(singleplayerOwner) && worldData.getAllowCommands()) {
            return 4;
        }
        return operators.getOrDefault(player.getScoreboardName(), 0);
    }

    /**
     * Always false here, while in the game a dedicated server always counts as published.
     */
    public boolean isPublished() {
        return false;
    }

    /**
     * Always queues the task, even when called from the ticking thread; the game's event loop runs
     * a task at once when called on the server thread, so here it waits for the next runAllTasks.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    protected void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * Handles waiting packets, then ticks every level and then every player.
     */
    public void tickServer() {
        runAllTasks();
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        worldData.setDayTime(overworld().getDayTime());
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            player.tick();
        }
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.save();
        }
        if (getLevel(Level.END).getDragonFight() != null) {
            worldData.setDragonKilled(getLevel(Level.END).getDragonFight().hasPreviouslyKilledDragon());
        }
        worldData.save(storageSource);
    }

    public void stopServer() {
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        saveAll();
        storageSource.close();
    }
}
