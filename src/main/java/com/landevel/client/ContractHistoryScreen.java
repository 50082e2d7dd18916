/*
 * Lists recorded contract runs from ContractHistoryStore, newest first, in a scrollable panel
 * under a stats bar that shows the record count and best score. init loads and sorts the entries
 * and lays out the list and back button. render draws the stats, rows and button and rebuilds
 * rowHits. mouseClicked opens ContractRunDetailsScreen for the clicked row's summary. Each row
 * shows the date, score and a leaderboard note when eligibility fails, the players, and a tail
 * with completion time, contract count and seed cut to fit the row. The operation id given to the
 * constructor is normalized and used in the title.
 */
package com.landevel.client;

import com.landevel.ContractRunSummary;
import com.landevel.LandeVelCompletion;
import com.landevel.contract.ContractOperations;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public final class ContractHistoryScreen extends Screen {
   private static final int BACKGROUND = -1908001;
   private static final int PANEL = -723728;
   private static final int PANEL_HOVER = -1;
   private static final int OUTLINE = -14868444;
   private static final int MUTED = -10459540;
   private static final int BLUE = -15306039;
   private static final int BLUE_HOVER = -14317848;
   private static final int BLUE_DARK = -16040336;
   private static final int RED = -2810338;
   private static final int TEXT = -14670806;
   private static final int TEXT_WHITE = -526349;
   private static final int ROW_HEIGHT = 48;
   private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
   /**
    * Empty until init and replaced on each init, so runs stored while the screen is open appear
    * only after init runs again.
    */
   private List<ContractHistoryStore.Entry> entries = List.of();
   /**
    * Holds one entry per row drawn in the last frame; it is cleared at the start of each render.
    */
   private final List<ContractHistoryScreen.RowHit> rowHits = new ArrayList<>();
   private final Screen returnScreen;
   private final String operationId;
   /**
    * Pixels the rows are shifted upward; 0 shows the newest entry at the top.
    */
   private int scroll;
   private ContractHistoryScreen.Rect listBox = new ContractHistoryScreen.Rect(0, 0, 0, 0);
   private ContractHistoryScreen.Rect backButton = new ContractHistoryScreen.Rect(0, 0, 0, 0);

   public ContractHistoryScreen() {
      // Without arguments it returns to a new TitleScreen and uses ENDER_0.
      this(new TitleScreen(), ContractOperations.ENDER_0);
   }

   public ContractHistoryScreen(Screen returnScreen) {
      this(returnScreen, ContractOperations.ENDER_0);
   }

   public ContractHistoryScreen(Screen returnScreen, String operationId) {
      // The display key is built from the normalized id, so the title and the stored operationId
      // agree.
      super(Component.translatable("screen.ender_contract.history.operation_title", Component.translatable("screen.ender_contract.operation_display." + ContractOperations.normalize(operationId))));
      this.returnScreen = returnScreen;
      this.operationId = ContractOperations.normalize(operationId);
   }

   protected void init() {
      // Sorted by recordedAt in descending order, and a sorted ordered stream keeps ties in load
      // order. Times 100, 300 and 200 come out as 300, 200, 100.
      this.entries = ContractHistoryStore.load().stream().sorted(Comparator.comparingLong(ContractHistoryStore.Entry::recordedAt).reversed()).toList();
      int margin = 16;
      // Width is the screen width minus 32, kept within 280..620; the stats bar in render uses the
      // same formula, so both line up.
      int width = Math.min(620, Math.max(280, this.width - margin * 2));
      int x = (this.width - width) / 2;
      int top = 82;
      // The 82 pixels above hold the title and the 32-tall stats bar at y 40; 54 pixels are left
      // below for the back button; the height is at least 80.
      this.listBox = new ContractHistoryScreen.Rect(x, top, width, Math.max(80, this.height - top - 54));
      // 104 wide, centred by subtracting half, with its top 38 pixels above the screen bottom.
      this.backButton = new ContractHistoryScreen.Rect(this.width / 2 - 52, this.height - 38, 104, 24);
      // A resize can lower maxScroll, so the kept offset is clamped again.
      this.scroll = this.clamp(this.scroll, 0, this.maxScroll());
   }

   public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
      // Clamped every frame so the offset stays within 0..maxScroll for the current entries and
      // list height.
      this.scroll = this.clamp(this.scroll, 0, this.maxScroll());
      // Old hits hold last frame's positions and must go before rows are drawn.
      this.rowHits.clear();
      graphics.fill(0, 0, this.width, this.height, BACKGROUND);
      this.drawCentered(graphics, this.title, this.width / 2, 18, RED, false);
      int statsWidth = Math.min(620, Math.max(280, this.width - 32));
      int statsX = (this.width - statsWidth) / 2;
      int statsY = 40;
      graphics.fill(statsX, statsY, statsX + statsWidth, statsY + 32, PANEL);
      graphics.renderOutline(statsX, statsY, statsWidth, 32, OUTLINE);
      Component records = Component.translatable("screen.ender_contract.history.records", this.entries.size());
      // The best score is computed over all loaded entries on every frame.
      Component best = Component.translatable("screen.ender_contract.history.best_score", ContractHistoryStore.highestScore(this.entries));
      graphics.drawString(this.font, records, statsX + 12, statsY + 11, BLUE, false);
      // Right-aligned 12 pixels inside the stats bar by subtracting the text width.
      graphics.drawString(this.font, best, statsX + statsWidth - 12 - this.font.width(best), statsY + 11, RED, false);
      graphics.fill(this.listBox.x(), this.listBox.y(), this.listBox.right(), this.listBox.bottom(), PANEL);
      graphics.renderOutline(this.listBox.x(), this.listBox.y(), this.listBox.width(), this.listBox.height(), OUTLINE);
      // The 4-pixel inset clips rows that are partly scrolled past an edge.
      graphics.enableScissor(this.listBox.x() + 4, this.listBox.y() + 4, this.listBox.right() - 4, this.listBox.bottom() - 4);
      this.drawRows(graphics, mouseX, mouseY);
      graphics.disableScissor();
      // Drawn after the scissor ends: the bar spans from 6 to 2 pixels inside the right edge,
      // which would cross the 4-pixel clip.
      this.drawScrollbar(graphics);
      this.drawButton(graphics, this.backButton, Component.translatable("screen.ender_contract.history.back"), this.backButton.contains(mouseX, mouseY));
   }

   public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
      if (this.listBox.contains(mouseX, mouseY)) {
         // Each wheel step of 1.0 moves 22 pixels; a positive amount moves toward the newest
         // entries.
         this.scroll = this.clamp(this.scroll - (int)Math.round(verticalAmount * 22.0), 0, this.maxScroll());
         return true;
      } else {
         return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
      }
   }

   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      if (button != 0) {
         return super.mouseClicked(mouseX, mouseY, button);
      } else if (this.backButton.contains(mouseX, mouseY)) {
         LandeVelClient.playButtonClick();
         this.minecraft.setScreen(this.returnScreen);
         return true;
      } else {
         // The loop stops at the first hit that holds the point inside listBox. If none matches,
         // it still returns true, so the click is consumed.
         Iterator<ContractHistoryScreen.RowHit> hitIterator = this.rowHits.iterator();

         ContractHistoryScreen.RowHit hit;
         do {
            if (!hitIterator.hasNext()) {
               return true;
            }

            hit = hitIterator.next();
         } while(!hit.rect().contains(mouseX, mouseY) || !this.listBox.contains(mouseX, mouseY));

         LandeVelClient.playButtonClick();
         // The details screen gets the run's summary and this screen to return to.
         this.minecraft.setScreen(new ContractRunDetailsScreen(hit.entry().summary(), this));
         return true;
      }
   }

   /**
    * Esc closes the screen, and onClose then returns to returnScreen.
    */
   public boolean shouldCloseOnEsc() {
      return true;
   }

   public void onClose() {
      this.minecraft.setScreen(this.returnScreen);
   }

   /**
    * Rows are 42 tall at a step of 48, leaving a 6-pixel gap, and start 8 pixels inside the list,
    * shifted by scroll.
    */
   private void drawRows(GuiGraphics graphics, int mouseX, int mouseY) {
      int x = this.listBox.x() + 8;
      int y = this.listBox.y() + 8 - this.scroll;
      int width = this.listBox.width() - 16;
      // With no entries only a message is drawn and no hits are added, so clicks in the list do
      // nothing.
      if (this.entries.isEmpty()) {
         this.drawCentered(graphics, Component.translatable("screen.ender_contract.history.empty"), this.listBox.x() + this.listBox.width() / 2, this.listBox.y() + 24, MUTED, false);
      } else {
         Iterator<ContractHistoryStore.Entry> entryIterator = this.entries.iterator();

         while(entryIterator.hasNext()) {
            ContractHistoryStore.Entry entry = entryIterator.next();
            ContractHistoryScreen.Rect row = new ContractHistoryScreen.Rect(x, y, width, 42);
            // The overlap test is inclusive; a row that only touches the list edge is drawn and
            // the scissor cuts it.
            if (row.bottom() >= this.listBox.y() && row.y() <= this.listBox.bottom()) {
               boolean hovered = row.contains(mouseX, mouseY);
               graphics.fill(row.x(), row.y(), row.right(), row.bottom(), hovered ? PANEL_HOVER : -1250073);
               graphics.renderOutline(row.x(), row.y(), row.width(), row.height(), hovered ? BLUE : -4801600);
               this.drawRow(graphics, row, entry);
               this.rowHits.add(new ContractHistoryScreen.RowHit(row, entry));
            }

            // y advances for every entry, drawn or not, so positions depend only on sort order.
            y += ROW_HEIGHT;
         }

      }
   }

   private void drawRow(GuiGraphics graphics, ContractHistoryScreen.Rect row, ContractHistoryStore.Entry entry) {
      ContractRunSummary summary = entry.summary();
      // recordedAt is read as epoch milliseconds and shown in the system's default time zone.
      String date = LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.recordedAt()), ZoneId.systemDefault()).format(DATE_FORMAT);
      MutableComponent top = Component.literal(date).append(Component.literal("  ")).append(Component.translatable("screen.ender_contract.success.details_score")).append(Component.literal(" ")).append(Component.literal(String.valueOf(summary.score())));
      // The leaderboard note is added only when ContractHistoryStore.isLeaderboardEligible returns
      // false for this summary.
      if (!ContractHistoryStore.isLeaderboardEligible(summary)) {
         top.append(Component.literal("  ")).append(Component.translatable("screen.ender_contract.history.not_leaderboard"));
      }

      graphics.drawString(this.font, top, row.x() + 8, row.y() + 7, RED, false);
      Component players = Component.translatable("screen.ender_contract.history.players", String.join(", ", summary.participants()));
      graphics.drawString(this.font, players, row.x() + 8, row.y() + 22, TEXT, false);
      Component tail = Component.translatable("screen.ender_contract.history.time", this.completionTime(summary)).append(Component.literal("  ")).append(Component.translatable("screen.ender_contract.history.contracts", summary.selectedContracts().size())).append(Component.literal("  ")).append(Component.translatable("screen.ender_contract.history.seed", summary.seed()));
      // Right-aligns the tail 8 pixels from the row's right edge, with its width capped at row
      // width minus 16. Row x 100, width 600 and tail width 200 give tailX 492 and a drawable
      // width of 200; a wider tail starts at x 108 and is cut.
      int tailX = row.x() + row.width() - 8 - Math.min(this.font.width(tail), row.width() - 16);
      this.drawClamped(graphics, tail, tailX, row.y() + 22, row.right() - 8 - tailX, MUTED);
   }

   private void drawClamped(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
      // Wraps to the given width and draws only the first line, so overflow is dropped. Math.max
      // keeps the width at least 1.
      List<FormattedCharSequence> lines = this.font.split(text, Math.max(1, width));
      if (!lines.isEmpty()) {
         graphics.drawString(this.font, lines.get(0), x, y, color, false);
      }

   }

   /**
    * Uses the first segment that is the final-completion segment and is marked completed; without
    * one the text is "N/A".
    */
   private String completionTime(ContractRunSummary summary) {
      return summary.segmentTimes().stream().filter((segment) -> {
         return LandeVelCompletion.SEGMENT_FINAL_COMPLETION.equals(segment.segment()) && segment.completed();
      }).findFirst().map((segment) -> {
         return this.formatTicks(segment.ticks());
      }).orElse("N/A");
   }

   private String formatTicks(int ticks) {
      // 20 ticks make a second, the remainder is truncated, and negatives count as 0. 7250 ticks
      // give 362 seconds, shown as 06:02; minutes are not capped, so 3600 seconds show as 60:00.
      int totalSeconds = Math.max(0, ticks) / 20;
      int minutes = totalSeconds / 60;
      int seconds = totalSeconds % 60;
      return String.format("%02d:%02d", minutes, seconds);
   }

   private int maxScroll() {
      // Each entry takes 48 pixels, plus 8 of padding at top and bottom. Ten entries give 496;
      // with a list 300 tall, max scroll is 196.
      int contentHeight = this.entries.size() * ROW_HEIGHT + 16;
      return Math.max(0, contentHeight - this.listBox.height());
   }

   private void drawScrollbar(GuiGraphics graphics) {
      int maxScroll = this.maxScroll();
      if (maxScroll > 0) {
         // Bar length follows the visible share, h*h/(h+max), at least 16. A list 300 tall with
         // max 196 gives 90000 / 496 = 181.
         int barHeight = Math.max(16, this.listBox.height() * this.listBox.height() / (this.listBox.height() + maxScroll));
         // Moves the bar over the free track in proportion to scroll. With 300, 181 and 196,
         // scroll 98 gives 98 * 119 / 196 = 59 pixels down.
         int barY = this.listBox.y() + this.scroll * (this.listBox.height() - barHeight) / maxScroll;
         int x = this.listBox.right() - 5;
         graphics.fill(x, this.listBox.y() + 4, x + 2, this.listBox.bottom() - 4, -4735807);
         graphics.fill(x - 1, barY, x + 3, barY + barHeight, BLUE);
      }
   }

   private void drawButton(GuiGraphics graphics, ContractHistoryScreen.Rect rect, Component text, boolean hovered) {
      // Hover changes only the base fill; the dark bottom strip and outline stay the same.
      graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), hovered ? BLUE_HOVER : BLUE);
      graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), BLUE_DARK);
      graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
      int centerX = rect.x() + rect.width() / 2;
      int centerY = rect.y() + rect.height() / 2;
      // Half the font line height (integer division) lifts the text to centre it vertically.
      this.drawCentered(graphics, text, centerX, centerY - this.font.lineHeight / 2, TEXT_WHITE, true);
   }

   private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
      String value = text.getString();
      graphics.drawString(this.font, value, centerX - this.font.width(value) / 2, y, color, shadow);
   }

   private int clamp(int value, int min, int max) {
      // If max is below min, min wins; maxScroll is never negative, so here the result stays
      // within 0..max.
      return Math.max(min, Math.min(max, value));
   }

   private static record Rect(int x, int y, int width, int height) {
      private int right() {
         return this.x + this.width;
      }

      private int bottom() {
         return this.y + this.height;
      }

      /**
       * Half-open: right() and bottom() are excluded, matching the end coordinates given to fill.
       */
      private boolean contains(double mouseX, double mouseY) {
         return mouseX >= this.x && mouseX < this.right() && mouseY >= this.y && mouseY < this.bottom();
      }
   }

   /**
    * Pairs a row rectangle from the last frame with the entry whose summary a click opens.
    */
   private static record RowHit(ContractHistoryScreen.Rect rect, ContractHistoryStore.Entry entry) {
   }
}
