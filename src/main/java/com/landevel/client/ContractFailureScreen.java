/*
 * Shows a failure screen with a title, the score passed in, and two side-by-side buttons. init
 * computes the button rectangles, and both render and mouseClicked read them. Confirm asks a dead
 * player to respawn, or closes the screen for a living one; the menu button disconnects to the
 * title screen. Escape is disabled, so these buttons are the only exits the screen itself offers.
 */
package com.landevel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public final class ContractFailureScreen extends Screen {
    private static final int BACKGROUND = 0xFFE2E2DF;

    private static final int RED = 0xFFD51E1E;
    private static final int RED_DARK = 0xFF8B1717;
    private static final int BLUE = 0xFF1672C9;
    private static final int BLUE_DARK = 0xFF0B3E70;
    private static final int TEXT_WHITE = 0xFFF7F7F3;

    /**
     * Drawn as a plain number string, with no translation or formatting.
     */
    private final int score;
    /**
     * Button rectangles are zero until init runs and are recomputed each time it does, so they
     * follow the current screen size.
     */
    private int menuX;
    private int menuY;
    private int menuWidth;
    private int menuHeight;
    private int confirmX;
    private int confirmY;
    private int confirmWidth;
    private int confirmHeight;

    public ContractFailureScreen(int score) {
        super(Component.translatable("screen.ender_contract.failure.title"));
        this.score = score;
    }

    @Override
    protected void init() {
        int buttonWidth = 98;
        int buttonHeight = 24;
        int gap = 12;
        // The pair is centred: the menu button's left edge is half the width minus 98 minus 6. For
        // example, a 400-wide screen puts the menu at 96 to 194 and confirm at 206 to 304, 34
        // pixels below the centre line.
        int y = this.height / 2 + 34;
        int left = this.width / 2 - buttonWidth - gap / 2;
        this.menuX = left;
        this.menuY = y;
        this.menuWidth = buttonWidth;
        this.menuHeight = buttonHeight;
        this.confirmX = left + buttonWidth + gap;
        this.confirmY = y;
        this.confirmWidth = buttonWidth;
        this.confirmHeight = buttonHeight;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, BACKGROUND);
        drawCentered(graphics, Component.translatable("screen.ender_contract.failure.title"), this.width / 2,
                this.height / 2 - 54, RED, false);
        drawCentered(graphics, String.valueOf(this.score), this.width / 2, this.height / 2 - 6, RED, false);
        drawButton(graphics, this.menuX, this.menuY, this.menuWidth, this.menuHeight,
                Component.translatable("screen.ender_contract.failure.menu"), RED, RED_DARK);
        drawButton(graphics, this.confirmX, this.confirmY, this.confirmWidth, this.confirmHeight,
                Component.translatable("screen.ender_contract.failure.confirm"), BLUE, BLUE_DARK);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Non-left buttons get the default handling; a left click is always consumed, even when it
        // misses both buttons.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        Minecraft client = Minecraft.getInstance();
        if (contains(this.confirmX, this.confirmY, this.confirmWidth, this.confirmHeight, mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            // With no player, confirm only plays the click sound, and the screen stays open.
            if (client.player != null) {
                // A dead player sends a respawn request instead of closing the screen, so this
                // screen stays until something else replaces it.
                if (client.player.isDeadOrDying()) {
                    client.player.respawn();
                } else {
                    client.setScreen(null);
                }
            }
            return true;
        }
        if (contains(this.menuX, this.menuY, this.menuWidth, this.menuHeight, mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            // Leaves the current world and opens a fresh title screen.
            client.disconnect(new TitleScreen());
            return true;
        }
        return true;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * Draws the fill, a 4-pixel darker strip at the bottom, an outline and a shadowed label
     * vertically centred by half the font's line height.
     */
    private void drawButton(GuiGraphics graphics, int x, int y, int width, int height, Component text,
                            int fill, int edge) {
        graphics.fill(x, y, x + width, y + height, fill);
        graphics.fill(x, y + height - 4, x + width, y + height, edge);
        graphics.renderOutline(x, y, width, height, TEXT_WHITE);
        drawCentered(graphics, text, x + width / 2, y + height / 2 - this.font.lineHeight / 2, TEXT_WHITE, true);
    }

    private boolean contains(int x, int y, int width, int height, double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Flattens the component to a String so the width measured is that of the exact text drawn.
     */
    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
        drawCentered(graphics, text.getString(), centerX, y, color, shadow);
    }

    private void drawCentered(GuiGraphics graphics, String text, int centerX, int y, int color, boolean shadow) {
        graphics.drawString(this.font, text, centerX - this.font.width(text) / 2, y, color, shadow);
    }
}
