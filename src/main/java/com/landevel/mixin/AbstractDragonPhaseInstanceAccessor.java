/*
 * Exposes the dragon held by any dragon phase instance, so phase mixins such as the landing one
 * can reach the dragon they drive.
 */
package com.landevel.mixin;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.AbstractDragonPhaseInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractDragonPhaseInstance.class)
public interface AbstractDragonPhaseInstanceAccessor {
    @Accessor("dragon")
    EnderDragon landeVel$dragon();
}
