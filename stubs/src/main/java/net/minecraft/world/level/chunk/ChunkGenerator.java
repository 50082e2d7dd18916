// Stand-in for the game's ChunkGenerator: generates a level, here its structures.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkGenerator {
    public abstract Optional<ResourceKey<ChunkGenerator>> getTypeNameForDataFixer();

    /**
     * Each structure of the level's dimension is tried once, at a spot derived from the seed.
     */
    public void createStructures(ServerLevel level, long seed) {
        int index = 0;
        for (Map.Entry<ResourceLocation, Structure> entry : BuiltInRegistries.STRUCTURE.entries().entrySet()) {
            if (entry.getValue().dimension() == level.dimension()) {
                int distance = 160 + (int) Math.floorMod(seed + index * 7919L, 64L);
                BlockPos origin = new BlockPos(index % 2 == 0 ? distance : -distance, 64, index * 97 % 200 - 100);
                Holder<Structure> holder = Holder.reference(ResourceKey.create(Registries.STRUCTURE, entry.getKey()), entry.getValue());
                tryGenerateStructure(holder, level.structureManager(), origin);
            }
            index++;
        }
    }

    protected boolean tryGenerateStructure(Holder<Structure> structure, StructureManager manager, BlockPos origin) {
        manager.addStart(new StructureStart(structure, origin));
        return true;
    }
}
