// Stand-in for the game's FlatLevelSource: the superflat generator.
package net.minecraft.world.level.levelgen;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    @Override
    public Optional<ResourceKey<ChunkGenerator>> getTypeNameForDataFixer() {
        return Optional.of(ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/chunk_generator")), ResourceLocation.withDefaultNamespace("flat")));
    }
}
