// Stand-in for the game's BuiltInLootTables: the loot tables of the host's world.
package net.minecraft.world.level.storage.loot;


import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> FISHING = register("gameplay/fishing", 1, Items.COD, Items.SALMON, Items.ENCHANTED_BOOK);
    public static final ResourceKey<LootTable> FISHING_JUNK = register("gameplay/fishing/junk", 1, Items.STRING, Items.BONE, Items.ROTTEN_FLESH);
    public static final ResourceKey<LootTable> PIGLIN_BARTERING = register("gameplay/piglin_bartering", 1, Items.ENDER_PEARL, Items.QUARTZ, Items.STRING);
    public static final ResourceKey<LootTable> TRIAL_CHAMBERS_REWARD = register("chests/trial_chambers/reward", 2, Items.DIAMOND, Items.IRON_INGOT, Items.ENCHANTED_BOOK);
    public static final ResourceKey<LootTable> SIMPLE_DUNGEON = register("chests/simple_dungeon", 3, Items.BREAD, Items.IRON_INGOT, Items.BONE, Items.GOLD_INGOT);

    static {
        entity(EntityType.ZOMBIE, Items.ROTTEN_FLESH);
        entity(EntityType.DROWNED, Items.ROTTEN_FLESH);
        entity(EntityType.SKELETON, Items.BONE);
        entity(EntityType.WITHER_SKELETON, Items.COAL);
        entity(EntityType.SPIDER, Items.STRING);
        entity(EntityType.CAVE_SPIDER, Items.STRING);
        entity(EntityType.CREEPER, Items.GUNPOWDER);
        entity(EntityType.ENDERMAN, Items.ENDER_PEARL);
        entity(EntityType.BLAZE, Items.BLAZE_ROD);
    }

    private BuiltInLootTables() {
    }

    private static ResourceKey<LootTable> register(String path, int rolls, Item... items) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        // Registers a fixed list of single items picked with equal odds; the game loads its tables
        // from data packs, with weights, counts and conditions, into a reloadable registry rather
        // than a built-in one.
        BuiltInRegistries.LOOT_TABLE.register(id, new LootTable(rolls, java.util.Arrays.stream(items).map(ItemStack::new).toList()));
        return ResourceKey.create(Registries.LOOT_TABLE, id);
    }

    private static void entity(EntityType<?> type, Item drop) {
        register("entities/" + type.getName(), 1, drop);
    }

    public static LootTable forEntity(EntityType<?> type) {
        return BuiltInRegistries.LOOT_TABLE.get(ResourceLocation.withDefaultNamespace("entities/" + type.getName()));
    }

    public static LootTable get(ResourceKey<LootTable> key) {
        return BuiltInRegistries.LOOT_TABLE.get(key.location());
    }
}
