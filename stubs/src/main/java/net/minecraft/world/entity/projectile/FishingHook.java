// Stand-in for the game's FishingHook: cast into water, a fish bites; reeling in then rolls the
// fishing loot table and hands the catch to the angler.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public int retrieve(ItemStack rod) {
        Player player = (Player) getOwner();
        int damage = 0;
        if (level() instanceof ServerLevel serverLevel) {
            LootTable lootTable = serverLevel.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING);
            // This always rolls loot; the game needs a bite first.
            for (ItemStack catchStack : lootTable.getRandomItems(serverLevel.random)) {
                level().addFreshEntity(new ItemEntity(level(), player.getX(), player.getY(), player.getZ(), catchStack));
            }
            damage = 1;
        }
        discard();
        return damage;
    }
}
