/*
 * Draws a waiting overlay on top of an optional parent screen: a translucent backdrop, a centred
 * title box, and a ready button below it. When more than one player is counted, the button label
 * shows the ready and total counts read from LandeVelClientState. A left click on the button plays
 * a click and calls LandeVelClient.requestReadyToStart(). Escape does not close the overlay, and
 * screenAfterPause returns the parent so the caller can go back to it.
 */
package com.landevel.client;

import com.landevel.LandeVelClientState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ContractPauseScreen extends Screen {
    private static final int BACKDROP = 0x66000000;
    private static final int WHITE = 0xFFF4F4F0;
    private static final int BLUE = 0xFF1672C9;
    private static final int BLUE_HOVER = 0xFF2586E8;
    private static final int BLUE_DARK = 0xFF0B3E70;
    private static final int OUTLINE = 0xFF1D2024;
    private static final int TEXT_WHITE = 0xFFF7F7F3;
    private static final float TITLE_SCALE = 1.7F;
    /**
     * May be null, as it is with the no-argument constructor; render then draws only the overlay
     * and screenAfterPause returns null.
     */
    private final Screen parentScreen;

    public ContractPauseScreen() {
        this(null);
    }

    public ContractPauseScreen(Screen parentScreen) {
        super(Component.translatable("screen.ender_contract.pause.title"));
        this.parentScreen = parentScreen;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Both boxes are rebuilt every frame, so a change in the player counts or the window size
        // resizes the button right away.
        Rect titleBox = titleBox();
        Rect button = readyButton();
        if (parentScreen != null) {
            // The parent is drawn first so that the backdrop fill below dims it.
            parentScreen.render(graphics, mouseX, mouseY, delta);
        }
        graphics.fill(0, 0, width, height, BACKDROP);
        graphics.fill(titleBox.x(), titleBox.y(), titleBox.right(), titleBox.bottom(), WHITE);
        graphics.renderOutline(titleBox.x(), titleBox.y(), titleBox.width(), titleBox.height(), OUTLINE);
        drawCenteredScaled(graphics, title, width / 2, titleBox.y() + 8, BLUE, false, TITLE_SCALE);

        boolean hovered = button.contains(mouseX, mouseY);
        graphics.fill(button.x(), button.y(), button.right(), button.bottom(), hovered ? BLUE_HOVER : BLUE);
        graphics.fill(button.x(), button.bottom() - 4, button.right(), button.bottom(), BLUE_DARK);
        graphics.renderOutline(button.x(), button.y(), button.width(), button.height(), WHITE);
        drawCentered(graphics, readyText(), button.x() + button.width() / 2,
                button.y() + button.height() / 2 - font.lineHeight / 2, TEXT_WHITE, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        if (readyButton().contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            LandeVelClient.requestReadyToStart();
            return true;
        }
        // Left clicks outside the button are consumed with no effect.
        return true;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // Reports that the game is not paused while the overlay is shown, unlike the operation
        // selection screen.
        return false;
    }

    public Screen screenAfterPause() {
        return parentScreen;
    }

    private Rect titleBox() {
        int textWidth = Math.round(font.width(title) * TITLE_SCALE);
        // Width is the larger of 184 and the scaled title plus 40, held between 24 and the window
        // width minus 24. A 100-pixel title scales to 170 and gives a 210-wide box.
        int boxWidth = clamp(Math.max(184, textWidth + 40), 24, Math.max(24, width - 24));
        int boxHeight = 38;
        int x = (width - boxWidth) / 2;
        // Sits a quarter of the way down, minus 34, but at least 18 from the top. A 240-high
        // window gives 26.
        int y = Math.max(18, height / 4 - 34);
        return new Rect(x, y, boxWidth, boxHeight);
    }

    private Rect readyButton() {
        Component text = readyText();
        // The same sizing rule as the title box: at least 118 wide or the label plus 28, capped at
        // the window width minus 24 but never below 40.
        int buttonWidth = clamp(Math.max(118, font.width(text) + 28), 40, Math.max(40, width - 24));
        int buttonHeight = 26;
        int x = (width - buttonWidth) / 2;
        int y = titleBox().bottom() + 14;
        return new Rect(x, y, buttonWidth, buttonHeight);
    }

    private Component readyText() {
        int totalPlayers = LandeVelClientState.pauseTotalPlayers();
        // With zero or one player, the plain label without counts is used.
        if (totalPlayers > 1) {
            return Component.translatable("screen.ender_contract.pause.ready_count",
                    LandeVelClientState.pauseReadyPlayers(), totalPlayers);
        }
        return Component.translatable("screen.ender_contract.pause.ready");
    }

    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
        String value = text.getString();
        graphics.drawString(font, value, centerX - font.width(value) / 2, y, color, shadow);
    }

    private void drawCenteredScaled(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow, float scale) {
        String value = text.getString();
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.scale(scale, scale, 1.0F);
        // The pose stack scales every coordinate, so the position is divided by the scale first.
        // For example, centerX 200 becomes 118, and the half-width offset is applied in unscaled
        // font units so the text lands centred once scaled back.
        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);
        graphics.drawString(font, value, scaledCenterX - font.width(value) / 2, scaledY, color, shadow);
        pose.popPose();
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private record Rect(int x, int y, int width, int height) {
        private int right() {
            return x + width;
        }

        private int bottom() {
            return y + height;
        }

        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < right() && mouseY >= y && mouseY < bottom();
        }
    }
}
