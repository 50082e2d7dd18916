// Stand-in for the game's RenderSystem: remembers the bound texture and shader colour, and records
// what is drawn with them instead of drawing.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final List<String> DRAWN = new ArrayList<>();

    private RenderSystem() {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /**
     * Absent from the game's RenderSystem: records the draw as text (unit 0's texture, colour
     * without alpha) instead of drawing.
     */
    public static void drawTexturedQuad(String what) {
        DRAWN.add(String.format(Locale.ROOT, "%s: %s colour %.2f %.2f %.2f", what, SHADER_TEXTURES[0], SHADER_COLOR[0], SHADER_COLOR[1], SHADER_COLOR[2]));
    }

    public static List<String> takeDrawn() {
        List<String> drawn = new ArrayList<>(DRAWN);
        DRAWN.clear();
        return drawn;
    }
}
