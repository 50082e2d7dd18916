// Stand-in for the game's WinScreen: the End poem and credits; Escape finishes them.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class WinScreen extends Screen {
    private final boolean poem;
    private final Runnable onFinished;

    public WinScreen(boolean poem, Runnable onFinished) {
        super(Component.translatable("narrator.screen.credits"));
        this.poem = poem;
        this.onFinished = onFinished;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // This stub draws one fixed line, while the game scrolls the poem and credits text.
        graphics.drawCenteredString(font, Component.translatable(poem ? "credits.poem" : "credits.title"), width / 2, height / 2 - 10, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.translatable("credits.skip"), width / 2, height - 20, 0xAAAAAA);
    }

    @Override
    public void onClose() {
        onFinished.run();
    }
}
