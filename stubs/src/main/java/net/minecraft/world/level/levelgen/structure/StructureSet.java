// Stand-in for the game's StructureSet: structures placed together, each with a weight.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.Holder;

public record StructureSet(List<StructureSelectionEntry> structures) {
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
    }
}
