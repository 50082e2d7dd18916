/*
 * Draws a modal waiting panel over a dark, translucent full-screen backdrop. The panel holds the
 * title and a count of completed players out of the total. Both counts are fixed in the
 * constructor and never change, so the screen must be replaced to show new numbers. Escape cannot
 * close it, and it does not pause the game.
 */
package com.landevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ContractCompletionWaitScreen extends Screen {
    private static final int BACKDROP = 0xCC111317;

    private static final int WHITE = 0xFFF4F4F0;
    private static final int BLUE = 0xFF1672C9;
    private static final int OUTLINE = 0xFF1D2024;

    private final int completedPlayers;
    private final int totalPlayers;

    public ContractCompletionWaitScreen(int completedPlayers, int totalPlayers) {
        super(Component.translatable("screen.ender_contract.success.wait_title"));
        this.completedPlayers = completedPlayers;
        this.totalPlayers = totalPlayers;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, BACKDROP);

        // Box width is the screen width minus 24, held between 180 and 260. For example, a
        // 400-wide screen gives 260 and a 250-wide screen gives 226.
        int boxWidth = Math.min(260, Math.max(180, this.width - 24));
        int boxHeight = 58;
        int boxX = (this.width - boxWidth) / 2;
        // Centres the box on the upper third of the screen, but never higher than y 24.
        int boxY = Math.max(24, this.height / 3 - boxHeight / 2);
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, WHITE);
        graphics.renderOutline(boxX, boxY, boxWidth, boxHeight, OUTLINE);

        drawCentered(graphics, this.title, this.width / 2, boxY + 12, BLUE, false);
        drawCentered(graphics, Component.translatable("screen.ender_contract.success.wait_count",
                this.completedPlayers, this.totalPlayers), this.width / 2, boxY + 34, BLUE, false);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Centres by shifting left by half the measured string width. Integer division moves odd-width
     * text one pixel toward the left.
     */
    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
        String value = text.getString();
        graphics.drawString(this.font, value, centerX - this.font.width(value) / 2, y, color, shadow);
    }
}
