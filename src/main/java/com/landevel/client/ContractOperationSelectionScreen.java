/*
 * Shows a pausing, modal list of the entries from ContractOperations.all() and lets the player
 * pick one with the left mouse button and confirm it. Every render, click and scroll rebuilds the
 * whole layout from the current width and height, so the geometry follows window resizes, and
 * selectedIndex and operationScroll are the only state they share. On confirm, the chosen
 * operation's vanilla() flag decides which of the two callbacks runs. With the no-argument
 * constructor, those callbacks either submit a no-contract choice and close the screen or open
 * ContractSelectionScreen.
 */
package com.landevel.client;

import com.landevel.contract.ContractOperation;
import com.landevel.contract.ContractOperations;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ContractOperationSelectionScreen extends Screen {
    private static final int BACKDROP = 0xF20A0B0D;
    private static final int PANEL = 0xFFF1F1EE;
    private static final int DARK = 0xFF17191D;
    private static final int RED = 0xFFE12626;
    private static final int RED_DARK = 0xFF8B1717;
    private static final int BLUE = 0xFF1672C9;
    private static final int BLUE_DARK = 0xFF0B3E70;
    private static final int TEXT = 0xFF17191D;
    private static final int MUTED = 0xFF555A60;
    private static final int WHITE = 0xFFF7F7F3;
    /**
     * Runs on confirm when the selected operation is vanilla; contractAction runs for every other
     * operation.
     */
    private final Runnable noContractAction;
    private final Runnable contractAction;
    /**
     * Starts on the second entry, and confirm reads operations.get(selectedIndex), so the list
     * needs at least two entries unless a row is clicked first.
     */
    private int selectedIndex = 1;
    /**
     * Pixel offset of the list, kept between 0 and maxOperationScroll by render and mouseScrolled.
     */
    private int operationScroll;

    public ContractOperationSelectionScreen() {
        this(() -> {
            LandeVelClient.submitNoContractSelection();
            Minecraft.getInstance().setScreen(null);
        }, () -> Minecraft.getInstance().setScreen(new ContractSelectionScreen()));
    }

    public ContractOperationSelectionScreen(Runnable noContractAction, Runnable contractAction) {
        super(Component.translatable("screen.ender_contract.operation_select.title"));
        this.noContractAction = noContractAction;
        this.contractAction = contractAction;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        Layout layout = createLayout();
        // Re-clamped every frame because a resize can shrink the viewport's maximum scroll below
        // the stored offset.
        operationScroll = clamp(operationScroll, 0, maxOperationScroll(layout));

        graphics.fill(0, 0, width, height, BACKDROP);
        graphics.fill(layout.panel().x(), layout.panel().y(), layout.panel().right(), layout.panel().bottom(), PANEL);
        graphics.renderOutline(layout.panel().x(), layout.panel().y(), layout.panel().width(), layout.panel().height(), DARK);
        graphics.fill(layout.panel().x(), layout.panel().y(), layout.panel().right(), layout.panel().y() + 4, RED);
        graphics.drawString(font, title, layout.panel().x() + 14, layout.panel().y() + 13, TEXT, false);

        graphics.fill(layout.choiceBox().x(), layout.choiceBox().y(), layout.choiceBox().right(), layout.choiceBox().bottom(), 0xFFE6E6E1);
        graphics.renderOutline(layout.choiceBox().x(), layout.choiceBox().y(), layout.choiceBox().width(), layout.choiceBox().height(), 0xFFBFC2C4);
        List<ContractOperation> operations = ContractOperations.all();
        // Rows are placed without regard to the viewport, so the scissor is what hides the parts
        // scrolled above or below it.
        graphics.enableScissor(layout.choiceViewport().x(), layout.choiceViewport().y(),
                layout.choiceViewport().right(), layout.choiceViewport().bottom());
        for (int i = 0; i < operations.size(); i++) {
            Rect choice = layout.choice(i, operationScroll);
            drawOperation(graphics, choice, operations.get(i), i == selectedIndex, choice.contains(mouseX, mouseY));
        }
        graphics.disableScissor();
        drawScrollbar(graphics, layout);
        boolean confirmHovered = layout.confirmButton().contains(mouseX, mouseY);
        graphics.fill(layout.confirmButton().x(), layout.confirmButton().y(),
                layout.confirmButton().right(), layout.confirmButton().bottom(),
                confirmHovered ? 0xFF2586E8 : BLUE);
        graphics.fill(layout.confirmButton().x(), layout.confirmButton().bottom() - 4,
                layout.confirmButton().right(), layout.confirmButton().bottom(), BLUE_DARK);
        graphics.renderOutline(layout.confirmButton().x(), layout.confirmButton().y(),
                layout.confirmButton().width(), layout.confirmButton().height(), 0xFFE7F3FF);
        drawCentered(graphics, Component.translatable("screen.ender_contract.confirm"),
                layout.confirmButton().x() + layout.confirmButton().width() / 2,
                layout.confirmButton().y() + layout.confirmButton().height() / 2 - font.lineHeight / 2,
                WHITE, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here, and every other button falls through to the base
        // Screen.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        Layout layout = createLayout();
        List<ContractOperation> operations = ContractOperations.all();
        for (int i = 0; i < operations.size(); i++) {
            // A row counts only inside the viewport, where the scissor lets it be seen.
            if (layout.choiceViewport().contains(mouseX, mouseY) && layout.choice(i, operationScroll).contains(mouseX, mouseY)) {
                LandeVelClient.playButtonClick();
                selectedIndex = i;
                return true;
            }
        }
        if (layout.confirmButton().contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            ContractOperation operation = operations.get(selectedIndex);
            if (operation.vanilla()) {
                noContractAction.run();
            } else {
                contractAction.run();
            }
            return true;
        }
        // Left clicks on empty space are consumed as well.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        Layout layout = createLayout();
        if (layout.choiceBox().contains(mouseX, mouseY)) {
            // The wheel moves 18 pixels per notch, half a row, and a positive verticalAmount
            // lowers the offset. For example, offset 30 with one notch up becomes 12, and a second
            // notch clamps it to 0.
            operationScroll = clamp(operationScroll - (int) Math.round(verticalAmount * 18.0), 0, maxOperationScroll(layout));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    private void drawOperation(GuiGraphics graphics, Rect rect, ContractOperation operation, boolean selected, boolean hovered) {
        // Skips rows entirely above or below the window, while rows only partly in the viewport
        // are still drawn and left to the scissor.
        if (rect.bottom() < 0 || rect.y() > height) {
            return;
        }
        int fill = selected ? RED : hovered ? WHITE : PANEL;
        int outline = selected ? RED_DARK : DARK;
        int titleColor = selected ? WHITE : TEXT;
        int bodyColor = selected ? 0xFFFFE7E7 : MUTED;
        graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), fill);
        graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), outline);
        graphics.fill(rect.x(), rect.bottom() - 3, rect.right(), rect.bottom(),
                selected ? RED_DARK : 0xFFD7D7D2);
        graphics.drawString(font, Component.translatable(operation.titleKey()), rect.x() + 10, rect.y() + 8, titleColor, selected);
        graphics.drawString(font, Component.translatable(operation.subtitleKey()), rect.x() + 10, rect.y() + 22, bodyColor, selected);
    }

    private void drawScrollbar(GuiGraphics graphics, Layout layout) {
        Rect track = layout.scrollbar();
        graphics.fill(track.x(), track.y(), track.right(), track.bottom(), 0xFFD0D0CB);
        int maxScroll = maxOperationScroll(layout);
        if (maxScroll <= 0) {
            return;
        }
        // The thumb length is the track's share of the track plus scrollable overflow, with a
        // floor of 12. With a 90-pixel track and a maxScroll of 32, that is 8100 / 122 = 66
        // pixels.
        int thumbHeight = Math.max(12, track.height() * track.height() / (track.height() + maxScroll));
        // Maps the offset linearly so that offset 0 puts the thumb at the track top and maxScroll
        // puts it flush with the track bottom.
        int thumbY = track.y() + operationScroll * (track.height() - thumbHeight) / maxScroll;
        graphics.fill(track.x() - 1, thumbY, track.right() + 1, thumbY + thumbHeight, RED);
    }

    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
        String value = text.getString();
        graphics.drawString(font, value, centerX - font.width(value) / 2, y, color, shadow);
    }

    private Layout createLayout() {
        // The panel is the window minus 24 pixels, capped at 420 wide and 188 tall. It never goes
        // below 260 by 154, even when the window is smaller, so it can spill past the edges. A
        // 300-wide window gives a 276-wide panel.
        int panelWidth = Math.max(260, Math.min(width - 24, 420));
        int panelHeight = Math.max(154, Math.min(height - 24, 188));
        int x = (width - panelWidth) / 2;
        int y = (height - panelHeight) / 2;
        Rect panel = new Rect(x, y, panelWidth, panelHeight);
        // Leaves 34 pixels above the box for the title and 50 below for the confirm button, which
        // sits 42 pixels from the panel bottom.
        Rect choiceBox = new Rect(x + 14, y + 34, panelWidth - 28, panelHeight - 84);
        // The viewport is inset 8 pixels on the left and 16 on the right, keeping the rows clear
        // of the 3-pixel scrollbar placed 10 pixels inside the box's right edge.
        Rect choiceViewport = new Rect(choiceBox.x() + 8, choiceBox.y() + 7,
                choiceBox.width() - 24, choiceBox.height() - 14);
        Rect scrollbar = new Rect(choiceBox.right() - 10, choiceBox.y() + 7,
                3, choiceBox.height() - 14);
        int rowHeight = 36;
        Rect confirm = new Rect(x + panelWidth / 2 - 52, panel.bottom() - 42, 104, 28);
        return new Layout(panel, choiceBox, choiceViewport, scrollbar, rowHeight, confirm);
    }

    private int operationContentHeight(Layout layout) {
        int count = ContractOperations.all().size();
        // Rows are 36 pixels with 6-pixel gaps, plus 2 pixels for a 1-pixel margin at top and
        // bottom. Three operations give 3*36 + 2*6 + 2 = 122, and none gives 2.
        return count * layout.rowHeight() + Math.max(0, count - 1) * 6 + 2;
    }

    private int maxOperationScroll(Layout layout) {
        return Math.max(0, operationContentHeight(layout) - layout.choiceViewport().height());
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private record Layout(Rect panel, Rect choiceBox, Rect choiceViewport, Rect scrollbar, int rowHeight, Rect confirmButton) {
        private Rect choice(int index, int scroll) {
            // Row i starts 1 pixel below the viewport top plus i * 42, then moves up by the scroll
            // offset. At scroll 0, row 2 sits 85 pixels down.
            return new Rect(choiceViewport.x(), choiceViewport.y() + 1 + index * (rowHeight + 6) - scroll,
                    choiceViewport.width(), rowHeight);
        }
    }

    private record Rect(int x, int y, int width, int height) {
        private int right() {
            return x + width;
        }

        private int bottom() {
            return y + height;
        }

        private boolean contains(double mouseX, double mouseY) {
            // Half-open bounds, so a point on the right or bottom edge belongs to the neighbouring
            // area and not this one.
            return mouseX >= x && mouseX < right() && mouseY >= y && mouseY < bottom();
        }
    }
}
