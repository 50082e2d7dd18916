// Stand-in for the game's ChunkGenerator: generates a level, here its structures, each with a loot
// chest at its start.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public abstract class ChunkGenerator {
    public abstract Optional<ResourceKey<ChunkGenerator>> getTypeNameForDataFixer();

    /**
     * Each structure of the level's dimension is tried once, at a spot derived from the seed.
     */
    public void createStructures(ServerLevel level, long seed) {
        // The game makes structure starts chunk by chunk from placement rules, while this stub
        // places each matching structure once for the whole level.
        int index = 0;
        for (Map.Entry<ResourceLocation, Structure> entry : BuiltInRegistries.STRUCTURE.entries().entrySet()) {
            if (entry.getValue().dimension() == level.dimension()) {
                int distance = 160 + (int) Math.floorMod(seed + index * 7919L, 64L);
                BlockPos origin = new BlockPos(index % 2 == 0 ? distance : -distance, Level.GROUND, index * 97 % 200 - 100);
                Holder<Structure> holder = Holder.reference(ResourceKey.create(Registries.STRUCTURE, entry.getKey()), entry.getValue());
                ChunkPos chunkPos = new ChunkPos(origin);
                tryGenerateStructure(new StructureSet.StructureSelectionEntry(holder, 1), level.structureManager(), level.registryAccess(),
                        new RandomState(seed), new StructureTemplateManager(), seed, new ChunkAccess(chunkPos), chunkPos, SectionPos.of(origin), level.dimension());
            }
            index++;
        }
        // Putting a simple-dungeon loot chest at every start is this stub's own step, not
        // something the game's generator does.
        for (StructureStart start : level.structureManager().starts()) {
            level.setBlock(start.origin(), Blocks.CHEST.defaultBlockState(), 3);
            level.setBlockEntity(new ChestBlockEntity(level, start.origin(), BuiltInLootTables.SIMPLE_DUNGEON, seed));
        }
    }

    private boolean tryGenerateStructure(StructureSet.StructureSelectionEntry structureSelectionEntry, StructureManager structureManager, RegistryAccess registryAccess,
            RandomState random, StructureTemplateManager structureTemplateManager, long seed, ChunkAccess chunk, ChunkPos chunkPos, SectionPos sectionPos, ResourceKey<Level> dimension) {
        // Always records a start at the section's corner and returns true, ignoring the random
        // state, templates, seed and chunk; the game's method returns false when the structure
        // fails to generate there.
        structureManager.addStart(new StructureStart(structureSelectionEntry.structure(), new BlockPos(sectionPos.x() * 16, sectionPos.y() * 16, sectionPos.z() * 16)));
        return true;
    }
}
