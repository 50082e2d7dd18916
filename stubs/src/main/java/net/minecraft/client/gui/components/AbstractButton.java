// Stand-in for the game's AbstractButton: a grey box with its message centred on it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // A flat grey fill stands in for the game's button sprite, with no hovered or disabled
        // look.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF6F6F6F);
        renderString(graphics, Minecraft.getInstance().font, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public void renderString(GuiGraphics graphics, Font font, int color) {
        graphics.drawCenteredString(font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, color);
    }
}
