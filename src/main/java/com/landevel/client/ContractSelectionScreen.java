/*
 * Draws a full-screen contract picker and turns clicks into a set of chosen contract ids, which it
 * hands to a submit callback. On each frame, render builds a Layout of rectangles from the screen
 * size and clamps the four scroll offsets against content heights. Those heights are measured with
 * the same wrapping and gaps used for drawing. It then paints the left briefing panel, the section
 * grid, the chosen list with its risk score and start button, and a hover tooltip. Click and
 * scroll handlers rebuild the same Layout, so hit tests match what was drawn. Nodes in one
 * exclusive group are mutually exclusive: choosing one leaves the others drawn as locked.
 */
package com.landevel.client;

import com.landevel.contract.ContractDefinition;
import com.landevel.contract.ContractDefinitions;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

/**
 * Keeps the selection only in memory for as long as the screen lives; the start button passes an
 * immutable copy to submitAction, so later toggles cannot change what was submitted.
 */
public final class ContractSelectionScreen extends Screen {

    private static final int BACKDROP = 0xF20A0B0D;

    private static final int LEFT_BG = 0xF02D3034;

    private static final int LEFT_DARK = 0xFF15171A;

    private static final int RIGHT_WHITE = 0xFFF1F1EE;

    private static final int RIGHT_LIST = 0xFF17191D;

    private static final int LINE_DARK = 0xFF1F2328;

    private static final int LINE_LIGHT = 0xFFB8B8B2;

    private static final int TEXT_WHITE = 0xFFF5F5F2;

    private static final int TEXT_MUTED = 0xFFB9BDC2;

    private static final int TEXT_DARK = 0xFF17191D;

    private static final int ACTIVE_RED = 0xFFE12626;

    private static final int ACTIVE_RED_DARK = 0xFF8B1717;

    private static final int LOCKED_GRAY = 0xFF777A7D;

    private static final int LOCKED_DARK = 0xFF4D5053;

    private static final int ACTION_BLUE = 0xFF1672C9;

    private static final int ACTION_BLUE_DARK = 0xFF0B3E70;

    /**
     * Pixel gap between neighbouring node squares, both across and down; with the fixed 22-pixel
     * node size it gives a 30-pixel step per column and per row.
     */
    private static final int INDICATOR_GAP = 8;

    /**
     * Built once when the class loads, in the order that ContractDefinitions.sectionOrder returns;
     * the arrow buttons cycle through this order, and findNode and selectedNodes search it from
     * first to last. currentSection and switchSection index into it, so it must hold at least one
     * section.
     */
    private static final List<Section> SECTIONS = ContractDefinitions.sectionOrder().stream()
            .map(sectionId -> new Section(sectionId, sectionNodes(sectionId)))
            .toList();

    /**
     * Ids of the chosen contracts; toggleNode removes same-group ids before adding, and same-group
     * nodes are locked against clicks, so each exclusive group holds at most one id.
     */
    private final Set<String> selected = new HashSet<>();

    private final Consumer<Set<String>> submitAction;

    /**
     * Index into SECTIONS, kept in range by the floorMod in switchSection.
     */
    private int currentSectionIndex;

    /**
     * Vertical pixel offsets for the four scrollable areas; render clamps each to 0..max every
     * frame, so a stale value left after a resize, section change or selection change is corrected
     * before anything is drawn.
     */
    private int indicatorScroll;

    private int leftPanelScroll;

    private int permanentScroll;

    private int selectedListScroll;

    /**
     * Default Start behaviour: sends the ids to the client-side handler, then closes the screen by
     * setting the current screen to null.
     */
    public ContractSelectionScreen() {
        this(selectedContracts -> {
            LandeVelClient.submitContractSelection(selectedContracts);
            Minecraft.getInstance().setScreen(null);
        });
    }

