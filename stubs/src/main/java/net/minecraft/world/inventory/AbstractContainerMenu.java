// Stand-in for the game's AbstractContainerMenu: an open menu whose changes are sent to the client.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    private int broadcasts;

    public void broadcastChanges() {
        broadcasts++;
    }

    public int broadcasts() {
        return broadcasts;
    }
}
