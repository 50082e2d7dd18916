// Stand-in for the game's GuiGraphics: records the text, images, items and fills drawn, at the
// screen position the pose puts them, leaving out text outside the scissor area.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Element> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    public List<Element> drawn() {
        return drawn;
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        // The area is pushed as given, not intersected with the enclosing one as the game's
        // scissor stack does, so an inner area can reach outside an outer one.
        scissors.push(new int[] {pose.transformX(minX), pose.transformY(minY), pose.transformX(maxX), pose.transformY(maxY)});
    }

    public void disableScissor() {
        scissors.pop();
    }

    /**
     * Keeps the part of the element inside the scissor area, if any.
     */
    private void record(String kind, String text, float x, float y, float w, float h, int color) {
        int minX = pose.transformX(x);
        int minY = pose.transformY(y);
        int maxX = minX + Math.round(w * pose.scaleX());
        int maxY = minY + Math.round(h * pose.scaleX());
        int centerX = (minX + maxX) / 2;
        int centerY = (minY + maxY) / 2;
        int[] scissor = scissors.peek();
        if (scissor != null) {
            minX = Math.max(minX, scissor[0]);
            minY = Math.max(minY, scissor[1]);
            maxX = Math.min(maxX, scissor[2]);
            maxY = Math.min(maxY, scissor[3]);
            if (minX >= maxX || minY >= maxY) {
                return;
            }
        }
        if (centerX < minX || centerX >= maxX || centerY < minY || centerY >= maxY) {
            centerX = (minX + maxX) / 2;
            centerY = (minY + maxY) / 2;
        }
        drawn.add(new Element(kind, text, minX, minY, maxX - minX, maxY - minY, color, centerX, centerY));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record("fill", "", Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY), color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (!text.isEmpty()) {
            record("text", text, x, y, font.width(text), font.lineHeight, color);
        }
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // Only the texture id and the target rectangle are kept; the texture region and size
        // arguments are ignored, while the game draws that region.
        record("image", texture.toString(), x, y, width, height, -1);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        record("item", stack.getItem().toString(), x, y, 16, 16, -1);
    }

    /**
     * Where it shows (cut to the scissor area) and the point a click on it lands on: its middle, or
     * the middle of its visible part when the middle is cut off.
     */
    public record Element(String kind, String text, int x, int y, int width, int height, int color, int clickX, int clickY) {
    }
}
