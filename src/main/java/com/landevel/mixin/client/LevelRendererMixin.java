/*
 * Tints the moon red while the sky is drawn whenever LandeVelEffects asks for it, and restores the
 * color at the end of renderSky. The redirect handles every setShaderTexture call inside
 * renderSky, and the tail injection resets the shader color so the tint cannot leak into later
 * draws.
 */
package com.landevel.mixin.client;

import com.landevel.LandeVelEffects;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    @Shadow
    @Final
    private static ResourceLocation MOON_LOCATION;

    @Redirect(
            method = "renderSky",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderTexture(ILnet/minecraft/resources/ResourceLocation;)V"
            )
    )
    private void landeVel$tintBloodMoon(int unit, ResourceLocation texture) {
        // The original call runs first so the texture still binds; dropping it would leave the
        // previous texture bound for this draw.
        RenderSystem.setShaderTexture(unit, texture);
        if (LandeVelEffects.shouldTintMoonRed() && texture.equals(MOON_LOCATION)) {
            // Only moon draws get the tint. The color multiplies the texture, so a white moon
            // pixel (1, 1, 1) renders as (1.0, 0.16, 0.16), which is mostly red.
            RenderSystem.setShaderColor(1.0F, 0.16F, 0.16F, 1.0F);
        }
    }

    @Inject(
            method = "renderSky",
            at = @At("TAIL")
    )
    private void landeVel$resetBloodMoonTint(
            Matrix4f frustumMatrix,
            Matrix4f projectionMatrix,
            float partialTick,
            Camera camera,
            boolean isFoggy,
            Runnable setupFog,
            CallbackInfo ci
    ) {
        if (LandeVelEffects.shouldTintMoonRed()) {
            // Opaque white is the neutral multiplier, so draws after the sky come out untinted.
            // The same condition guards it as the tint.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
