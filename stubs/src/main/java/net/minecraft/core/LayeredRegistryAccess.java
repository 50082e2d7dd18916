// Stand-in for the game's LayeredRegistryAccess: registry layers merged into one access.
package net.minecraft.core;

public final class LayeredRegistryAccess<T> {
    private final RegistryAccess access;

    public LayeredRegistryAccess(RegistryAccess access) {
        this.access = access;
    }
}
