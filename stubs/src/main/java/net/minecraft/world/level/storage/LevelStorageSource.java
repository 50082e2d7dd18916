// Stand-in for the game's LevelStorageSource: the saves folder; an access locks one world folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

public class LevelStorageSource {
    /**
     * Locks are a set inside this JVM only; the game locks a session.lock file in the world
     * folder, which other processes also see.
     */
    private static final Set<Path> LOCKED = new HashSet<>();
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public boolean levelExists(String levelId) {
        return Files.isRegularFile(baseDir.resolve(levelId).resolve("level.dat"));
    }

    public LevelStorageAccess createAccess(String levelId) throws IOException {
        return new LevelStorageAccess(levelId);
    }

    /**
     * Summaries of every world folder with a readable level.dat, newest first.
     */
    public List<LevelSummary> loadLevelSummaries() throws IOException {
        List<LevelSummary> summaries = new ArrayList<>();
        if (!Files.isDirectory(baseDir)) {
            return summaries;
        }
        try (Stream<Path> folders = Files.list(baseDir)) {
            for (Path folder : folders.sorted().toList()) {
                Path levelDat = folder.resolve("level.dat");
                if (Files.isRegularFile(levelDat)) {
                    // Last played is the file's modified time here, not the game's LastPlayed tag,
                    // and an unreadable level.dat fails the whole list.
                    summaries.add(new LevelSummary(folder.getFileName().toString(), PrimaryLevelData.read(levelDat),
                            Files.getLastModifiedTime(levelDat).toMillis(), LOCKED.contains(folder.toAbsolutePath())));
                }
            }
        }
        summaries.sort((a, b) -> Long.compare(b.getLastPlayed(), a.getLastPlayed()));
        return summaries;
    }

    public class LevelStorageAccess implements AutoCloseable {
        private final String levelId;
        private final Path levelDirectory;

        LevelStorageAccess(String levelId) throws IOException {
            this.levelId = levelId;
            this.levelDirectory = baseDir.resolve(levelId);
            Files.createDirectories(levelDirectory);
            if (!LOCKED.add(levelDirectory.toAbsolutePath())) {
                throw new IOException(levelDirectory + ": already locked (possibly by other Minecraft instance?)");
            }
        }

        public String getLevelId() {
            return levelId;
        }

        public Path getLevelPath(LevelResource resource) {
            return levelDirectory.resolve(resource.id()).normalize();
        }

        public PrimaryLevelData getDataTag() {
            try {
                return PrimaryLevelData.read(getLevelPath(LevelResource.LEVEL_DATA_FILE));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }

        @Override
        public void close() {
            LOCKED.remove(levelDirectory.toAbsolutePath());
        }
    }
}
