// Stand-in for the game's ReloadableServerRegistries: the data-pack registries, here the loot tables.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public static class Holder {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = BuiltInLootTables.get(key);
            return table == null ? LootTable.EMPTY : table;
        }
    }
}
