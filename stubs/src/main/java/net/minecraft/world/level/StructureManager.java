// Stand-in for the game's StructureManager: the structures placed in one level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    public List<StructureStart> starts() {
        return starts;
    }

    /**
     * Scans one flat list; the game finds starts through chunk references.
     */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.structure().value() == structure && start.contains(pos)) {
                return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
