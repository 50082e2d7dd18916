// Stand-in for the game's TitleScreen: the main menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.translatable("narrator.screen.title"));
    }

    @Override
    protected void init() {
        // This stub has a Singleplayer button only, while the game's title screen also offers
        // Multiplayer, Options and Quit.
        addRenderableWidget(Button.create(width / 2 - 100, height / 4 + 48, 200, 20, Component.translatable("menu.singleplayer"), button -> minecraft.setScreen(new SelectWorldScreen(this))));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.drawCenteredString(font, Component.literal("MINECRAFT"), width / 2, 30, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
