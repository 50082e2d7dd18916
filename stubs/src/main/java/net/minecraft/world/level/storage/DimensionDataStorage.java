// Stand-in for the game's DimensionDataStorage: loads saved data on first use (an unreadable file is
// logged and replaced by new data, as the game does), writes the dirty ones.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        SavedData data = cache.get(id);
        if (data == null) {
            Path file = dataFolder.resolve(id + ".dat");
            if (Files.exists(file)) {
                try {
                    // Reads the data as stored and ignores factory.type(); the game first upgrades
                    // older files with the data fixer.
                    data = factory.deserializer().apply(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("data"), registries);
                } catch (IOException exception) {
                    LoggerFactory.getLogger("Minecraft").error("Error loading saved data: {}", id, exception);
                }
            }
            if (data == null) {
                data = factory.constructor().get();
            }
            cache.put(id, data);
        }
        return (T) data;
    }

    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) {
                continue;
            }
            CompoundTag root = new CompoundTag();
            root.put("data", entry.getValue().save(new CompoundTag(), registries));
            root.putInt("DataVersion", 3955);
            try {
                NbtIo.writeCompressed(root, dataFolder.resolve(entry.getKey() + ".dat"));
            } catch (IOException exception) {
                // A failed write throws here, where the game logs it.
                throw new IllegalStateException("Cannot save " + entry.getKey(), exception);
            }
            entry.getValue().setDirty(false);
        }
    }
}
