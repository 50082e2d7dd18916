// Stand-in for the game's VaultConfig: the loot a vault gives and the key it takes.
package net.minecraft.world.level.block.entity.vault;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public record VaultConfig(ResourceKey<LootTable> lootTable) {
}
