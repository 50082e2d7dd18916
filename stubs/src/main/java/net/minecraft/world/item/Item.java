// Stand-in for the game's Item: stack size, food, armour, tool tier and what using it does.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public int getMaxStackSize() {
        return properties.maxStackSize;
    }

    public int getMaxDamage() {
        return properties.maxDamage;
    }

    public int getArmorValue() {
        return properties.armor;
    }

    public String getToolKind() {
        return properties.toolKind;
    }

    public int getToolTier() {
        return properties.toolTier;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return properties.toolKind != null && properties.toolKind.equals(state.getBlock().requiredTool())
                && properties.toolTier >= state.getBlock().requiredTier();
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Food is eaten at once; other items do nothing unless they say otherwise.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getMainHandItem();
        // Eats at once even when full; the game checks hunger and starts a timed use.
        if (properties.food != null) {
            return InteractionResultHolder.success(player.eat(level, stack, properties.food));
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public String toString() {
        // Gives the whole registry id; the game's Item gives only its path.
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties food;
        int armor;
        String toolKind;
        int toolTier = -1;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /**
         * Rarity is dropped, though the game stores it on the item.
         */
        public Properties rarity(Rarity rarity) {
            return this;
        }

        /**
         * Also ignored; the game makes the item playable in a jukebox.
         */
        public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) {
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties armor(int armor) {
            this.armor = armor;
            return durability(100);
        }

        public Properties tool(String kind, int tier) {
            this.toolKind = kind;
            this.toolTier = tier;
            return durability(59 << tier);
        }
    }
}
