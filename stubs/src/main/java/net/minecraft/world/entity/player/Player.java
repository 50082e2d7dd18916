// Stand-in for the game's Player: inventory, food, the open menu and dropping items.
package net.minecraft.world.entity.player;

import dev.architectury.event.events.common.TickEvent;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final String name;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public FishingHook fishing;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    public abstract boolean isCreative();

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    /**
     * A shield hit by 3 or more damage wears by one more than the damage.
     */
    @Override
    protected void hurtCurrentlyUsedShield(float damage) {
        if (useItem.is(Items.SHIELD) && damage >= 3.0F) {
            // Always charges the offhand; the game wears the slot of the hand holding the shield.
            useItem.hurtAndBreak(1 + (int) Math.floor(damage), this, EquipmentSlot.OFFHAND);
            if (useItem.isEmpty()) {
                stopUsingItem();
            }
        }
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state);
    }

    /**
     * Eating adds the food's nutrition and saturation.
     */
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        foodData.eat(properties.nutrition(), properties.saturation());
        // Shrinks even in creative and adds no food effects.
        food.shrink(1);
        return food;
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // Both flags are ignored; no pickup delay, thrower or throw motion is set as in the game.
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.3D, getZ(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive()) {
            foodData.tick(this);
        }
        // The game's Player.tick never fires this; Architectury does it from its own hooks.
        TickEvent.PLAYER_POST.invoker().tick(this);
    }
}
