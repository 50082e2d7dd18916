// Stand-in for the game's PrimaryLevelData: world settings and state, kept in level.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldOptions;

public class PrimaryLevelData implements WorldData {
    private LevelSettings settings;
    private final WorldOptions options;
    private final boolean flat;
    private boolean difficultyLocked;
    private long dayTime;
    private boolean dragonKilled;
    /**
     * Game rules start at their defaults on every read and are never written here; the game keeps
     * them under the GameRules key of level.dat.
     */
    private final GameRules gameRules = new GameRules();

    public PrimaryLevelData(LevelSettings settings, WorldOptions options, boolean flat) {
        this.settings = settings;
        this.options = options;
        this.flat = flat;
    }

    public static PrimaryLevelData read(Path file) throws IOException {
        // The layout is this stub's own: game type and difficulty are stored by name and the seed
        // at the top of Data, where the game stores numeric ids and keeps the seed under
        // WorldGenSettings.
        CompoundTag data = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("Data");
        PrimaryLevelData levelData = new PrimaryLevelData(
                new LevelSettings(data.getString("LevelName"), GameType.byName(data.getString("GameType")), data.getBoolean("hardcore"),
                        Difficulty.valueOf(data.getString("Difficulty")), data.getBoolean("allowCommands")),
                new WorldOptions(data.getLong("Seed"), true, false),
                data.getBoolean("Flat"));
        levelData.difficultyLocked = data.getBoolean("DifficultyLocked");
        levelData.dayTime = data.getLong("DayTime");
        // The game keeps this flag inside a DragonFight compound.
        levelData.dragonKilled = data.getBoolean("DragonKilled");
        return levelData;
    }

    public void save(LevelStorageSource.LevelStorageAccess access) {
        CompoundTag data = new CompoundTag();
        data.putString("LevelName", settings.levelName());
        data.putString("GameType", settings.gameType().getName());
        data.putBoolean("hardcore", settings.hardcore());
        data.putString("Difficulty", settings.difficulty().name());
        data.putBoolean("allowCommands", settings.allowCommands());
        data.putLong("Seed", options.seed());
        data.putBoolean("Flat", flat);
        data.putBoolean("DifficultyLocked", difficultyLocked);
        data.putLong("DayTime", dayTime);
        data.putBoolean("DragonKilled", dragonKilled);
        data.putLong("LastPlayed", System.currentTimeMillis());
        data.putString("VersionName", "1.21.1");
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        try {
            NbtIo.writeCompressed(root, access.getLevelPath(LevelResource.LEVEL_DATA_FILE));
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot save level.dat", exception);
        }
    }

    public String getLevelName() {
        return settings.levelName();
    }

    public GameType getGameType() {
        return settings.gameType();
    }

    public boolean isHardcore() {
        return settings.hardcore();
    }

    public boolean getAllowCommands() {
        return settings.allowCommands();
    }

    @Override
    public Difficulty getDifficulty() {
        return settings.difficulty();
    }

    public void setDifficulty(Difficulty difficulty) {
        settings = new LevelSettings(settings.levelName(), settings.gameType(), settings.hardcore(), difficulty, settings.allowCommands());
    }

    @Override
    public boolean isDifficultyLocked() {
        return difficultyLocked;
    }

    public void setDifficultyLocked(boolean difficultyLocked) {
        this.difficultyLocked = difficultyLocked;
    }

    @Override
    public WorldOptions worldGenOptions() {
        return options;
    }

    @Override
    public boolean isFlatWorld() {
        return flat;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isDragonKilled() {
        return dragonKilled;
    }

    public void setDragonKilled(boolean dragonKilled) {
        this.dragonKilled = dragonKilled;
    }

    public GameRules getGameRules() {
        return gameRules;
    }
}
