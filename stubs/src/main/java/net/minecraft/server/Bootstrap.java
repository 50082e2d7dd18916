// Stand-in for the game's Bootstrap: fills the built-in registries before anything runs.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    /**
     * Only initialises the classes below, while the game's bootstrap also freezes its built-in
     * registries.
     */
    public static void bootStrap() {
        if (!done) {
            done = true;
            for (Object filled : new Object[] {Blocks.AIR, Items.AIR, SoundEvents.UI_BUTTON_CLICK, EntityType.PLAYER, CreativeModeTabs.COMBAT,
                    BuiltinStructures.STRONGHOLD, BuiltInLootTables.FISHING}) {
                java.util.Objects.requireNonNull(filled);
            }
        }
    }
}
