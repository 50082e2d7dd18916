// Stand-in for the game's RecipeManager: the crafting recipes of the game.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /**
     * Only these two fixed recipes exist, while the game loads its recipes from data packs.
     */
    private final List<ShapedRecipe> recipes = List.of(
            new ShapedRecipe(List.of("# #", " # "), Map.of('#', Items.IRON_INGOT), new ItemStack(Items.BUCKET)),
            new ShapedRecipe(List.of("###", " | ", " | "), Map.of('#', Items.IRON_INGOT, '|', Items.STICK), new ItemStack(Items.IRON_PICKAXE)));

    public Optional<ShapedRecipe> getRecipeFor(CraftingInput input, Level level) {
        return recipes.stream().filter(recipe -> recipe.matches(input, level)).findFirst();
    }
}
