// Stand-in for the game's ChunkAccess: a chunk being generated.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public record ChunkAccess(ChunkPos pos) {
}
