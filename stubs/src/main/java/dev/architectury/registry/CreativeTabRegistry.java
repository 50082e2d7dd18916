// Stand-in for the cross-loader API's CreativeTabRegistry: adds stacks to a creative tab.
package dev.architectury.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {
    }

    public static void appendStack(ResourceKey<CreativeModeTab> tab, Supplier<ItemStack> stack) {
        BuiltInRegistries.CREATIVE_MODE_TAB.get(tab.location()).addDisplayItem(stack);
    }
}
