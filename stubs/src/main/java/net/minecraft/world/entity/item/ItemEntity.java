// Stand-in for the game's ItemEntity: an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay = 10;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /**
     * After a short delay, a player standing on the item picks it up.
     */
    @Override
    public void tick() {
        super.tick();
        // Items here never despawn, whereas the game removes an item entity after 6000 ticks on
        // the ground.
        if (pickupDelay > 0) {
            pickupDelay--;
            return;
        }
        for (Player player : level().getEntitiesOfClass(Player.class, new AABB(getX() - 1.5D, getY() - 1.5D, getZ() - 1.5D, getX() + 1.5D, getY() + 1.5D, getZ() + 1.5D), Player::isAlive)) {
            if (!player.isSpectator() && player.getInventory().add(item) && item.isEmpty()) {
                discard();
                return;
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + " " + item;
    }
}
