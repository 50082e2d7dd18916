/*
 * Draws a scrollable settings list inside a centred panel and records the rectangle of every
 * visible toggle during render. The next left click is matched against those rectangles, so clicks
 * always follow the most recent frame. render clamps the scroll offset, rebuilds toggleHits, clips
 * row drawing to the panel's inset and then draws a proportional scrollbar; mouseScrolled only
 * moves the offset. contentHeight is computed from the count of non-vanilla operations rather than
 * measured from the drawn rows, so it must match the heights that drawSection and drawToggleRow
 * return. The back button and Escape both return to the parent screen.
 */
package com.landevel.client;

import com.landevel.LandeVelConfig;
import com.landevel.contract.ContractOperation;
import com.landevel.contract.ContractOperations;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Scrollable list of on/off settings: one global toggle, then a section of two toggles for each
 * non-vanilla operation. Each change is written straight to LandeVelConfig.
 */
public final class ContractConfigScreen extends Screen {
    private static final int BACKGROUND = 0xFFE2E2DF;
    private static final int PANEL = 0xFFF4F4F0;
    private static final int PANEL_HOVER = 0xFFFFFFFF;
    private static final int OUTLINE = 0xFF1D2024;
    private static final int TEXT = 0xFF20242A;
    private static final int MUTED = 0xFF60666C;
    private static final int BLUE = 0xFF1672C9;
    private static final int BLUE_HOVER = 0xFF2586E8;
    private static final int BLUE_DARK = 0xFF0B3E70;
    private static final int RED = 0xFFD51E1E;
    private static final int RED_DARK = 0xFF8B1717;
    private static final int WHITE = 0xFFF7F7F3;

    /**
     * Each toggle row advances the layout by this many pixels, while its visible box is 4 pixels
     * shorter, leaving a gap. One wheel notch scrolls by ROW_HEIGHT minus 12, which is 20 pixels.
     */
    private static final int ROW_HEIGHT = 32;

    private final Screen parentScreen;
    /**
     * Cleared and refilled on every render with only the rows that intersect the panel, so rows
     * scrolled out of view cannot be clicked.
     */
    private final List<ToggleHit> toggleHits = new ArrayList<>();
    /**
     * Pixel offset subtracted from the content's top, kept within 0 to maxScroll.
     */
    private int scroll;
    /**
     * Zero-size until init lays it out; maxScroll and contains depend on it.
     */
    private Rect listBox = new Rect(0, 0, 0, 0);
    private Rect backButton = new Rect(0, 0, 0, 0);

