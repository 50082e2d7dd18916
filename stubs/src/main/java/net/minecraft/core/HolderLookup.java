// Stand-in for the game's HolderLookup: what saved data gets to resolve registry entries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
