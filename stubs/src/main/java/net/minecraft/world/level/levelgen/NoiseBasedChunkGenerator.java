// Stand-in for the game's NoiseBasedChunkGenerator: the normal terrain generator.
package net.minecraft.world.level.levelgen;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(Holder<NoiseGeneratorSettings> settings) {
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    @Override
    public Optional<ResourceKey<ChunkGenerator>> getTypeNameForDataFixer() {
        return Optional.empty();
    }
}
