// Stand-in for the game's AbstractContainerMenu: an open menu; the client shows the server's items as they are.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /**
     * This is empty here; the game sends changed slots to clients.
     */
    public void broadcastChanges() {
    }
}
