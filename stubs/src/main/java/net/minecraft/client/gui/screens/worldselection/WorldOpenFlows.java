// Stand-in for the game's WorldOpenFlows: creating and opening singleplayer worlds.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;

public class WorldOpenFlows {
    private final Minecraft minecraft;
    private final LevelStorageSource levelSource;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource levelSource) {
        this.minecraft = minecraft;
        this.levelSource = levelSource;
    }

    public void createFreshLevel(String levelName, LevelSettings levelSettings, WorldOptions options, Function<RegistryAccess, WorldDimensions> dimensionsFactory, Screen screen) {
        try {
            LevelStorageSource.LevelStorageAccess access = levelSource.createAccess(levelName);
            // Of the generation settings, only whether the preset is flat reaches the level data
            // in this stub, while the game keeps the whole dimensions setup.
            boolean flat = WorldPresets.fromSettings(dimensionsFactory.apply(RegistryAccess.BUILTIN)).filter(WorldPresets.FLAT::equals).isPresent();
            PrimaryLevelData data = new PrimaryLevelData(levelSettings, options, flat);
            data.save(access);
            minecraft.doWorldLoad(access, data);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * This stub ignores the datapacks and registryAccess arguments, while the game builds the
     * world's server resources from them.
     */
    public void createLevelFromExistingSettings(LevelStorageSource.LevelStorageAccess levelAccess, ReloadableServerResources datapacks, LayeredRegistryAccess<RegistryLayer> registryAccess, WorldData worldData) {
        PrimaryLevelData data = (PrimaryLevelData) worldData;
        data.save(levelAccess);
        minecraft.doWorldLoad(levelAccess, data);
    }

    public void openWorld(String worldName, Runnable onFail) {
        if (!levelSource.levelExists(worldName)) {
            onFail.run();
            return;
        }
        try {
            LevelStorageSource.LevelStorageAccess access = levelSource.createAccess(worldName);
            minecraft.doWorldLoad(access, access.getDataTag());
        } catch (IOException exception) {
            onFail.run();
        }
    }
}
