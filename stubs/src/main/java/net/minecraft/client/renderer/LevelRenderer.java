// Stand-in for the game's LevelRenderer: draws the sky's sun and the moon in its current phase.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class LevelRenderer {
    private static final ResourceLocation SUN_LOCATION = ResourceLocation.withDefaultNamespace("textures/environment/sun.png");
    private static final ResourceLocation MOON_LOCATION = ResourceLocation.withDefaultNamespace("textures/environment/moon_phases.png");
    private final ClientLevel level;

    public LevelRenderer(ClientLevel level) {
        this.level = level;
    }

    /**
     * This stub uses only setupFog of its arguments and always draws the sun and moon, without the
     * sky colour, stars or time-of-day rotation the game renders.
     */
    public void renderSky(Matrix4f frustumMatrix, Matrix4f projectionMatrix, float partialTick, Camera camera, boolean isFoggy, Runnable setupFog) {
        setupFog.run();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, SUN_LOCATION);
        RenderSystem.drawTexturedQuad("sun");
        RenderSystem.setShaderTexture(0, MOON_LOCATION);
        RenderSystem.drawTexturedQuad("moon phase " + level.getMoonPhase());
    }
}
