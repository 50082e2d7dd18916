// Stand-in for the game's PauseScreen: the game menu opened with Escape.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable("menu.game"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void init() {
        if (!showPauseMenu) {
            return;
        }
        int left = width / 2 - 102;
        int top = height / 4 + 8;
        addRenderableWidget(Button.create(left, top, 204, 20, Component.translatable("menu.returnToGame"), button -> minecraft.setScreen(null)));
        // The Advancements, Statistics and Options buttons do nothing in this stub, while the
        // game's pause menu opens a screen for each.
        addRenderableWidget(Button.create(left, top + 24, 98, 20, Component.translatable("gui.advancements"), button -> { }));
        addRenderableWidget(Button.create(left + 106, top + 24, 98, 20, Component.translatable("menu.stats"), button -> { }));
        addRenderableWidget(Button.create(left, top + 48, 204, 20, Component.translatable("menu.options"), button -> { }));
        addRenderableWidget(Button.create(left, top + 72, 204, 20, Component.translatable("menu.returnToMenu"), button -> minecraft.disconnect(new TitleScreen())));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        super.render(graphics, mouseX, mouseY, delta);
        graphics.drawCenteredString(font, title, width / 2, 40, 0xFFFFFF);
    }
}
