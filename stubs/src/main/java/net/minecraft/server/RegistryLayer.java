// Stand-in for the game's RegistryLayer: the layers of a server's registries.
package net.minecraft.server;

public enum RegistryLayer {
    STATIC,
    WORLDGEN,
    DIMENSIONS,
    RELOADABLE
}
