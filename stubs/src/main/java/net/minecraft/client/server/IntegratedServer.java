// Stand-in for the game's IntegratedServer: the singleplayer server, which stands still while a
// pausing screen is open.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;

public class IntegratedServer extends MinecraftServer {
    private boolean paused;

    public IntegratedServer(LevelStorageSource.LevelStorageAccess storageSource, PrimaryLevelData worldData) {
        super(storageSource, worldData);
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