    /**
     * Lets the caller decide what Start does; on this path the screen does not close itself unless
     * the callback does.
     */
    public ContractSelectionScreen(Consumer<Set<String>> submitAction) {
        super(Component.translatable("screen.ender_contract.title"));
        this.submitAction = submitAction;
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Clamping comes before any drawing because content heights depend on window size, current
        // section and selection, any of which may have changed since an offset was last set.
        Layout layout = createLayout();
        Section section = currentSection();
        indicatorScroll = clamp(indicatorScroll, 0, maxIndicatorScroll(layout, section));
        leftPanelScroll = clamp(leftPanelScroll, 0, maxLeftPanelScroll(layout));
        permanentScroll = clamp(permanentScroll, 0, maxPermanentScroll(layout));
        selectedListScroll = clamp(selectedListScroll, 0, maxSelectedListScroll(layout));

        // Painted first, so every panel drawn afterwards sits on top of the backdrop.
        context.fill(0, 0, this.width, this.height, BACKDROP);
        drawLeftContractPanel(context, layout);
        drawSectionSelector(context, layout, section, mouseX, mouseY);
        drawSelectedPanel(context, layout, mouseX, mouseY);
        // Drawn last, so the tooltip overlaps the panels beneath it.
        drawNodeTooltip(context, layout, section, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go to the default Screen handling.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        Layout layout = createLayout();
        // The arrows are tested before the grid. Both arrows reset the grid scroll to 0, because
        // the new section has its own row count.
        if (layout.previousSectionButton().contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            switchSection(-1);
            indicatorScroll = 0;
            return true;
        }

        if (layout.nextSectionButton().contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            switchSection(1);
            indicatorScroll = 0;
            return true;
        }

        if (layout.startButton().contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            submitAction.accept(Set.copyOf(selected));
            return true;
        }

        Section section = currentSection();
        // Locked nodes are skipped, so they take no click. The viewport test comes first, so node
        // rectangles that are scrolled outside the visible area are never hit.
        if (layout.indicatorViewport().contains(mouseX, mouseY)) {
            for (ContractNode node : section.nodes()) {
                if (isLocked(node)) {
                    continue;
                }
                if (nodeRect(layout, section, node).contains(mouseX, mouseY)) {
                    LandeVelClient.playButtonClick();
                    toggleNode(node);
                    return true;
                }
            }
        }

        // Left clicks on empty space are consumed and not passed to the superclass.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Areas are tested in a fixed order, and the first one under the cursor takes the event.
        // The three text areas move 20 pixels per wheel unit, and the grid moves one 30-pixel node
        // step. A positive verticalAmount lowers the offset: with one unit up and an offset of 50,
        // the list goes to 30.
        Layout layout = createLayout();
        if (layout.selectedList().contains(mouseX, mouseY)) {
            selectedListScroll = clamp(selectedListScroll - (int) Math.round(verticalAmount * 20.0), 0, maxSelectedListScroll(layout));
            return true;
        }

        if (layout.leftContent().contains(mouseX, mouseY)) {
            leftPanelScroll = clamp(leftPanelScroll - (int) Math.round(verticalAmount * 20.0), 0, maxLeftPanelScroll(layout));
            return true;
        }

        if (layout.permanentContent().contains(mouseX, mouseY)) {
            permanentScroll = clamp(permanentScroll - (int) Math.round(verticalAmount * 20.0), 0, maxPermanentScroll(layout));
            return true;
        }

        if (layout.indicatorViewport().contains(mouseX, mouseY)) {
            indicatorScroll = clamp(indicatorScroll - (int) Math.round(verticalAmount * indicatorStep(layout, currentSection())), 0, maxIndicatorScroll(layout, currentSection()));
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean isPauseScreen() {
        // Marks this screen as one that pauses the game while open.
        return true;
    }

    /**
     * Draws the upper briefing text and the lower box of fixed rules. Each is clipped to its own
     * content rectangle and scrolled by its own offset. The gaps used here must match
     * leftContentHeight and permanentContentHeight, which compute the scroll limits from the same
     * numbers.
     */
    private void drawLeftContractPanel(GuiGraphics context, Layout layout) {
        Rect left = layout.leftPanel();
        Rect content = layout.leftContent();
        Rect permanentBox = layout.permanentBox();
        Rect permanentContent = layout.permanentContent();

        context.fill(left.x(), left.y(), left.right(), left.bottom(), LEFT_BG);
        context.renderOutline(left.x(), left.y(), left.width(), left.height(), 0xFF545A60);
        context.fill(left.x(), left.y(), left.right(), left.y() + 4, ACTIVE_RED);

        context.enableScissor(content.x(), content.y(), content.right(), content.bottom());
        // Starting the text above the content top by the scroll offset shifts it up; the scissor
        // hides whatever lands outside the rectangle.
        int y = content.y() - leftPanelScroll;
        y += drawWrapped(context, Component.translatable("screen.ender_contract.operation_code"), content.x(), y, content.width(), TEXT_MUTED, false) + 7;
        y += drawWrapped(context, Component.translatable("screen.ender_contract.operation_name"), content.x(), y, content.width(), TEXT_WHITE, false) + 4;
        y += drawWrapped(context, Component.translatable("screen.ender_contract.operation_english"), content.x(), y, content.width(), TEXT_MUTED, false) + 12;
        // Divider under the heading. The 12-pixel gap before it plus the 7-pixel step after it
        // make up the 19 that leftContentHeight adds for this block.
        context.fill(content.x(), y, content.right(), y + 2, 0xFF5D6268);
        y += 7;
        drawWrapped(context, Component.translatable("screen.ender_contract.operation_goal"), content.x(), y, content.width(), TEXT_WHITE, true);
        context.disableScissor();
        // An xOffset of 5 moves the scrollbar out of the clipped text into the panel's 12-pixel
        // right padding.
        drawVerticalScrollbar(context, content, leftPanelScroll, maxLeftPanelScroll(layout), 0xFF60656B, ACTIVE_RED, 5);

        context.fill(permanentBox.x(), permanentBox.y(), permanentBox.right(), permanentBox.bottom(), LEFT_DARK);
        context.renderOutline(permanentBox.x(), permanentBox.y(), permanentBox.width(), permanentBox.height(), 0xFF3D4248);

        context.enableScissor(permanentContent.x(), permanentContent.y(), permanentContent.right(), permanentContent.bottom());
        // Same scrolling scheme as the upper text, using the separate permanentScroll offset.
        int permanentY = permanentContent.y() - permanentScroll;
        permanentY += drawWrapped(context, Component.translatable("screen.ender_contract.permanent_title"), permanentContent.x(), permanentY, permanentContent.width(), TEXT_WHITE, false) + 10;
        for (Component line : permanentLines()) {
            permanentY = drawPermanentLine(context, permanentContent, line, permanentY);
        }
        context.disableScissor();
        drawVerticalScrollbar(context, permanentContent, permanentScroll, maxPermanentScroll(layout), 0xFF60656B, ACTIVE_RED, 5);
    }

    /**
     * Draws a small square bullet, then the text wrapped into the width left after a 14-pixel
     * indent. It returns the y for the next line, using the same indent and 6-pixel gap that
     * permanentContentHeight counts.
     */
    private int drawPermanentLine(GuiGraphics context, Rect content, Component text, int y) {
        context.fill(content.x() + 2, y + 3, content.x() + 6, y + 7, ACTIVE_RED);
        return y + drawWrapped(context, text, content.x() + 14, y, content.width() - 14, TEXT_MUTED, false) + 6;
    }

    /**
     * Header row: arrows at both ends, and between them a name box and a bonus box. The bonus box
     * fills red when ContractDefinitions reports the section bonus as active for the current
     * selection. Below the header, the node grid is drawn clipped to its viewport.
     */
    private void drawSectionSelector(GuiGraphics context, Layout layout, Section section, int mouseX, int mouseY) {
        Rect selector = layout.selectorPanel();
        context.fill(selector.x(), selector.y(), selector.right(), selector.bottom(), RIGHT_WHITE);
        context.renderOutline(selector.x(), selector.y(), selector.width(), selector.height(), LINE_DARK);
        context.fill(selector.x(), selector.y(), selector.right(), selector.y() + 4, LINE_DARK);

        drawArrowButton(context, layout.previousSectionButton(), "<", layout.previousSectionButton().contains(mouseX, mouseY));
        drawArrowButton(context, layout.nextSectionButton(), ">", layout.nextSectionButton().contains(mouseX, mouseY));

        int titleX = layout.previousSectionButton().right() + 5;
        int titleW = layout.nextSectionButton().x() - titleX - 5;
        int bonus = ContractDefinitions.sectionBonus(section.id());
        String bonusText = "[+" + bonus + "]";
        // Example: a bonus of 5 gives "[+5]"; if that text measures 20 pixels, the box is max(36,
        // 32) = 36 wide. The name box gets the rest of the title width after the bonus box and a
        // 4-pixel gap, and is never narrower than 24.
        int bonusWidth = Math.max(36, this.font.width(bonusText) + 12);
        int titleGap = 4;
        int nameWidth = Math.max(24, titleW - bonusWidth - titleGap);
        int bonusX = titleX + nameWidth + titleGap;
        boolean bonusActive = ContractDefinitions.isSectionBonusActive(section.id(), selected);

        context.fill(titleX, layout.previousSectionButton().y(), titleX + nameWidth, layout.previousSectionButton().bottom(), 0xFFE4E4E0);
        context.renderOutline(titleX, layout.previousSectionButton().y(), nameWidth, layout.previousSectionButton().height(), LINE_LIGHT);
        drawCentered(context, section.title(), titleX + nameWidth / 2, layout.previousSectionButton().y() + 6, TEXT_DARK, false);
        context.fill(bonusX, layout.previousSectionButton().y(), bonusX + bonusWidth, layout.previousSectionButton().bottom(), bonusActive ? ACTIVE_RED : RIGHT_WHITE);
        context.renderOutline(bonusX, layout.previousSectionButton().y(), bonusWidth, layout.previousSectionButton().height(), bonusActive ? ACTIVE_RED_DARK : LINE_DARK);
        context.fill(bonusX, layout.previousSectionButton().bottom() - 3, bonusX + bonusWidth, layout.previousSectionButton().bottom(), bonusActive ? ACTIVE_RED_DARK : 0xFFD7D7D2);
        drawCentered(context, bonusText, bonusX + bonusWidth / 2, layout.previousSectionButton().y() + 6, bonusActive ? TEXT_WHITE : TEXT_DARK, bonusActive);

        Rect viewport = layout.indicatorViewport();
        // Links are drawn before nodes, so the squares cover the line ends. The scissor clips
        // nodes that are scrolled partly out of the viewport.
        context.enableScissor(viewport.x(), viewport.y(), viewport.right(), viewport.bottom());
        drawIndicatorLinks(context, layout, section);
        for (ContractNode node : section.nodes()) {
            drawNode(context, layout, section, node, nodeRect(layout, section, node).contains(mouseX, mouseY));
        }
        context.disableScissor();
        drawVerticalScrollbar(context, viewport, indicatorScroll, maxIndicatorScroll(layout, section), 0xFFBFC2C4, ACTIVE_RED);
    }

    private void drawSelectedPanel(GuiGraphics context, Layout layout, int mouseX, int mouseY) {
        Rect panel = layout.selectedPanel();
        context.fill(panel.x(), panel.y(), panel.right(), panel.bottom(), TEXT_DARK);
        context.renderOutline(panel.x(), panel.y(), panel.width(), panel.height(), 0xFF3E4349);
        context.fill(panel.x(), panel.y(), panel.right(), panel.y() + 4, ACTIVE_RED_DARK);
        drawWrapped(context, Component.translatable("screen.ender_contract.selected_title"), panel.x() + 10, panel.y() + 10, panel.width() - 20, TEXT_WHITE, false);
        drawSelectedList(context, layout);
        drawScoreAndStart(context, layout, layout.startButton().contains(mouseX, mouseY));
    }

    /**
     * The tooltip width is a quarter of the screen width, held between 112 and 220; a 480-pixel
     * screen gives 120. The box starts 12 pixels right of and below the cursor and is clamped to
     * stay 4 pixels inside the screen. Math.max keeps the upper clamp bound at 4 or more on
     * screens narrower than the box.
     */
    private void drawNodeTooltip(GuiGraphics context, Layout layout, Section section, int mouseX, int mouseY) {
        ContractNode node = hoveredNode(layout, section, mouseX, mouseY);
        if (node == null) {
            return;
        }

        Component description = cleanDescription(node);
        int tooltipWidth = Math.min(220, Math.max(112, this.width / 4));
        List<FormattedCharSequence> lines = this.font.split(description, tooltipWidth - 12);
        // Eight pixels of padding plus the lines plus 2-pixel gaps: 3 lines at a 9-pixel line
        // height give 8 + 27 + 4 = 39.
        int tooltipHeight = 8 + lines.size() * this.font.lineHeight + Math.max(0, lines.size() - 1) * 2;
        int x = clamp(mouseX + 12, 4, Math.max(4, this.width - tooltipWidth - 4));
        int y = clamp(mouseY + 12, 4, Math.max(4, this.height - tooltipHeight - 4));

        context.fill(x, y, x + tooltipWidth, y + tooltipHeight, 0xFFF7F7F3);
        context.renderOutline(x, y, tooltipWidth, tooltipHeight, LINE_DARK);
        int lineY = y + 5;
        for (FormattedCharSequence line : lines) {
            context.drawString(this.font, line, x + 6, lineY, TEXT_DARK, false);
            lineY += this.font.lineHeight + 2;
        }
    }

    /**
     * Rows follow the SECTIONS order, not the order of clicks. Rows that lie fully outside the
     * list are not drawn but still advance y, so positions stay the same as the ones
     * maxSelectedListScroll counts.
     */
    private void drawSelectedList(GuiGraphics context, Layout layout) {
        Rect list = layout.selectedList();
        List<ContractNode> nodes = selectedNodes();
        context.fill(list.x(), list.y(), list.right(), list.bottom(), 0xFF22252A);
        context.renderOutline(list.x(), list.y(), list.width(), list.height(), 0xFF4B5057);

        context.enableScissor(list.x(), list.y(), list.right(), list.bottom());
        if (nodes.isEmpty()) {
            drawWrapped(context, Component.translatable("screen.ender_contract.empty_selection"), list.x() + 8, list.y() + 8, list.width() - 16, TEXT_MUTED, false);
        } else {
            int y = list.y() + 4 - selectedListScroll;
            for (ContractNode node : nodes) {
                SelectedEntryLayout entry = selectedEntryLayout(node, list);
                // Draws only rows that overlap the visible list; the scissor trims rows that are
                // partly visible.
                if (y + entry.height() > list.y() && y < list.bottom()) {
                    int rowX = list.x() + 4;
                    context.fill(rowX, y, rowX + entry.width(), y + entry.height(), 0xFFF0F0ED);
                    context.renderOutline(rowX, y, entry.width(), entry.height(), 0xFFBFC2C4);
                    context.fill(rowX, y, rowX + 3, y + entry.height(), ACTIVE_RED);
                    drawWrapped(context, node.title(), rowX + 8, y + 5, entry.titleWidth(), ACTIVE_RED_DARK, false);
                    // The description starts 14 pixels past the title column. Because
                    // descriptionWidth is the row width minus the title width and 24, the text
                    // ends 10 pixels inside the row's right edge.
                    drawWrapped(context, cleanDescription(node), rowX + 14 + entry.titleWidth(), y + 5, entry.descriptionWidth(), TEXT_DARK, false);
                }
                y += entry.height() + 4;
            }
        }
        context.disableScissor();
        drawVerticalScrollbar(context, list, selectedListScroll, maxSelectedListScroll(layout), 0xFF555A60, ACTIVE_RED);
    }

    /**
     * The score is the value ContractDefinitions.riskScore returns for all selected ids; node risk
     * values are not summed here.
     */
    private void drawScoreAndStart(GuiGraphics context, Layout layout, boolean hovered) {
        Rect score = layout.scoreBox();
        Rect start = layout.startButton();

        context.fill(score.x(), score.y(), score.right(), score.bottom(), RIGHT_WHITE);
        context.renderOutline(score.x(), score.y(), score.width(), score.height(), 0xFFBFC2C4);
        String riskText = String.valueOf(selectedRisk());
        drawCentered(context, riskText, score.x() + score.width() / 2, score.y() + score.height() / 2 - this.font.lineHeight / 2, ACTIVE_RED, false);

        context.fill(start.x(), start.y(), start.right(), start.bottom(), hovered ? 0xFF2586E8 : ACTION_BLUE);
        context.fill(start.x(), start.bottom() - 4, start.right(), start.bottom(), ACTION_BLUE_DARK);
        context.renderOutline(start.x(), start.y(), start.width(), start.height(), 0xFFE7F3FF);
        MutableComponent label = Component.translatable("screen.ender_contract.start");
        drawCentered(context, label, start.x() + start.width() / 2, start.y() + start.height() / 2 - this.font.lineHeight / 2, TEXT_WHITE, true);
    }

    private void drawArrowButton(GuiGraphics context, Rect rect, String label, boolean hovered) {
        context.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), hovered ? 0xFFECECE8 : RIGHT_WHITE);
        context.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), LINE_DARK);
        drawCentered(context, label, rect.x() + rect.width() / 2, rect.y() + 6, TEXT_DARK, false);
    }

    /**
     * Joins consecutive members of each exclusive group with a line. Groups with one member draw
     * nothing, because the loop runs to size minus one.
     */
    private void drawIndicatorLinks(GuiGraphics context, Layout layout, Section section) {
        for (IndicatorGroup group : indicatorGroups(section)) {
            for (int i = 0; i < group.nodes().size() - 1; i++) {
                drawLink(context, layout, section, group.nodes().get(i), group.nodes().get(i + 1));
            }
        }
    }

    /**
     * The line runs from the right edge of from to the left edge of to, at the vertical centre of
     * from. indicatorRows never splits a group across rows, so both ends share a row. The line is
     * darkened when either end is chosen.
     */
    private void drawLink(GuiGraphics context, Layout layout, Section section, ContractNode from, ContractNode to) {
        Rect fromRect = nodeRect(layout, section, from);
        Rect toRect = nodeRect(layout, section, to);
        int fromX = fromRect.right();
        int fromY = fromRect.y() + fromRect.height() / 2;
        int toX = toRect.x();
        int color = isConnectedActive(from, to) ? ACTIVE_RED_DARK : 0xFF949895;
        drawHardLine(context, fromX, fromY, toX, fromY, color);
    }

    /**
     * Fills the bounding box of the two points, including both ends, which gives a 1-pixel line
     * when they share a row or a column; (10,5) to (40,5) fills x 10..40 on y 5.
     */
    private void drawHardLine(GuiGraphics context, int x1, int y1, int x2, int y2, int color) {
        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        context.fill(minX, minY, maxX + 1, maxY + 1, color);
    }

    /**
     * Colours follow the priority chosen, then locked, then plain. hasExclusiveConflict returns
     * false for chosen ids, so a chosen node is locked only if its definition is not unlocked.
     * Even then the red chosen fill wins. Only unlocked nodes get the red hover edge.
     */
    private void drawNode(GuiGraphics context, Layout layout, Section section, ContractNode node, boolean hovered) {
        Rect rect = nodeRect(layout, section, node);
        boolean active = selected.contains(node.id());
        boolean locked = isLocked(node);
        boolean shadow = active || locked;
        int fill = active ? ACTIVE_RED : locked ? LOCKED_GRAY : RIGHT_WHITE;
        int edge = active ? ACTIVE_RED_DARK : hovered && !locked ? ACTIVE_RED : LINE_DARK;
        int text = active ? TEXT_WHITE : locked ? 0xFFE0E0DC : TEXT_DARK;

        context.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), fill);
        context.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), edge);
        context.fill(rect.x(), rect.bottom() - 3, rect.right(), rect.bottom(), active ? ACTIVE_RED_DARK : locked ? LOCKED_DARK : 0xFFD7D7D2);
        // The title is drawn at 0.76 scale to fit the 22-pixel square; the risk value is drawn at
        // full size, 12 pixels above the bottom.
        drawCenteredScaled(context, node.title(), rect.x() + rect.width() / 2, rect.y() + 2, text, shadow, 0.76F);
        drawCentered(context, String.valueOf(node.risk()), rect.x() + rect.width() / 2, rect.bottom() - 12, text, shadow);

        // Any node that isLocked reports, whether not unlocked or blocked by a chosen group mate,
        // gets the padlock badge in its lower-right corner.
        if (locked) {
            drawLock(context, rect.right() - 10, rect.bottom() - 11);
        }
    }

    /**
     * Builds a padlock from filled rectangles: a body, a shackle made of three small fills above
     * it, and a keyhole. It fits an area about 11 pixels square whose top-left corner is (x, y).
     */
    private void drawLock(GuiGraphics context, int x, int y) {
        context.fill(x + 2, y + 5, x + 9, y + 11, 0xFFE8E8E4);
        context.renderOutline(x + 2, y + 5, 7, 6, LOCKED_DARK);
        context.fill(x + 4, y + 2, x + 7, y + 4, 0xFFE8E8E4);
        context.fill(x + 3, y + 3, x + 5, y + 6, 0xFFE8E8E4);
        context.fill(x + 6, y + 3, x + 8, y + 6, 0xFFE8E8E4);
        context.fill(x + 5, y + 8, x + 6, y + 10, LOCKED_DARK);
    }

    private void drawVerticalScrollbar(GuiGraphics context, Rect rect, int scroll, int maxScroll, int track, int thumb) {
        drawVerticalScrollbar(context, rect, scroll, maxScroll, track, thumb, 0);
    }

    /**
     * Thumb height follows the visible share of the content, with a floor of 12, and its top moves
     * linearly with scroll. Example: a 100-pixel area with maxScroll 50 gives barH = 10000/150 =
     * 66, and at scroll 25 barY = y + 25*34/50 = y + 17. Nothing is drawn when the content fits.
     */
    private void drawVerticalScrollbar(GuiGraphics context, Rect rect, int scroll, int maxScroll, int track, int thumb, int xOffset) {
        if (maxScroll <= 0) {
            return;
        }
        int barH = Math.max(12, rect.height() * rect.height() / (rect.height() + maxScroll));
        int barY = rect.y() + scroll * (rect.height() - barH) / maxScroll;
        // The 2-pixel track sits 4 pixels in from the right edge, plus xOffset; the thumb extends
        // 1 pixel past the track on each side.
        int trackLeft = rect.right() - 4 + xOffset;
        context.fill(trackLeft, rect.y() + 2, trackLeft + 2, rect.bottom() - 2, track);
        context.fill(trackLeft - 1, barY, trackLeft + 3, barY + barH, thumb);
    }

    /**
     * Returns the height used. Each line advances by lineStep, and the trailing 2-pixel gap is
     * dropped, so n lines give n*lineHeight + (n-1)*2, the same as wrappedHeight. Text that splits
     * into no lines still reports one line height. Math.max guards the split against a zero or
     * negative width.
     */
    private int drawWrapped(GuiGraphics context, Component text, int x, int y, int width, int color, boolean shadow) {
        int lineY = y;
        for (FormattedCharSequence line : this.font.split(text, Math.max(1, width))) {
            context.drawString(this.font, line, x, lineY, color, shadow);
            lineY += lineStep();
        }
        return Math.max(this.font.lineHeight, lineY - y - 2);
    }

    /**
     * Measures text without drawing it; scroll limits and selected-row heights use it, and it
     * always counts at least one line.
     */
    private int wrappedHeight(Component text, int width) {
        int lines = Math.max(1, this.font.split(text, Math.max(1, width)).size());
        return lines * this.font.lineHeight + (lines - 1) * 2;
    }

    private void drawCentered(GuiGraphics context, Component text, int centerX, int y, int color, boolean shadow) {
        drawCentered(context, text.getString(), centerX, y, color, shadow);
    }

    private void drawCentered(GuiGraphics context, String text, int centerX, int y, int color, boolean shadow) {
        context.drawString(this.font, text, centerX - this.font.width(text) / 2, y, color, shadow);
    }

    private void drawCenteredScaled(GuiGraphics context, Component text, int centerX, int y, int color, boolean shadow, float scale) {
        drawCenteredScaled(context, text.getString(), centerX, y, color, shadow, scale);
    }

    /**
     * Scaling the pose also scales positions, so the centre and top are divided by the scale
     * first. A centre of 100 at 0.76 becomes 132 in scaled space, which maps back to about 100 on
     * screen. The width is measured unscaled, which is what the scaled space needs. Push and pop
     * keep the scale out of later draws.
     */
    private void drawCenteredScaled(GuiGraphics context, String text, int centerX, int y, int color, boolean shadow, float scale) {
        PoseStack pose = context.pose();
        pose.pushPose();
        pose.scale(scale, scale, 1.0F);
        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);
        context.drawString(this.font, text, scaledCenterX - this.font.width(text) / 2, scaledY, color, shadow);
        pose.popPose();
    }

    private int lineStep() {
        return this.font.lineHeight + 2;
    }

    /**
     * floorMod wraps in both directions: with 4 sections, index 0 plus -1 gives 3, and index 3
     * plus 1 gives 0.
     */
    private void switchSection(int offset) {
        currentSectionIndex = Math.floorMod(currentSectionIndex + offset, SECTIONS.size());
    }

    private Section currentSection() {
        return SECTIONS.get(currentSectionIndex);
    }

    /**
     * Clicking a chosen node unchooses it. Choosing a node first removes any chosen node in the
     * same exclusive group. Both paths reset the list scroll, because the number of rows changed.
     */
    private void toggleNode(ContractNode node) {
        if (selected.contains(node.id())) {
            selected.remove(node.id());
            selectedListScroll = 0;
            return;
        }

        selected.removeIf(selectedId -> isSameExclusiveGroup(node, selectedId));
        selected.add(node.id());
        selectedListScroll = 0;
    }

    /**
     * Ids that match no node count as no conflict.
     */
    private boolean isSameExclusiveGroup(ContractNode node, String selectedId) {
        ContractNode selectedNode = findNode(selectedId);
        return selectedNode != null && node.exclusiveGroup().equals(selectedNode.exclusiveGroup());
    }

    /**
     * Linear search across every section; if ids repeat, the first match in section order wins.
     */
    private ContractNode findNode(String id) {
        for (Section section : SECTIONS) {
            for (ContractNode node : section.nodes()) {
                if (node.id().equals(id)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Locked nodes are included here, so they still show a tooltip; outside the viewport nothing
     * is hovered, which hides nodes that are scrolled out of view.
     */
    private ContractNode hoveredNode(Layout layout, Section section, int mouseX, int mouseY) {
        if (!layout.indicatorViewport().contains(mouseX, mouseY)) {
            return null;
        }
        for (ContractNode node : section.nodes()) {
            if (nodeRect(layout, section, node).contains(mouseX, mouseY)) {
                return node;
            }
        }
        return null;
    }

    /**
     * A node is locked when its definition is not unlocked, or when another member of its
     * exclusive group is chosen.
     */
    private boolean isLocked(ContractNode node) {
        return !node.unlocked() || hasExclusiveConflict(node);
    }

    private boolean hasExclusiveConflict(ContractNode node) {
        // A chosen node never conflicts with itself, so it stays clickable and can be unchosen.
        if (selected.contains(node.id())) {
            return false;
        }
        for (String selectedId : selected) {
            if (isSameExclusiveGroup(node, selectedId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isConnectedActive(ContractNode from, ContractNode to) {
        return selected.contains(from.id()) || selected.contains(to.id());
    }

    private int selectedRisk() {
        return ContractDefinitions.riskScore(selected);
    }

    /**
     * Returns the chosen nodes in section order; selected ids that match no node in SECTIONS are
     * left out.
     */
    private List<ContractNode> selectedNodes() {
        List<ContractNode> nodes = new ArrayList<>();
        for (Section section : SECTIONS) {
            for (ContractNode node : section.nodes()) {
                if (selected.contains(node.id())) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    // Drops the label before the first (full-width or latin) colon, if any text follows it.
    private Component cleanDescription(ContractNode node) {
        String description = node.description().getString();
        int fullWidthColon = description.indexOf('\uFF1A');
        int latinColon = description.indexOf(':');
        int splitAt;
        if (fullWidthColon < 0) {
            splitAt = latinColon;
        } else if (latinColon < 0) {
            splitAt = fullWidthColon;
        } else {
            splitAt = Math.min(fullWidthColon, latinColon);
        }
        // Example: "Speed: mobs move faster" becomes "mobs move faster". "Speed:" stays whole,
        // because nothing follows its only colon.
        if (splitAt >= 0 && splitAt + 1 < description.length()) {
            return Component.literal(description.substring(splitAt + 1).trim());
        }
        return Component.literal(description);
    }

    /**
     * The title column is the title's text width, held between 24 and 64 and never above
     * titleLimit; the description gets the rest minus 24. A 300-pixel list gives maxWidth 288, so
     * a 40-pixel title leaves a 224-pixel description. Row height is the taller wrapped block plus
     * 10, with a floor of 20.
     */
    private SelectedEntryLayout selectedEntryLayout(ContractNode node, Rect list) {
        int maxWidth = Math.max(40, list.width() - 12);
        int titleLimit = Math.max(18, maxWidth - 42);
        int titleWidth = Math.min(Math.min(64, titleLimit), Math.max(24, this.font.width(node.title().getString())));
        Component description = cleanDescription(node);
        int rowWidth = maxWidth;
        int descriptionWidth = Math.max(12, rowWidth - titleWidth - 24);
        int contentHeight = Math.max(wrappedHeight(node.title(), titleWidth), wrappedHeight(description, descriptionWidth));
        return new SelectedEntryLayout(rowWidth, Math.max(20, contentHeight + 10), titleWidth, descriptionWidth);
    }

    /**
     * Adds the same 4-pixel gap that drawSelectedList leaves after each row.
     */
    private int selectedRowHeight(ContractNode node, Rect list) {
        return selectedEntryLayout(node, list).height() + 4;
    }

    /**
     * Eight pixels pad the list, then each row adds its height plus its gap. Two 30-pixel rows in
     * a 60-pixel list give 8 + 34 + 34 = 76, so up to 16 pixels of scroll.
     */
    private int maxSelectedListScroll(Layout layout) {
        int contentHeight = 8;
        for (ContractNode node : selectedNodes()) {
            contentHeight += selectedRowHeight(node, layout.selectedList());
        }
        return Math.max(0, contentHeight - layout.selectedList().height());
    }

    private int maxLeftPanelScroll(Layout layout) {
        return Math.max(0, leftContentHeight(layout.leftContent().width()) - layout.leftContent().height());
    }

    private int maxPermanentScroll(Layout layout) {
        return Math.max(0, permanentContentHeight(layout.permanentContent().width()) - layout.permanentContent().height());
    }

    /**
     * Mirrors the steps in drawLeftContractPanel: 7 and 4 after the first two texts, 12 + 7 around
     * the divider, and 20 below the goal as bottom room. Changing a gap in only one of the two
     * places makes the scroll limit wrong.
     */
    private int leftContentHeight(int width) {
        int height = 0;
        height += wrappedHeight(Component.translatable("screen.ender_contract.operation_code"), width) + 7;
        height += wrappedHeight(Component.translatable("screen.ender_contract.operation_name"), width) + 4;
        height += wrappedHeight(Component.translatable("screen.ender_contract.operation_english"), width) + 19;
        height += wrappedHeight(Component.translatable("screen.ender_contract.operation_goal"), width) + 20;
        return height;
    }

    /**
     * Mirrors drawPermanentLine: each line is wrapped to the width minus the 14-pixel indent and
     * followed by a 6-pixel gap.
     */
    private int permanentContentHeight(int width) {
        int height = wrappedHeight(Component.translatable("screen.ender_contract.permanent_title"), width) + 10;
        for (Component line : permanentLines()) {
            height += wrappedHeight(line, Math.max(1, width - 14)) + 6;
        }
        return height;
    }

    /**
     * Six fixed rule lines; the first takes 15 as its format argument. Drawing and measuring both
     * call this, so they always work on the same list.
     */
    private List<Component> permanentLines() {
        return List.of(
                Component.translatable("screen.ender_contract.permanent_target_lives", 15),
                Component.translatable("screen.ender_contract.permanent_hard_difficulty"),
                Component.translatable("screen.ender_contract.permanent_non_player_no_target"),
                Component.translatable("screen.ender_contract.permanent_dragon_vertical_speed"),
                Component.translatable("screen.ender_contract.permanent_end_domain"),
                Component.translatable("screen.ender_contract.permanent_no_spawn_invulnerability")
        );
    }

    /**
     * Content height is the rows at 22 pixels each, with 8-pixel gaps between rows. Four rows give
     * 4*22 + 3*8 = 112, so a 90-pixel viewport allows 22 pixels of scroll.
     */
    private int maxIndicatorScroll(Layout layout, Section section) {
        Rect viewport = layout.indicatorViewport();
        int rowCount = indicatorRows(layout, section).size();
        int contentHeight = rowCount * nodeSize(layout, section) + Math.max(0, rowCount - 1) * INDICATOR_GAP;
        return Math.max(0, contentHeight - viewport.height());
    }

    /**
     * Places the node at its column and row times the 30-pixel step from the viewport's top-left,
     * shifted up by the grid scroll. The row arrangement is rebuilt on every call, so drawing and
     * hit tests agree with the current viewport width.
     */
    private Rect nodeRect(Layout layout, Section section, ContractNode node) {
        Rect viewport = layout.indicatorViewport();
        int size = nodeSize(layout, section);
        IndicatorPosition position = indicatorPosition(layout, section, node);
        return new Rect(
                viewport.x() + position.column() * indicatorStep(layout, section),
                viewport.y() + position.row() * indicatorStep(layout, section) - indicatorScroll,
                size,
                size
        );
    }

    /**
     * Fixed size; the arguments are not used.
     */
    private int nodeSize(Layout layout, Section section) {
        return 22;
    }

    private int indicatorStep(Layout layout, Section section) {
        return nodeSize(layout, section) + INDICATOR_GAP;
    }

    /**
     * One gap is added to the width because the last column needs no trailing gap: a 292-pixel
     * viewport gives (292+8)/30 = 10 columns. At least one column is returned.
     */
    private int indicatorColumns(Layout layout, Section section) {
        Rect viewport = layout.indicatorViewport();
        return Math.max(1, (viewport.width() + INDICATOR_GAP) / indicatorStep(layout, section));
    }

    /**
     * Finds the node by record equality within the rows; a node that is not found falls back to
     * the top-left cell.
     */
    private IndicatorPosition indicatorPosition(Layout layout, Section section, ContractNode node) {
        List<IndicatorRow> rows = indicatorRows(layout, section);
        for (int i = 0; i < rows.size(); i++) {
            IndicatorRow row = rows.get(i);
            int index = row.nodes().indexOf(node);
            if (index >= 0) {
                return new IndicatorPosition(index, i);
            }
        }
        return new IndicatorPosition(0, 0);
    }

    /**
     * Lays out groups in two passes: first groups with two or more members, packed left to right,
     * then single-member groups. A group is never split across rows, which keeps each linked
     * group's line on a single row.
     */
    private List<IndicatorRow> indicatorRows(Layout layout, Section section) {
        List<IndicatorRow> rows = new ArrayList<>();
        List<ContractNode> current = new ArrayList<>();
        int columns = indicatorColumns(layout, section);
        int usedColumns = 0;

        for (IndicatorGroup group : indicatorGroups(section)) {
            if (group.nodes().size() > 1) {
                usedColumns = appendIndicatorGroup(rows, current, usedColumns, group, columns);
            }
        }

        // Closing the row here makes single-member groups start on a fresh row below the linked
        // groups.
        if (!current.isEmpty()) {
            rows.add(new IndicatorRow(new ArrayList<>(current)));
            current.clear();
            usedColumns = 0;
        }

        for (IndicatorGroup group : indicatorGroups(section)) {
            if (group.nodes().size() == 1) {
                usedColumns = appendIndicatorGroup(rows, current, usedColumns, group, columns);
            }
        }

        if (!current.isEmpty()) {
            rows.add(new IndicatorRow(new ArrayList<>(current)));
        }

        return rows;
    }

    /**
     * Starts a new row only when the current row is not empty and the group would overflow it.
     * With 10 columns and 8 used, a 3-member group moves to a new row; on an empty row a group is
     * placed whatever its size. Returns the updated count of used columns.
     */
    private int appendIndicatorGroup(List<IndicatorRow> rows, List<ContractNode> current, int usedColumns, IndicatorGroup group, int columns) {
        int groupWidth = group.nodes().size();
        if (usedColumns > 0 && usedColumns + groupWidth > columns) {
            rows.add(new IndicatorRow(new ArrayList<>(current)));
            current.clear();
            usedColumns = 0;
        }

        current.addAll(group.nodes());
        return usedColumns + groupWidth;
    }

    /**
     * Groups appear in the order their first member appears in the section, and members keep
     * section order.
     */
    private List<IndicatorGroup> indicatorGroups(Section section) {
        List<IndicatorGroup> groups = new ArrayList<>();
        for (ContractNode node : section.nodes()) {
            IndicatorGroup group = findIndicatorGroup(groups, node.exclusiveGroup());
            if (group == null) {
                group = new IndicatorGroup(node.exclusiveGroup(), new ArrayList<>());
                groups.add(group);
            }
            group.nodes().add(node);
        }
        return groups;
    }

    private IndicatorGroup findIndicatorGroup(List<IndicatorGroup> groups, String groupId) {
        for (IndicatorGroup group : groups) {
            if (group.group().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Builds every rectangle from the screen size: a centred panel between 320x236 and 820x460,
     * split about 30/70 with a 5-pixel gap. The right column is split about 60/40 into the section
     * grid and the selected panel. For 640x360: margin 14, panel 612x332 at (14,14), left 183,
     * right 424, grid panel 199 high, selected panel 128.
     */
    private Layout createLayout() {
        int margin = Math.max(6, Math.min(14, this.width / 40));
        int panelWidth = Math.max(320, Math.min(this.width - margin * 2, 820));
        int panelHeight = Math.max(236, Math.min(this.height - margin * 2, 460));
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        int gap = 5;
        int leftWidth = Math.max(108, panelWidth * 30 / 100);
        int rightWidth = panelWidth - leftWidth - gap;
        int selectorHeight = Math.max(126, panelHeight * 60 / 100);
        int selectedHeight = panelHeight - selectorHeight - gap;

        Rect leftPanel = new Rect(panelX, panelY, leftWidth, panelHeight);
        // The fixed-rules box starts 52 percent of the way down the left panel; the briefing text
        // uses the space above it.
        int permanentTop = leftPanel.y() + leftPanel.height() * 52 / 100;
        Rect leftContent = new Rect(leftPanel.x() + 12, leftPanel.y() + 14, leftPanel.width() - 24, Math.max(44, permanentTop - leftPanel.y() - 26));
        Rect permanentBox = new Rect(leftPanel.x() + 10, permanentTop, leftPanel.width() - 20, Math.max(76, leftPanel.bottom() - permanentTop - 12));
        Rect permanentContent = new Rect(permanentBox.x() + 14, permanentBox.y() + 13, permanentBox.width() - 28, Math.max(28, permanentBox.height() - 24));
        Rect selectorPanel = new Rect(panelX + leftWidth + gap, panelY, rightWidth, selectorHeight);
        Rect selectedPanel = new Rect(selectorPanel.x(), selectorPanel.bottom() + gap, rightWidth, selectedHeight);

        int arrowSize = Math.max(18, Math.min(24, selectorHeight / 6));
        Rect previous = new Rect(selectorPanel.x() + 10, selectorPanel.y() + 10, arrowSize, arrowSize);
        Rect next = new Rect(selectorPanel.right() - 10 - arrowSize, selectorPanel.y() + 10, arrowSize, arrowSize);
        Rect indicatorViewport = new Rect(selectorPanel.x() + 14, selectorPanel.y() + 44, selectorPanel.width() - 28, Math.max(48, selectorPanel.height() - 58));

        // The action column is a fifth of the selected panel's width, held between 58 and 76, with
        // the score box above the start button. The list fills the space to its left; a 424-pixel
        // panel gives a 76-pixel column and a 320-pixel list.
        int actionWidth = Math.max(58, Math.min(76, selectedPanel.width() / 5));
        int actionX = selectedPanel.right() - 10 - actionWidth;
        int actionTop = selectedPanel.y() + 28;
        int scoreHeight = Math.max(24, Math.min(32, (selectedPanel.height() - 44) / 2));
        Rect score = new Rect(actionX, actionTop, actionWidth, scoreHeight);
        Rect start = new Rect(actionX, score.bottom() + 6, actionWidth, Math.max(28, selectedPanel.bottom() - 10 - score.bottom() - 6));
        Rect list = new Rect(selectedPanel.x() + 10, selectedPanel.y() + 28, Math.max(78, actionX - selectedPanel.x() - 18), Math.max(28, selectedPanel.height() - 38));

        return new Layout(leftPanel, leftContent, permanentBox, permanentContent, selectorPanel, selectedPanel, previous, next, indicatorViewport, list, score, start);
    }

    /**
     * When min exceeds max, the result is min, which keeps scroll offsets at 0 when their maximum
     * is 0.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static List<ContractNode> sectionNodes(String section) {
        return ContractDefinitions.section(section).stream()
                .map(ContractNode::new)
                .toList();
    }

    /**
     * All the rectangles for one frame; createLayout rebuilds them for every render, click and
     * scroll event rather than storing them.
     */
    private record Layout(
            Rect leftPanel,
            Rect leftContent,
            Rect permanentBox,
            Rect permanentContent,
            Rect selectorPanel,
            Rect selectedPanel,
            Rect previousSectionButton,
            Rect nextSectionButton,
            Rect indicatorViewport,
            Rect selectedList,
            Rect scoreBox,
            Rect startButton
    ) {
    }

    private record SelectedEntryLayout(int width, int height, int titleWidth, int descriptionWidth) {
    }

    private record Section(String id, List<ContractNode> nodes) {

        private Component title() {
            return Component.translatable("screen.ender_contract.section." + id);
        }
    }

    /**
     * Thin view over a ContractDefinition. Record equality comes from the definition, and the
     * indexOf in indicatorPosition relies on that.
     */
    private record ContractNode(ContractDefinition definition) {

        private String id() {
            return definition.id();
        }

        private String exclusiveGroup() {
            return definition.exclusiveGroup();
        }

        private int risk() {
            return definition.risk();
        }

        private boolean unlocked() {
            return definition.unlocked();
        }

        private Component title() {
            return Component.translatable(definition.titleKey());
        }

        private Component description() {
            return Component.translatable(definition.descriptionKey());
        }
    }

    /**
     * The node list is mutable; indicatorGroups appends to it while grouping.
     */
    private record IndicatorGroup(String group, List<ContractNode> nodes) {
    }

    private record IndicatorRow(List<ContractNode> nodes) {
    }

    private record IndicatorPosition(int column, int row) {
    }

    /**
     * contains is half-open: the right and bottom edges are excluded, which matches the exclusive
     * end of fill.
     */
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
