/*
 * Draws a centered menu panel with three hand-drawn buttons that open the history hub, open the
 * config screen or return to the parent screen. init computes the button rectangles from the
 * current screen size, and render and mouseClicked use those same rectangles to draw and to
 * hit-test; render also repeats the panel-width formula. Closing or pressing back restores the
 * parent, which becomes a new title screen when none is given, and the pause behavior mirrors the
 * parent's.
 */
package com.landevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public final class ContractHomeScreen extends Screen {
    private static final int BACKGROUND = 0xFFE2E2DF;
    private static final int PANEL = 0xFFF4F4F0;
    private static final int OUTLINE = 0xFF1D2024;
    private static final int TEXT = 0xFF20242A;
    private static final int BLUE = 0xFF1672C9;
    private static final int BLUE_HOVER = 0xFF2586E8;
    private static final int BLUE_DARK = 0xFF0B3E70;
    private static final int RED = 0xFFD51E1E;
    private static final int RED_HOVER = 0xFFE84949;
    private static final int RED_DARK = 0xFF8B1717;
    private static final int WHITE = 0xFFF7F7F3;

    private final Screen parentScreen;
    /**
     * These stay zero-sized until init runs, so contains is false for every point and clicks
     * before layout hit nothing.
     */
    private Rect historyButton = new Rect(0, 0, 0, 0);
    private Rect configButton = new Rect(0, 0, 0, 0);
    private Rect backButton = new Rect(0, 0, 0, 0);

    public ContractHomeScreen(Screen parentScreen) {
        super(Component.translatable("screen.ender_contract.menu.title"));
        this.parentScreen = parentScreen == null ? new TitleScreen() : parentScreen;
    }

    @Override
    protected void init() {
        // Width minus 32, clamped to 240..300: a 427-wide screen gives 300 with x 63, while a
        // 200-wide screen still gives 240 with x -20; render recomputes this same value, so the
        // two must change together.
        int width = Math.min(300, Math.max(240, this.width - 32));
        int x = (this.width - width) / 2;
        int y = Math.max(36, this.height / 2 - 74);
        this.historyButton = new Rect(x + 24, y + 52, width - 48, 28);
        this.configButton = new Rect(x + 24, y + 90, width - 48, 28);
        this.backButton = new Rect(this.width / 2 - 52, this.height - 40, 104, 26);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, BACKGROUND);
        int panelWidth = Math.min(300, Math.max(240, this.width - 32));
        int panelX = (this.width - panelWidth) / 2;
        // The panel follows init's layout: panelY is y + 10, and its 132-pixel height ends at y +
        // 142, below the config button's bottom at y + 118.
        int panelY = this.historyButton.y() - 42;
        int panelHeight = 132;
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
        graphics.renderOutline(panelX, panelY, panelWidth, panelHeight, OUTLINE);
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + 4, RED);

        drawCentered(graphics, this.title, this.width / 2, panelY + 18, TEXT, false);
        drawButton(graphics, this.historyButton, Component.translatable("screen.ender_contract.menu.history"), this.historyButton.contains(mouseX, mouseY), BLUE, BLUE_HOVER, BLUE_DARK);
        drawButton(graphics, this.configButton, Component.translatable("screen.ender_contract.menu.config"), this.configButton.contains(mouseX, mouseY), RED, RED_HOVER, RED_DARK);
        drawButton(graphics, this.backButton, Component.translatable("screen.ender_contract.history.back"), this.backButton.contains(mouseX, mouseY), BLUE, BLUE_HOVER, BLUE_DARK);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Non-left clicks get the default handling; left clicks return true even when they miss
        // every button.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        if (this.historyButton.contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            this.minecraft.setScreen(new ContractHistoryHubScreen(this));
            return true;
        }
        if (this.configButton.contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            this.minecraft.setScreen(new ContractConfigScreen(this));
            return true;
        }
        if (this.backButton.contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            this.minecraft.setScreen(this.parentScreen);
            return true;
        }
        return true;
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        return this.parentScreen.isPauseScreen();
    }

    private void drawButton(GuiGraphics graphics, Rect rect, Component text, boolean hovered, int color, int hoverColor, int dark) {
        graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), hovered ? hoverColor : color);
        graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), dark);
        graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
        // The label y is the rect's middle minus half the font line height, using integer
        // division.
        drawCentered(graphics, text, rect.x() + rect.width() / 2, rect.y() + rect.height() / 2 - this.font.lineHeight / 2, WHITE, true);
    }

    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
        String value = text.getString();
        graphics.drawString(this.font, value, centerX - this.font.width(value) / 2, y, color, shadow);
    }

    private record Rect(int x, int y, int width, int height) {
        private int right() {
            return this.x + this.width;
        }

        private int bottom() {
            return this.y + this.height;
        }

        /**
         * Bounds are half-open: Rect(10, 20, 104, 26) accepts x from 10 up to but not including
         * 114, and y from 20 up to but not including 46.
         */
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= this.x && mouseX < this.right() && mouseY >= this.y && mouseY < this.bottom();
        }
    }
}
