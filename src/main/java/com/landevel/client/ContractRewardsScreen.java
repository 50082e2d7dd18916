/*
 * Shows a rewards screen that loads saved contract run history, draws the best score against the
 * total maximum score as a progress bar, and lists reward tasks in a scrollable, clipped box. Each
 * task's completion is worked out from the history entries when it is drawn. The disc task's claim
 * button is active only when the best score reaches the disc threshold and a world connection
 * exists. init computes the task box and back button that render and the mouse handlers reuse. The
 * claim button's rectangle is rebuilt during every frame's drawing, so clicks hit-test against the
 * last rendered layout.
 */
package com.landevel.client;

import com.landevel.ContractRunSummary;
import com.landevel.LandeVelItems;
import com.landevel.contract.ContractDefinitions;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class ContractRewardsScreen extends Screen {
    /**
     * Threshold shared by the best-score unlock check and the per-run SCORE_880 match.
     */
    private static final int DISC_REWARD_SCORE = 880;
    /**
     * Vertical gap between task rows, used both when drawing and when measuring content height so
     * the scroll range matches what is drawn.
     */
    private static final int TASK_GAP = 8;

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

    private final Screen returnScreen;
    /**
     * Reloaded on every init, including window resizes, so it reflects the history store at the
     * time the screen was laid out.
     */
    private List<ContractHistoryStore.Entry> historyEntries = List.of();
    private int bestScore;
    /**
     * Scroll offset in pixels, kept within 0 to maxTaskScroll; init clamps rather than resets it,
     * so a resize keeps the position where possible.
     */
    private int taskScroll;
    private Rect backButton = new Rect(0, 0, 0, 0);
    /**
     * Set only while the disc row is drawn; it stays empty when that row is scrolled out of view,
     * so it cannot be clicked.
     */
    private Rect claimButton = new Rect(0, 0, 0, 0);
    private Rect taskBox = new Rect(0, 0, 0, 0);

    public ContractRewardsScreen(Screen returnScreen) {
        super(Component.translatable("screen.ender_contract.rewards.title"));
        this.returnScreen = returnScreen;
    }

    @Override
    protected void init() {
        historyEntries = ContractHistoryStore.load();
        bestScore = ContractHistoryStore.highestScore(historyEntries);

        // The panel is 32 px narrower than the screen, bounded to 280..560; for example, width 400
        // gives 368 and panelX 16.
        int panelWidth = Math.min(560, Math.max(280, width - 32));
        int panelX = (width - panelWidth) / 2;
        int taskTop = 126;
        // The box keeps at least 70 px of height and leaves 58 px below it for the back button
        // placed at height - 40.
        taskBox = new Rect(panelX, taskTop, panelWidth, Math.max(70, height - taskTop - 58));
        backButton = new Rect(width / 2 - 52, height - 40, 104, 26);
        // Must run after taskBox is assigned, because maxTaskScroll depends on the box height.
        taskScroll = clamp(taskScroll, 0, maxTaskScroll());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Clamped again each frame so the offset stays valid even if the measured content height
        // changes.
        taskScroll = clamp(taskScroll, 0, maxTaskScroll());
        graphics.fill(0, 0, width, height, BACKGROUND);
        drawCentered(graphics, title, width / 2, 20, RED, false);

        // Same formula as init; only the task box is stored, so the milestone panel's position is
        // recomputed here.
        int panelWidth = Math.min(560, Math.max(280, width - 32));
        int panelX = (width - panelWidth) / 2;
        drawMilestone(graphics, panelX, 52, panelWidth);
        drawTasks(graphics, mouseX, mouseY);
        drawButton(graphics, backButton, Component.translatable("screen.ender_contract.history.back"),
                backButton.contains(mouseX, mouseY), true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; other buttons go to the default handling.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        if (backButton.contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            minecraft.setScreen(returnScreen);
            return true;
        }
        // The claim button is also tested against the task box because a partially scrolled row
        // can place the button outside the clipped, visible area.
        if (claimAvailable() && claimButton.contains(mouseX, mouseY) && taskBox.contains(mouseX, mouseY)) {
            LandeVelClient.playButtonClick();
            LandeVelClient.claimBattleplanEnderDiscReward();
            return true;
        }
        // Left clicks that miss both buttons are still reported as handled.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (taskBox.contains(mouseX, mouseY)) {
            // Each wheel unit moves 22 px, and scrolling up lowers the offset; for example, offset
            // 30 with amount 1.0 becomes 8, then it is clamped.
            taskScroll = clamp(taskScroll - (int) Math.round(verticalAmount * 22.0), 0, maxTaskScroll());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(returnScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Pauses the game only when the screen being returned to would.
        return returnScreen.isPauseScreen();
    }

    private void drawMilestone(GuiGraphics graphics, int x, int y, int width) {
        int maxScore = ContractDefinitions.totalMaxScore();
        graphics.fill(x, y, x + width, y + 62, PANEL);
        graphics.renderOutline(x, y, width, 62, OUTLINE);
        graphics.drawString(font, Component.translatable("screen.ender_contract.rewards.milestone"), x + 12, y + 10, TEXT, false);

        Component range = Component.translatable(
                "screen.ender_contract.rewards.progress_values", bestScore, maxScore);
        graphics.drawString(font, range, x + width - 12 - font.width(range), y + 10, MUTED, false);

        int barX = x + 12;
        int barY = y + 34;
        int barWidth = width - 24;
        graphics.fill(barX, barY, barX + barWidth, barY + 12, 0xFFD7D7D2);
        // Multiplying before dividing keeps integer precision; for example, barWidth 536, best 440
        // and max 1760 fill 134 px. Negative scores fill nothing, scores above the maximum fill
        // the whole bar, and a non-positive maximum avoids dividing by zero.
        int filled = maxScore <= 0 ? 0 : Math.min(barWidth, Math.max(0, bestScore) * barWidth / maxScore);
        graphics.fill(barX, barY, barX + filled, barY + 12, RED);
        graphics.renderOutline(barX, barY, barWidth, 12, OUTLINE);
    }

    private void drawTasks(GuiGraphics graphics, int mouseX, int mouseY) {
        // Reset first so a stale rectangle from an earlier frame cannot receive clicks if the disc
        // row is not drawn this frame.
        claimButton = new Rect(0, 0, 0, 0);
        graphics.fill(taskBox.x(), taskBox.y(), taskBox.right(), taskBox.bottom(), PANEL);
        graphics.renderOutline(taskBox.x(), taskBox.y(), taskBox.width(), taskBox.height(), OUTLINE);
        // Clips row drawing 4 px inside the box outline so scrolled rows do not paint over the
        // border.
        graphics.enableScissor(taskBox.x() + 4, taskBox.y() + 4, taskBox.right() - 4, taskBox.bottom() - 4);

        // Rows start 8 px below the box top, shifted up by the current scroll offset.
        int y = taskBox.y() + 8 - taskScroll;
        int rowX = taskBox.x() + 8;
        int rowWidth = taskBox.width() - 16;
        for (RewardTask task : TASKS) {
            int height = taskHeight(task, rowWidth);
            Rect row = new Rect(rowX, y, rowWidth, height);
            // Only draw rows that intersect the visible task box
            if (row.bottom() >= taskBox.y() && row.y() <= taskBox.bottom()) {
                drawTask(graphics, task, row, mouseX, mouseY);
            }
            // Advances even for skipped rows, so row positions stay consistent with
            // taskContentHeight.
            y += height + TASK_GAP;
        }

        graphics.disableScissor();
        drawScrollbar(graphics);
    }

    private void drawTask(GuiGraphics graphics, RewardTask task, Rect row, int mouseX, int mouseY) {
        boolean completed = taskCompleted(task);
        boolean hovered = row.contains(mouseX, mouseY);
        graphics.fill(row.x(), row.y(), row.right(), row.bottom(), PANEL);
        graphics.fill(row.x(), row.y(), row.right(), row.bottom(), hovered ? PANEL_HOVER : PANEL);
        graphics.renderOutline(row.x(), row.y(), row.width(), row.height(), completed ? RED : 0xFFB6BBC0);
        graphics.fill(row.x(), row.bottom() - 3, row.right(), row.bottom(), completed ? RED_DARK : 0xFFD7D7D2);

        if (task.discReward()) {
            graphics.renderItem(new ItemStack(LandeVelItems.MUSIC_DISC_BATTLEPLAN_ENDER.get()), row.x() + 12, row.y() + 18);
        } else {
            // Centres the 16 px marker vertically within the row.
            drawTaskMarker(graphics, row.x() + 12, row.y() + row.height() / 2 - 8, completed);
        }

        int rightWidth = 82;
        int titleX = row.x() + 38;
        // The 52 px margin plus the 82 px right column match taskHeight, so the wrapped line count
        // here equals the one used to size the row.
        int titleWidth = row.width() - 52 - rightWidth;
        int lineY = row.y() + 9;
        for (FormattedCharSequence line : font.split(Component.translatable(task.titleKey()), Math.max(1, titleWidth))) {
            graphics.drawString(font, line, titleX, lineY, TEXT, false);
            lineY += font.lineHeight + 2;
        }

        Component status = task.discReward()
                ? Component.translatable("screen.ender_contract.rewards.task_reward_disc")
                : Component.translatable(completed ? "screen.ender_contract.rewards.completed" : "screen.ender_contract.rewards.incomplete");
        graphics.drawString(font, status, titleX, lineY + 1, completed ? RED : MUTED, false);

        // A 72x26 slot is placed 16 px from the row's right edge and centred vertically.
        Rect action = new Rect(row.right() - 88, row.y() + row.height() / 2 - 13, 72, 26);
        if (task.discReward()) {
            claimButton = action;
            drawButton(graphics, claimButton, claimText(), claimButton.contains(mouseX, mouseY), claimAvailable());
        } else {
            drawStatus(graphics, action,
                    Component.translatable(completed ? "screen.ender_contract.rewards.completed" : "screen.ender_contract.rewards.incomplete"),
                    completed);
        }
    }

    private void drawTaskMarker(GuiGraphics graphics, int x, int y, boolean completed) {
        // Two overlapping 10x10 squares are placed diagonally inside a 16x16 outline and are
        // tinted red once the task is complete.
        graphics.fill(x + 6, y, x + 16, y + 10, completed ? RED : 0xFF9EA4AA);
        graphics.fill(x, y + 6, x + 10, y + 16, completed ? RED : 0xFF9EA4AA);
        graphics.renderOutline(x, y, 16, 16, OUTLINE);
    }

    /**
     * The locked message takes priority, so a player below the threshold sees "locked" even
     * outside a world.
     */
    private Component claimText() {
        if (!bestScoreReached()) {
            return Component.translatable("screen.ender_contract.rewards.locked");
        }
        if (!inGame()) {
            return Component.translatable("screen.ender_contract.rewards.enter_world");
        }
        return Component.translatable("screen.ender_contract.rewards.claim");
    }

    private boolean bestScoreReached() {
        return bestScore >= DISC_REWARD_SCORE;
    }

    private boolean claimAvailable() {
        return bestScoreReached() && inGame();
    }

    private boolean taskCompleted(RewardTask task) {
        // The score task uses the overall best score rather than the leaderboard-eligibility
        // filter applied below. Every other task needs at least one eligible run that satisfies
        // its condition on its own.
        if (task.kind() == TaskKind.SCORE_880) {
            return bestScoreReached();
        }
        return historyEntries.stream()
                .filter(entry -> ContractHistoryStore.isLeaderboardEligible(entry.summary()))
                .map(ContractHistoryStore.Entry::summary)
                .anyMatch(summary -> taskMatches(task.kind(), summary));
    }

    private boolean taskMatches(TaskKind kind, ContractRunSummary summary) {
        List<String> selectedContracts = summary.selectedContracts();
        return switch (kind) {
            case SCORE_880 -> summary.score() >= DISC_REWARD_SCORE;
            case DECAY_ENEMY -> ContractDefinitions.isSectionBonusActive("decay", selectedContracts)
                    && ContractDefinitions.isSectionBonusActive("enemy", selectedContracts);
            case MOUNTAIN_RUIN -> ContractDefinitions.isSectionBonusActive("mountain", selectedContracts)
                    && ContractDefinitions.isSectionBonusActive("ruin", selectedContracts);
            // All five contract IDs must be selected in the same run, and duplicates in the list
            // are harmless. Set.copyOf throws if the list holds a null element.
            case END_ASSAULT -> Set.copyOf(selectedContracts)
                    .containsAll(Set.of("overture_3", "act_1", "act_2", "unbroken", "finale"));
        };
    }

    private boolean inGame() {
        Minecraft client = Minecraft.getInstance();
        // Both a local player and a network connection are needed, so the title menu and loading
        // states count as not in a game.
        return client.player != null && client.getConnection() != null;
    }

    private int taskHeight(RewardTask task, int rowWidth) {
        int titleWidth = Math.max(1, rowWidth - 52 - 82);
        int lines = Math.max(1, font.split(Component.translatable(task.titleKey()), titleWidth).size());
        // Rows are at least 58 px tall. With a line height of 9, one title line gives 20 + 11 + 9
        // = 40, so 58 is used; three lines give 62.
        return Math.max(58, 20 + lines * (font.lineHeight + 2) + font.lineHeight);
    }

    private int maxTaskScroll() {
        // Zero when all rows fit; for example, 300 px of content in a 200 px box allows 100 px of
        // scrolling.
        return Math.max(0, taskContentHeight() - taskBox.height());
    }

    private int taskContentHeight() {
        // Before init the task box is empty, so no content is measured.
        if (taskBox.width() <= 0) {
            return 0;
        }
        int width = taskBox.width() - 16;
        // Starts with 16 px for the top and bottom padding; each row also adds a trailing gap,
        // including the last row.
        int height = 16;
        for (RewardTask task : TASKS) {
            height += taskHeight(task, width) + TASK_GAP;
        }
        return height;
    }

    private void drawScrollbar(GuiGraphics graphics) {
        int maxScroll = maxTaskScroll();
        if (maxScroll <= 0) {
            return;
        }
        // The thumb size is proportional to the visible fraction, with a minimum of 16 px; a 200
        // px box with 100 px of scroll gives 40000 / 300 = 133.
        int barHeight = Math.max(16, taskBox.height() * taskBox.height() / (taskBox.height() + maxScroll));
        // Maps the offset linearly onto the track, so the thumb sits at the top for 0 and at the
        // bottom for maxScroll.
        int barY = taskBox.y() + taskScroll * (taskBox.height() - barHeight) / maxScroll;
        int x = taskBox.right() - 5;
        graphics.fill(x, taskBox.y() + 4, x + 2, taskBox.bottom() - 4, 0xFFB7BCC1);
        graphics.fill(x - 1, barY, x + 3, barY + barHeight, RED);
    }

    private void drawButton(GuiGraphics graphics, Rect rect, Component text, boolean hovered, boolean active) {
        // Inactive buttons use grey regardless of hover, so a locked claim button does not
        // highlight.
        int fill = active ? (hovered ? BLUE_HOVER : BLUE) : 0xFF9EA4AA;
        int edge = active ? BLUE_DARK : 0xFF6B7076;
        graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), fill);
        graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), edge);
        graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
        drawCentered(graphics, text, rect.x() + rect.width() / 2, rect.y() + rect.height() / 2 - font.lineHeight / 2, WHITE, true);
    }

    private void drawStatus(GuiGraphics graphics, Rect rect, Component text, boolean completed) {
        graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), completed ? RED : 0xFF9EA4AA);
        graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), completed ? RED_DARK : 0xFF6B7076);
        graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
        drawCentered(graphics, text, rect.x() + rect.width() / 2, rect.y() + rect.height() / 2 - font.lineHeight / 2, WHITE, true);
    }

    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
        // Centres using the flattened string width, so any component styling is dropped.
        String value = text.getString();
        graphics.drawString(font, value, centerX - font.width(value) / 2, y, color, shadow);
    }

    private int clamp(int value, int min, int max) {
        // Returns min when max is below min; maxTaskScroll never returns a negative value, so
        // scroll bounds stay ordered.
        return Math.max(min, Math.min(max, value));
    }

    private enum TaskKind {
        SCORE_880,
        DECAY_ENEMY,
        MOUNTAIN_RUIN,
        END_ASSAULT
    }

    /**
     * discReward marks the row that shows the disc icon and the claim button instead of a status
     * badge.
     */
    private record RewardTask(String titleKey, TaskKind kind, boolean discReward) {
    }

    /**
     * List order sets the draw order from top to bottom, so the disc task appears first.
     */
    private static final List<RewardTask> TASKS = List.of(
            new RewardTask("screen.ender_contract.rewards.task_880", TaskKind.SCORE_880, true),
            new RewardTask("screen.ender_contract.rewards.task_decay_enemy", TaskKind.DECAY_ENEMY, false),
            new RewardTask("screen.ender_contract.rewards.task_mountain_ruin", TaskKind.MOUNTAIN_RUIN, false),
            new RewardTask("screen.ender_contract.rewards.task_end_assault", TaskKind.END_ASSAULT, false)
    );

    /**
     * Screen-space rectangle whose contains test is half-open: it includes the left and top edges
     * and excludes the right and bottom edges.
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
