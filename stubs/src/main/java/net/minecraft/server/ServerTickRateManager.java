// Stand-in for the game's ServerTickRateManager: whether the game's ticks are frozen.
package net.minecraft.server;

public class ServerTickRateManager {
    private boolean frozen;

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
