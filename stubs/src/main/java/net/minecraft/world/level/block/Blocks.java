// Stand-in for the game's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", new Block(false, null, 0));
    public static final Block STONE = register("stone", new Block(true, "pickaxe", 0));
    public static final Block COBBLESTONE = register("cobblestone", new Block(true, "pickaxe", 0));
    public static final Block IRON_ORE = register("iron_ore", new Block(true, "pickaxe", 1));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(true, "pickaxe", 2));
    public static final Block OBSIDIAN = register("obsidian", new Block(true, "pickaxe", 3));
    public static final Block OAK_LOG = register("oak_log", new Block(true, "axe", -1));
    public static final Block END_STONE = register("end_stone", new Block(true, "pickaxe", 0));
    public static final Block BEDROCK = register("bedrock", new Block(true, "none", 9));
    public static final Block WATER = register("water", new LiquidBlock());
    public static final Block LAVA = register("lava", new LiquidBlock());
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock());
    public static final Block RED_BED = register("red_bed", new BedBlock());
    public static final Block RESPAWN_ANCHOR = register("respawn_anchor", new RespawnAnchorBlock());
    public static final Block FIRE = register("fire", new BaseFireBlock());
    /**
     * Nether portal and chest are plain blocks in this stub, unlike the game, which gives them
     * their own NetherPortalBlock and ChestBlock classes.
     */
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(false, "none", 9));
    public static final Block CHEST = register("chest", new Block(true, null, 0));
    public static final Block BARRIER = register("barrier", new Block(true, "none", 9));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    public static Block byName(String name) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(name));
    }
}
