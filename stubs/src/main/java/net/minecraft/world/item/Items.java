// Stand-in for the game's Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * AIR is a plain Item in this stub, where the game uses its own AirItem class.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item IRON_ORE = block(Blocks.IRON_ORE);
    public static final Item DIAMOND_ORE = block(Blocks.DIAMOND_ORE);
    public static final Item IRON_BARS = block(Blocks.IRON_BARS);
    public static final Item RED_BED = register("red_bed", new BlockItem(Blocks.RED_BED, new Item.Properties().stacksTo(1)));
    public static final Item RESPAWN_ANCHOR = block(Blocks.RESPAWN_ANCHOR);
    public static final Item BARRIER = block(Blocks.BARRIER);
    public static final Item DIAMOND = item("diamond");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item BLAZE_ROD = item("blaze_rod");
    public static final Item ROTTEN_FLESH = item("rotten_flesh");
    public static final Item BONE = item("bone");
    public static final Item GUNPOWDER = item("gunpowder");
    public static final Item COAL = item("coal");
    public static final Item STRING = item("string");
    public static final Item STICK = item("stick");
    public static final Item COD = register("cod", new Item(new Item.Properties().food(new FoodProperties(2, 0.4F))));
    public static final Item SALMON = register("salmon", new Item(new Item.Properties().food(new FoodProperties(2, 0.4F))));
    public static final Item BONE_MEAL = item("bone_meal");
    public static final Item TRIAL_KEY = item("trial_key");
    public static final Item FISHING_ROD = register("fishing_rod", new FishingRodItem(new Item.Properties().durability(64)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new FlintAndSteelItem(new Item.Properties().durability(64)));
    public static final Item QUARTZ = item("quartz");
    public static final Item ENDER_PEARL = register("ender_pearl", new EnderpearlItem(new Item.Properties().stacksTo(16)));
    public static final Item BUCKET = register("bucket", new BucketItem(null, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Blocks.WATER, new Item.Properties().stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(Blocks.LAVA, new Item.Properties().stacksTo(1)));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(new FoodProperties(5, 6.0F))));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties().food(new FoodProperties(8, 12.8F))));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1)));
    public static final Item IRON_SWORD = tool("iron_sword", "sword", 2);
    public static final Item DIAMOND_SWORD = tool("diamond_sword", "sword", 3);
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", "pickaxe", 0);
    public static final Item STONE_PICKAXE = tool("stone_pickaxe", "pickaxe", 1);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", "pickaxe", 2);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", "pickaxe", 3);
    public static final Item NETHERITE_PICKAXE = tool("netherite_pickaxe", "pickaxe", 4);
    public static final Item WOODEN_AXE = tool("wooden_axe", "axe", 0);
    public static final Item STONE_AXE = tool("stone_axe", "axe", 1);
    public static final Item IRON_AXE = tool("iron_axe", "axe", 2);
    public static final Item DIAMOND_AXE = tool("diamond_axe", "axe", 3);
    public static final Item NETHERITE_AXE = tool("netherite_axe", "axe", 4);
    public static final Item WOODEN_SHOVEL = tool("wooden_shovel", "shovel", 0);
    public static final Item STONE_SHOVEL = tool("stone_shovel", "shovel", 1);
    public static final Item IRON_SHOVEL = tool("iron_shovel", "shovel", 2);
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", "shovel", 3);
    public static final Item NETHERITE_SHOVEL = tool("netherite_shovel", "shovel", 4);
    public static final Item WOODEN_HOE = tool("wooden_hoe", "hoe", 0);
    public static final Item STONE_HOE = tool("stone_hoe", "hoe", 1);
    public static final Item IRON_HOE = tool("iron_hoe", "hoe", 2);
    public static final Item DIAMOND_HOE = tool("diamond_hoe", "hoe", 3);
    public static final Item NETHERITE_HOE = tool("netherite_hoe", "hoe", 4);
    public static final Item IRON_HELMET = register("iron_helmet", new Item(new Item.Properties().armor(2)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties().armor(6)));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(new Item.Properties().armor(5)));
    public static final Item IRON_BOOTS = register("iron_boots", new Item(new Item.Properties().armor(2)));
    public static final Item SHIELD = register("shield", new Item(new Item.Properties().durability(336)));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(new Item.Properties().armor(8)));

    private Items() {
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item tool(String name, String kind, int tier) {
        return register(name, new Item(new Item.Properties().tool(kind, tier)));
    }

    /**
     * The game's Items class has no such name lookup; this one resolves the string through the
     * item registry.
     */
    public static Item byName(String name) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(name));
    }
}