    public ContractConfigScreen(Screen parentScreen) {
        super(Component.translatable("screen.ender_contract.config.title"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        int margin = 16;
        // Panel width is the screen width minus two 16-pixel margins, clamped to 280 to 560. For
        // example, a 400-wide screen gives a 368-wide panel at x 16. The height runs from y 48 to
        // 58 pixels above the bottom, with a minimum of 90.
        int width = Math.min(560, Math.max(280, this.width - margin * 2));
        int x = (this.width - width) / 2;
        int top = 48;
        this.listBox = new Rect(x, top, width, Math.max(90, this.height - top - 58));
        this.backButton = new Rect(this.width / 2 - 52, this.height - 40, 104, 26);
        // Re-clamps after a resize, because a taller panel lowers maxScroll and could leave the
        // offset past the end.
        this.scroll = clamp(this.scroll, 0, maxScroll());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Clamped again each frame because maxScroll depends on listBox, which init can change.
        this.scroll = clamp(this.scroll, 0, maxScroll());
        // Hits are rebuilt below as rows are drawn, so stale rectangles from a different scroll
        // position are never clicked.
        this.toggleHits.clear();

        graphics.fill(0, 0, this.width, this.height, BACKGROUND);
        drawCentered(graphics, this.title, this.width / 2, 20, RED, false);

        graphics.fill(this.listBox.x(), this.listBox.y(), this.listBox.right(), this.listBox.bottom(), PANEL);
        graphics.renderOutline(this.listBox.x(), this.listBox.y(), this.listBox.width(), this.listBox.height(), OUTLINE);
        // The clip is inset 6 pixels from the panel, so partly scrolled rows are cut off at the
        // inner edge.
        graphics.enableScissor(this.listBox.x() + 6, this.listBox.y() + 6, this.listBox.right() - 6,
                this.listBox.bottom() - 6);
        drawSettings(graphics, mouseX, mouseY);
        graphics.disableScissor();
        // Drawn after the scissor is disabled, so the bar at the panel's right edge is not
        // clipped.
        drawScrollbar(graphics);

        drawButton(graphics, this.backButton, Component.translatable("screen.ender_contract.history.back"),
                this.backButton.contains(mouseX, mouseY), true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        // The back button is tested before any toggle.
        if (this.backButton.contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            this.minecraft.setScreen(this.parentScreen);
            return true;
        }
        for (ToggleHit hit : this.toggleHits) {
            // The pointer must also be inside the panel, because a partly visible row's recorded
            // rectangle can extend past the panel's top or bottom edge.
            if (hit.rect().contains(mouseX, mouseY) && this.listBox.contains(mouseX, mouseY)) {
                LandeVelClient.playButtonClick();
                toggle(hit);
                return true;
            }
        }
        // Left clicks are always consumed, even when they miss every button.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.listBox.contains(mouseX, mouseY)) {
            // Positive verticalAmount (wheel up) lowers the offset and reveals earlier rows. For
            // example, scroll 50 with amount 1 becomes 50 minus 20, which is 30.
            this.scroll = clamp(this.scroll - (int) Math.round(verticalAmount * (ROW_HEIGHT - 12)), 0, maxScroll());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Pauses only when the parent screen does.
        return this.parentScreen.isPauseScreen();
    }

    private void drawSettings(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = this.listBox.x() + 10;
        // The start y is lowered by the scroll offset, so scrolling moves all content up.
        int y = this.listBox.y() + 10 - this.scroll;
        int width = this.listBox.width() - 20;

        y = drawSection(graphics, Component.translatable("screen.ender_contract.config.general"), x, y, width);
        // The ToggleHit passed in is only a template carrying kind and operation id; drawToggleRow
        // adds a copy with the real rectangle. SHOW_SELECTION ignores the id, and ENDER_0 only
        // fills the field.
        y = drawToggleRow(graphics, Component.translatable("screen.ender_contract.config.show_contract_selection"),
                LandeVelConfig.showContractSelection(),
                new ToggleHit(new Rect(0, 0, 0, 0), ToggleKind.SHOW_SELECTION, ContractOperations.ENDER_0),
                x, y, width, mouseX, mouseY);

        y += 10;
        // Each non-vanilla operation adds a 28-pixel header, two 32-pixel rows and a 10-pixel gap,
        // which is 102 pixels. contentHeight uses this same figure.
        for (ContractOperation operation : ContractOperations.all()) {
            if (operation.vanilla()) {
                continue;
            }
            y = drawSection(graphics, Component.translatable("screen.ender_contract.config.operation",
                    Component.translatable("screen.ender_contract.operation_display." + operation.id())),
                    x, y, width);
            y = drawToggleRow(graphics, Component.translatable("screen.ender_contract.config.join_pause"),
                    LandeVelConfig.joinGamePauseEnabled(operation.id()),
                    new ToggleHit(new Rect(0, 0, 0, 0), ToggleKind.JOIN_PAUSE, operation.id()),
                    x, y, width, mouseX, mouseY);
            y = drawToggleRow(graphics, Component.translatable("screen.ender_contract.config.dimension_pause"),
                    LandeVelConfig.crossDimensionPauseEnabled(operation.id()),
                    new ToggleHit(new Rect(0, 0, 0, 0), ToggleKind.DIMENSION_PAUSE, operation.id()),
                    x, y, width, mouseX, mouseY);
            y += 10;
        }
    }

    private int drawSection(GuiGraphics graphics, Component title, int x, int y, int width) {
        // Draws only when the header overlaps the panel. It returns y plus 28 either way, so the
        // layout is identical whether or not the header is drawn.
        if (y + 20 >= this.listBox.y() && y <= this.listBox.bottom()) {
            graphics.drawString(this.font, title, x + 2, y + 6, RED, false);
            graphics.fill(x, y + 20, x + width, y + 22, 0xFFD7D7D2);
        }
        return y + 28;
    }

    private int drawToggleRow(GuiGraphics graphics, Component label, boolean enabled, ToggleHit baseHit,
                              int x, int y, int width, int mouseX, int mouseY) {
        Rect row = new Rect(x, y, width, ROW_HEIGHT - 4);
        // The toggle is 64 by 20, ending 12 pixels before the row's right edge and sitting 4
        // pixels below its top.
        Rect toggle = new Rect(row.right() - 76, row.y() + 4, 64, 20);
        // Rows fully outside the panel are neither drawn nor registered for clicks, but their
        // height still advances y.
        if (row.bottom() >= this.listBox.y() && row.y() <= this.listBox.bottom()) {
            boolean hovered = row.contains(mouseX, mouseY) || toggle.contains(mouseX, mouseY);
            graphics.fill(row.x(), row.y(), row.right(), row.bottom(), hovered ? PANEL_HOVER : 0xFFECECE7);
            graphics.renderOutline(row.x(), row.y(), row.width(), row.height(), 0xFFB6BBC0);
            graphics.drawString(this.font, label, row.x() + 8, row.y() + 10, enabled ? TEXT : MUTED, false);
            // An off toggle is drawn inactive (grey), so its hover highlight is suppressed.
            drawButton(graphics, toggle, Component.translatable(enabled ? "screen.ender_contract.config.on"
                    : "screen.ender_contract.config.off"), toggle.contains(mouseX, mouseY), enabled);
            this.toggleHits.add(new ToggleHit(toggle, baseHit.kind(), baseHit.operationId()));
        }
        return y + ROW_HEIGHT;
    }

    /**
     * Each kind reads the current value from LandeVelConfig and writes back its negation. The next
     * render shows the new state.
     */
    private void toggle(ToggleHit hit) {
        if (hit.kind() == ToggleKind.SHOW_SELECTION) {
            LandeVelConfig.setShowContractSelection(!LandeVelConfig.showContractSelection());
        } else if (hit.kind() == ToggleKind.JOIN_PAUSE) {
            LandeVelConfig.setJoinGamePauseEnabled(hit.operationId(),
                    !LandeVelConfig.joinGamePauseEnabled(hit.operationId()));
        } else if (hit.kind() == ToggleKind.DIMENSION_PAUSE) {
            LandeVelConfig.setCrossDimensionPauseEnabled(hit.operationId(),
                    !LandeVelConfig.crossDimensionPauseEnabled(hit.operationId()));
        }
    }

    private int maxScroll() {
        // Zero when everything fits, which also hides the scrollbar.
        return Math.max(0, contentHeight() - this.listBox.height());
    }

    private int contentHeight() {
        int operationCount = (int) ContractOperations.all().stream()
                .filter(operation -> !operation.vanilla())
                .count();
        // The 80 covers 10 pixels of top padding, the 28-pixel general header, the 32-pixel
        // show-selection row and a 10-pixel gap; 8 is bottom slack. For example, three operations
        // give 80 + 306 + 8 = 394; with a 300-high panel, maxScroll is 94.
        return 80 + operationCount * 102 + 8;
    }

    private void drawScrollbar(GuiGraphics graphics) {
        int maxScroll = maxScroll();
        if (maxScroll <= 0) {
            return;
        }
        // Thumb height is the panel height scaled by the visible fraction, with a minimum of 16.
        // For example, height 300 and maxScroll 94 give 90000 / 394, which is 228. At full scroll
        // the thumb's top sits 72 pixels down, so its bottom meets the panel's bottom.
        int barHeight = Math.max(16, this.listBox.height() * this.listBox.height() / (this.listBox.height() + maxScroll));
        int barY = this.listBox.y() + this.scroll * (this.listBox.height() - barHeight) / maxScroll;
        int x = this.listBox.right() - 5;
        graphics.fill(x, this.listBox.y() + 4, x + 2, this.listBox.bottom() - 4, 0xFFB7BCC1);
        graphics.fill(x - 1, barY, x + 3, barY + barHeight, RED);
    }

    private void drawButton(GuiGraphics graphics, Rect rect, Component text, boolean hovered, boolean active) {
        // Inactive buttons get grey fill and edge, and hover changes only the active fill.
        int fill = active ? (hovered ? BLUE_HOVER : BLUE) : 0xFF9EA4AA;
        int edge = active ? BLUE_DARK : 0xFF6B7076;
        graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), fill);
        // A 4-pixel darker strip along the bottom gives the raised look.
        graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), edge);
        graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
        drawCentered(graphics, text, rect.x() + rect.width() / 2, rect.y() + rect.height() / 2 - this.font.lineHeight / 2,
                WHITE, true);
    }

    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
        String value = text.getString();
        graphics.drawString(this.font, value, centerX - this.font.width(value) / 2, y, color, shadow);
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private enum ToggleKind {
        SHOW_SELECTION,
        JOIN_PAUSE,
        DIMENSION_PAUSE
    }

    private record ToggleHit(Rect rect, ToggleKind kind, String operationId) {
    }

    private record Rect(int x, int y, int width, int height) {
        private int right() {
            return this.x + this.width;
        }

        private int bottom() {
            return this.y + this.height;
        }

        private boolean contains(double mouseX, double mouseY) {
            // Left and top edges are inclusive, right and bottom exclusive, so adjacent rectangles
            // never both match one pixel.
            return mouseX >= this.x && mouseX < this.right() && mouseY >= this.y && mouseY < this.bottom();
        }
    }
}
