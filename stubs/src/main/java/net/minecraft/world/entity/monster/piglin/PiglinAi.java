// Stand-in for the game's PiglinAi: a bartering piglin throws its loot on the ground.
package net.minecraft.world.entity.monster.piglin;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public final class PiglinAi {
    private PiglinAi() {
    }

    static void stopHoldingMainHandItem(Piglin piglin, boolean barter) {
        if (barter && piglin.level() instanceof ServerLevel) {
            throwItems(piglin, BuiltInLootTables.get(BuiltInLootTables.PIGLIN_BARTERING).getRandomItems(piglin.getRandom()));
        }
    }

    private static void throwItems(Piglin piglin, List<ItemStack> items) {
        for (ItemStack item : items) {
            // Items only drop in place here; the game throws them toward a nearby player or a
            // random spot.
            piglin.level().addFreshEntity(new ItemEntity(piglin.level(), piglin.getX(), piglin.getY() + 1.0D, piglin.getZ(), item));
        }
    }
}
