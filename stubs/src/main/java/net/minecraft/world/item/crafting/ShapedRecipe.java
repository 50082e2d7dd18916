// Stand-in for the game's ShapedRecipe: a pattern of ingredients, found anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe {
    private final List<String> pattern;
    private final Map<Character, Item> key;
    final ItemStack result;

    public ShapedRecipe(List<String> pattern, Map<Character, Item> key, ItemStack result) {
        this.pattern = pattern;
        this.key = key;
        this.result = result;
    }

    /**
     * Each placement of the pattern inside the grid is tried, but unlike the game's shaped recipes
     * the mirrored pattern never is.
     */
    public boolean matches(CraftingInput input, Level level) {
        int width = pattern.get(0).length();
        int height = pattern.size();
        for (int originY = 0; originY <= input.height() - height; originY++) {
            for (int originX = 0; originX <= input.width() - width; originX++) {
                if (matchesAt(input, originX, originY, width, height)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingInput input, int originX, int originY, int width, int height) {
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                boolean inside = x >= originX && x < originX + width && y >= originY && y < originY + height;
                Item wanted = inside ? key.get(pattern.get(y - originY).charAt(x - originX)) : null;
                ItemStack stack = input.getItem(x, y);
                if (wanted == null ? !stack.isEmpty() : !stack.is(wanted)) {
                    return false;
                }
            }
        }
        return true;
    }

    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }
}
