/*
 * Lets contract effects veto single structures during chunk generation. Before the generator tries
 * a structure from a structure set, the selected structure is passed to LandeVelEffects. A veto
 * ends the attempt with a false result.
 */
package com.landevel.mixin;

import com.landevel.LandeVelEffects;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorMixin {
    /**
     * A skipped structure is reported as not generated, so world generation places nothing.
     */
    @Inject(method = "tryGenerateStructure", at = @At("HEAD"), cancellable = true)
    private void landeVel$skipStructure(
            StructureSet.StructureSelectionEntry structureSelectionEntry,
            StructureManager structureManager,
            RegistryAccess registryAccess,
            RandomState random,
            StructureTemplateManager structureTemplateManager,
            long seed,
            ChunkAccess chunk,
            ChunkPos chunkPos,
            SectionPos sectionPos,
            ResourceKey<Level> dimension,
            CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        // None of the other arguments (seed, chunk, position, dimension) reach the check, so the
        // answer depends only on the structure and on whatever state LandeVelEffects keeps. When
        // the check says skip, the game's own placement code never runs.
        if (LandeVelEffects.shouldSkipStructure(structureSelectionEntry.structure())) {
            callbackInfo.setReturnValue(false);
        }
    }
}
