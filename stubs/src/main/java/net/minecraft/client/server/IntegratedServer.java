// Stand-in for the game's IntegratedServer: the singleplayer server, which stands still while a
// pausing screen is open, unless it has been opened to LAN.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;

public class IntegratedServer extends MinecraftServer {
    private boolean paused;
    private boolean published;

    public IntegratedServer(LevelStorageSource.LevelStorageAccess storageSource, PrimaryLevelData worldData) {
        super(storageSource, worldData);
    }

    @Override
    public boolean isPublished() {
        return published;
    }

    /**
     * Only sets the flag here; the game also opens a LAN port.
     */
    public void publishServer() {
        published = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void tickServer() {
        if (paused) {
            runAllTasks();
        } else {
            super.tickServer();
        }
    }
}
