// Stand-in for the game's TagKey: a named group of registry entries.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks the game's registry key, so tags of different registries with the same id are equal.
 */
public record TagKey<T>(ResourceLocation location) {
}
