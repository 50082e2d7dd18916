/*
 * Exposes an item-combining menu's input slots, result slot and player, which the anvil mixin
 * reads after the result is built.
 */
package com.landevel.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ResultContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemCombinerMenu.class)
public interface ItemCombinerMenuAccessor {
    @Accessor("inputSlots")
    Container landeVel$getInputSlots();

    @Accessor("resultSlots")
    ResultContainer landeVel$getResultSlots();

    @Accessor("player")
    Player landeVel$getPlayer();
}
