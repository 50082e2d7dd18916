/*
 * Draws a scrollable list of contract operations, keeping those whose vanilla() is false, on a
 * full-screen panel. Each row shows a title, a subtitle, the best score and two buttons: one opens
 * ContractHistoryScreen for that operation, the other opens ContractRewardsScreen. init sizes the
 * list and back button from the screen size and loads the best score. render rebuilds buttonHits
 * on every frame as it draws rows, and mouseClicked tests clicks against those rectangles, so a
 * click acts on the last frame's layout. Scroll is a pixel offset clamped to 0..maxScroll in init,
 * render and mouseScrolled.
 */
package com.landevel.client;

import com.landevel.contract.ContractOperation;
import com.landevel.contract.ContractOperations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public final class ContractHistoryHubScreen extends Screen {
   private static final int BACKGROUND = -1908001;
   private static final int PANEL = -723728;
   private static final int PANEL_HOVER = -1;
   private static final int OUTLINE = -14868444;
   private static final int TEXT = -14670806;
   private static final int MUTED = -10459540;
   private static final int BLUE = -15306039;
   private static final int BLUE_HOVER = -14317848;
   private static final int BLUE_DARK = -16040336;
   private static final int RED = -2810338;
   private static final int RED_DARK = -7661801;
   private static final int WHITE = -526349;
   private static final int ROW_HEIGHT = 58;
   private final Screen parentScreen;
   /**
    * Cleared at the start of each render and refilled with two entries per visible row. Until the
    * first frame it is empty, so clicks on rows do nothing.
    */
   private final List<ContractHistoryHubScreen.ButtonHit> buttonHits = new ArrayList<>();
   /**
    * Pixels the list content is shifted upward; 0 shows the first row at the top.
    */
   private int scroll;
   /**
    * Read only in init, so the value shown changes only when init runs again, for example after a
    * resize or on reopening.
    */
   private int bestScore;
   /**
    * Zero-size until init, and contains on a zero-size Rect is always false, so early input
    * matches nothing.
    */
   private ContractHistoryHubScreen.Rect listBox = new ContractHistoryHubScreen.Rect(0, 0, 0, 0);
   private ContractHistoryHubScreen.Rect backButton = new ContractHistoryHubScreen.Rect(0, 0, 0, 0);

   public ContractHistoryHubScreen(Screen parentScreen) {
      super(Component.translatable("screen.ender_contract.history.contracts_title"));
      // A null parent falls back to a new TitleScreen, so back, Esc and isPauseScreen always have
      // a screen to use.
      this.parentScreen = parentScreen == null ? new TitleScreen() : parentScreen;
   }

   protected void init() {
      this.bestScore = ContractHistoryStore.highestScore(ContractHistoryStore.load());
      int margin = 16;
      // Panel width is the screen width minus margins, kept within 280..520. Screen 400 gives 368,
      // screen 1200 gives 520, and screen 250 gives 280, which is wider than the screen, so x
      // becomes (250 - 280) / 2 = -15.
      int width = Math.min(520, Math.max(280, this.width - margin * 2));
      int x = (this.width - width) / 2;
      int top = 54;
      // Leaves 54 pixels above for the title and 58 below for the back button, with at least 82 of
      // height. A screen 300 tall gives 188.
      this.listBox = new ContractHistoryHubScreen.Rect(x, top, width, Math.max(82, this.height - top - 58));
      // The 104-wide button is centred by subtracting half its width; being 26 tall, its bottom
      // edge sits 14 pixels above the screen bottom.
      this.backButton = new ContractHistoryHubScreen.Rect(this.width / 2 - 52, this.height - 40, 104, 26);
      // A resize can shrink the list and so lower maxScroll, so the kept offset is pulled back
      // into range.
      this.scroll = this.clamp(this.scroll, 0, this.maxScroll());
   }

   public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
      // maxScroll is recomputed from the current operation count, so clamping each frame keeps the
      // offset valid even if that count differs from init.
      this.scroll = this.clamp(this.scroll, 0, this.maxScroll());
      // Hits from the previous frame hold old scroll positions, so they must go before rows are
      // drawn again.
      this.buttonHits.clear();
      graphics.fill(0, 0, this.width, this.height, BACKGROUND);
      this.drawCentered(graphics, this.title, this.width / 2, 20, RED, false);
      graphics.fill(this.listBox.x(), this.listBox.y(), this.listBox.right(), this.listBox.bottom(), PANEL);
      graphics.renderOutline(this.listBox.x(), this.listBox.y(), this.listBox.width(), this.listBox.height(), OUTLINE);
      // The scissor is inset 6 pixels so rows partly scrolled past an edge are cut inside the
      // outline.
      graphics.enableScissor(this.listBox.x() + 6, this.listBox.y() + 6, this.listBox.right() - 6, this.listBox.bottom() - 6);
      this.drawOperations(graphics, mouseX, mouseY);
      graphics.disableScissor();
      // Drawn after the scissor ends, because the bar sits 5 pixels from the right edge, which the
      // 6-pixel inset would clip.
      this.drawScrollbar(graphics);
      this.drawButton(graphics, this.backButton, Component.translatable("screen.ender_contract.history.back"), this.backButton.contains(mouseX, mouseY), BLUE, BLUE_DARK);
   }

   public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
      if (this.listBox.contains(mouseX, mouseY)) {
         // Each wheel step of 1.0 moves 20 pixels, and a positive amount moves toward the top.
         // Scroll 30 with amount 1 gives 10; with amount -2 it gives 70, then it is clamped to
         // maxScroll.
         this.scroll = this.clamp(this.scroll - (int)Math.round(verticalAmount * 20.0), 0, this.maxScroll());
         return true;
      } else {
         return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
      }
   }

   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      // Only the left button is handled here; other buttons get the default Screen handling.
      if (button != 0) {
         return super.mouseClicked(mouseX, mouseY, button);
      } else if (this.backButton.contains(mouseX, mouseY)) {
         LandeVelClient.playButtonClick();
         this.minecraft.setScreen(this.parentScreen);
         return true;
      } else {
         // A row's two buttons are 8 pixels apart, and rows are 52 tall with a step of 58, so at
         // most one hit rectangle holds a point and the first match is the only one.
         Iterator<ContractHistoryHubScreen.ButtonHit> hitIterator = this.buttonHits.iterator();

         while(hitIterator.hasNext()) {
            ContractHistoryHubScreen.ButtonHit hit = hitIterator.next();
            // Rows partly outside the list still record hits, so the point must also lie inside
            // listBox; this rejects button areas scrolled out of view.
            if (hit.rect().contains(mouseX, mouseY) && this.listBox.contains(mouseX, mouseY)) {
               LandeVelClient.playButtonClick();
               if (hit.kind() == ContractHistoryHubScreen.ButtonKind.HISTORY) {
                  this.minecraft.setScreen(new ContractHistoryScreen(this, hit.operationId()));
               } else {
                  // The rewards screen gets no operation id, only this screen to return to.
                  this.minecraft.setScreen(new ContractRewardsScreen(this));
               }

               return true;
            }
         }

         // Left clicks that hit nothing are still consumed.
         return true;
      }
   }

   /**
    * Esc returns to the parent screen instead of closing every screen.
    */
   public void onClose() {
      this.minecraft.setScreen(this.parentScreen);
   }

   public boolean isPauseScreen() {
      return this.parentScreen.isPauseScreen();
   }

   /**
    * Rows start 10 pixels inside the list, shifted up by scroll. Every operation advances y
    * whether it is drawn or not, so a row's position depends only on its index.
    */
   private void drawOperations(GuiGraphics graphics, int mouseX, int mouseY) {
      int x = this.listBox.x() + 10;
      int y = this.listBox.y() + 10 - this.scroll;
      int width = this.listBox.width() - 20;
      Iterator<ContractOperation> operationIterator = this.operations().iterator();

      // The outer loop runs once; the return after the inner loop ends it.
      while(true) {
         while(operationIterator.hasNext()) {
            ContractOperation operation = operationIterator.next();
            ContractHistoryHubScreen.Rect row = new ContractHistoryHubScreen.Rect(x, y, width, 52);
            // The overlap test is inclusive, so a row that only touches an edge is still drawn and
            // the scissor cuts the rest.
            if (row.bottom() >= this.listBox.y() && row.y() <= this.listBox.bottom()) {
               boolean hovered = row.contains(mouseX, mouseY);
               graphics.fill(row.x(), row.y(), row.right(), row.bottom(), hovered ? PANEL_HOVER : -1250073);
               graphics.renderOutline(row.x(), row.y(), row.width(), row.height(), hovered ? RED : -4801600);
               graphics.fill(row.x(), row.bottom() - 3, row.right(), row.bottom(), hovered ? RED_DARK : -2631726);
               graphics.drawString(this.font, Component.translatable(operation.titleKey()), row.x() + 10, row.y() + 8, TEXT, false);
               graphics.drawString(this.font, Component.translatable(operation.subtitleKey()), row.x() + 10, row.y() + 23, MUTED, false);
               // The reward button is 64x24 and ends 16 pixels inside the row's right edge, and
               // the history button sits 8 pixels to its left. With row right 500, reward covers
               // 420..484 and history covers 348..412.
               ContractHistoryHubScreen.Rect reward = new ContractHistoryHubScreen.Rect(row.right() - 80, row.y() + 13, 64, 24);
               ContractHistoryHubScreen.Rect history = new ContractHistoryHubScreen.Rect(reward.x() - 64 - 8, row.y() + 13, 64, 24);
               Component best = Component.translatable("screen.ender_contract.history.best_score", this.bestScore);
               // The best-score text ends 8 pixels left of the history button but never starts
               // left of the row's text margin. History x 348 with a text width of 60 gives x 280.
               int bestX = history.x() - 8 - this.font.width(best);
               graphics.drawString(this.font, best, Math.max(row.x() + 10, bestX), row.y() + 21, RED, false);
               this.drawButton(graphics, history, Component.translatable("screen.ender_contract.history.records_button"), history.contains(mouseX, mouseY), BLUE, BLUE_DARK);
               this.drawButton(graphics, reward, Component.translatable("screen.ender_contract.history.rewards_button"), reward.contains(mouseX, mouseY), RED, RED_DARK);
               // Only rows drawn this frame add hits, so rows scrolled fully out cannot be
               // clicked.
               this.buttonHits.add(new ContractHistoryHubScreen.ButtonHit(history, operation.id(), ContractHistoryHubScreen.ButtonKind.HISTORY));
               this.buttonHits.add(new ContractHistoryHubScreen.ButtonHit(reward, operation.id(), ContractHistoryHubScreen.ButtonKind.REWARDS));
            }

            // Step is ROW_HEIGHT: a 52-pixel row plus a 6-pixel gap.
            y += ROW_HEIGHT;
         }

         return;
      }
   }

   /**
    * Rebuilt on every call, and both drawOperations and maxScroll call it, so it runs several
    * times per frame.
    */
   private List<ContractOperation> operations() {
      return ContractOperations.all().stream().filter((operation) -> {
         return !operation.vanilla();
      }).toList();
   }

   private int maxScroll() {
      // Each row takes ROW_HEIGHT (58) plus 10 padding top and bottom. Example: 5 operations give
      // 310; with a list 250 tall, max scroll is 60.
      int contentHeight = this.operations().size() * ROW_HEIGHT + 20;
      return Math.max(0, contentHeight - this.listBox.height());
   }

   private void drawScrollbar(GuiGraphics graphics) {
      int maxScroll = this.maxScroll();
      if (maxScroll > 0) {
         // Bar length matches the visible share of the content, h*h/(h+max), at least 16. A list
         // 250 tall with max 60 gives 62500 / 310 = 201.
         int barHeight = Math.max(16, this.listBox.height() * this.listBox.height() / (this.listBox.height() + maxScroll));
         // Scroll 0 puts the bar at the top, and scroll equal to max puts its end at the list
         // bottom. With 250, 201 and 60, scroll 30 gives 30 * 49 / 60 = 24 pixels down.
         int barY = this.listBox.y() + this.scroll * (this.listBox.height() - barHeight) / maxScroll;
         int x = this.listBox.right() - 5;
         graphics.fill(x, this.listBox.y() + 4, x + 2, this.listBox.bottom() - 4, -4735807);
         graphics.fill(x - 1, barY, x + 3, barY + barHeight, RED);
      }
   }

   private void drawButton(GuiGraphics graphics, ContractHistoryHubScreen.Rect rect, Component text, boolean hovered, int color, int dark) {
      // A BLUE base takes BLUE_HOVER on hover; any other base takes one fixed hover colour.
      graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), hovered ? (color == BLUE ? BLUE_HOVER : -1554103) : color);
      // The bottom 4 pixels get the darker shade, drawn over the base fill.
      graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), dark);
      graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
      int centerX = rect.x() + rect.width() / 2;
      int centerY = rect.y() + rect.height() / 2;
      // The font line height is 9; half of it is integer 4, so text sits one pixel above exact centre.
      this.drawCentered(graphics, text, centerX, centerY - this.font.lineHeight / 2, WHITE, true);
   }

   private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
      // The component is turned into its plain string before measuring, and integer halving puts
      // an odd leftover pixel on the right.
      String value = text.getString();
      graphics.drawString(this.font, value, centerX - this.font.width(value) / 2, y, color, shadow);
   }

   private int clamp(int value, int min, int max) {
      return Math.max(min, Math.min(max, value));
   }

   /**
    * Rectangles are half-open: contains excludes right() and bottom(), which match the end
    * coordinates given to fill.
    */
   private static record Rect(int x, int y, int width, int height) {
      private int right() {
         return this.x + this.width;
      }

      private int bottom() {
         return this.y + this.height;
      }

      private boolean contains(double mouseX, double mouseY) {
         return mouseX >= this.x && mouseX < this.right() && mouseY >= this.y && mouseY < this.bottom();
      }
   }

   /**
    * Pairs a button rectangle from the last frame with the row's operation id and which action a
    * click runs.
    */
   private static record ButtonHit(ContractHistoryHubScreen.Rect rect, String operationId, ContractHistoryHubScreen.ButtonKind kind) {
   }

   private static enum ButtonKind {
      HISTORY,
      REWARDS
   }
}
