// Stand-in for the game's WorldData: the settings and state of a saved world.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
    Difficulty getDifficulty();

    boolean isDifficultyLocked();

    WorldOptions worldGenOptions();

    boolean isFlatWorld();
}
