// Stand-in for the game's WorldPresets: world types, recognised from a world's overworld generator.
package net.minecraft.world.level.levelgen.presets;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.WorldDimensions;

public final class WorldPresets {
    private static final ResourceKey<Registry<WorldPreset>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/world_preset"));
    public static final ResourceKey<WorldPreset> NORMAL = key("normal");
    public static final ResourceKey<WorldPreset> FLAT = key("flat");
    public static final ResourceKey<WorldPreset> LARGE_BIOMES = key("large_biomes");
    public static final ResourceKey<WorldPreset> AMPLIFIED = key("amplified");

    private WorldPresets() {
    }

    private static ResourceKey<WorldPreset> key(String name) {
        return ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(name));
    }

    public static Optional<ResourceKey<WorldPreset>> fromSettings(WorldDimensions dimensions) {
        LevelStem overworld = dimensions.dimensions().get(ResourceLocation.withDefaultNamespace("overworld"));
        ChunkGenerator generator = overworld == null ? null : overworld.generator();
        if (generator instanceof FlatLevelSource) {
            return Optional.of(FLAT);
        }
        if (generator instanceof NoiseBasedChunkGenerator noise) {
            return noise.generatorSettings().unwrapKey().map(settings -> switch (settings.location().getPath()) {
                case "large_biomes" -> LARGE_BIOMES;
                case "amplified" -> AMPLIFIED;
                default -> NORMAL;
            });
        }
        return Optional.empty();
    }
}
