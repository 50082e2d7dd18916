// Stand-in for the game's LootParams: what a loot table is rolled for.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public record LootParams(ServerLevel getLevel) {
}
