/*
 * Shows the first result screen after a successful contract run: the score, large, in a panel on
 * the left and a five-axis radar chart of section scores on the right. Its one button opens
 * ContractRunDetailsScreen for the same summary. Layout is recomputed each frame from the screen
 * size, and only the button rectangle is fixed in init. The radar draws spokes and the outer
 * pentagon, then the score polygon with vertex markers, then section labels, all from single-pixel
 * fills. Escape does not close the screen, and it never pauses the game.
 */
package com.landevel.client;

import com.landevel.ContractRunSummary;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ContractSuccessOverviewScreen extends Screen {
	private static final int BACKGROUND = 0xFFE2E2DF;
	private static final int PANEL = 0xFFF4F4F0;
	private static final int OUTLINE = 0xFF1D2024;
	private static final int BLUE = 0xFF1672C9;
	private static final int BLUE_HOVER = 0xFF2586E8;
	private static final int BLUE_DARK = 0xFF0B3E70;
	private static final int RED = 0xFFD51E1E;
	private static final int RED_DARK = 0xFF8B1717;
	private static final int GRID = 0xFF9EA4AA;
	private static final int TEXT_WHITE = 0xFFF7F7F3;

	private final ContractRunSummary summary;
	private Rect continueButton = new Rect(0, 0, 0, 0);

	public ContractSuccessOverviewScreen(ContractRunSummary summary) {
		super(Component.translatable("screen.ender_contract.success.title"));
		this.summary = summary;
	}

	@Override
	protected void init() {
		int buttonWidth = 104;
		int buttonHeight = 26;
		continueButton = new Rect(width / 2 - buttonWidth / 2, height - 46, buttonWidth, buttonHeight);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(0, 0, width, height, BACKGROUND);
		drawCenteredScaled(graphics, title, width / 2, 28, RED, false, 1.8F);

		// Content width is the screen width less 30, held between 260 and 430; the chart is a
		// third of that, kept within 100..150, e.g. 430 wide gives 143.
		int contentWidth = Math.min(430, Math.max(260, width - 30));
		int contentX = (width - contentWidth) / 2;
		// Sits near the vertical middle of the screen but never above y 56, below the title.
		int contentY = Math.max(56, height / 2 - 88);
		int chartSize = Math.min(150, Math.max(100, contentWidth / 3));
		int chartX = contentX + contentWidth - chartSize - 12;
		int chartY = contentY + 10;
		// The score panel fills the space left of the chart with an 18px gap and is 20px taller
		// than the chart.
		int scorePanelRight = chartX - 18;
		graphics.fill(contentX, contentY, scorePanelRight, contentY + chartSize + 20, PANEL);
		graphics.renderOutline(contentX, contentY, scorePanelRight - contentX, chartSize + 20, OUTLINE);
		drawCentered(graphics, Component.translatable("screen.ender_contract.success.score"),
				(contentX + scorePanelRight) / 2, contentY + 22, OUTLINE, false);
		drawCenteredScaled(graphics, String.valueOf(summary.score()), (contentX + scorePanelRight) / 2, contentY + 54,
				RED, false, 2.2F);

		graphics.fill(chartX, chartY, chartX + chartSize, chartY + chartSize, PANEL);
		graphics.renderOutline(chartX, chartY, chartSize, chartSize, OUTLINE);
		// The radius leaves 14px inside the chart square as room for the section labels.
		drawRadar(graphics, chartX + chartSize / 2, chartY + chartSize / 2, chartSize / 2 - 14);

		drawButton(graphics, continueButton, continueButton.contains(mouseX, mouseY));
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0) {
			return super.mouseClicked(mouseX, mouseY, button);
		}
		if (continueButton.contains(mouseX, mouseY)) {
			LandeVelClient.playButtonClick();
			this.minecraft.setScreen(new ContractRunDetailsScreen(summary));
			return true;
		}
		// Left clicks that miss the button are consumed without effect.
		return true;
	}

	@Override
	public boolean shouldCloseOnEsc() {
		// The screen can only be left through the button.
		return false;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private void drawRadar(GuiGraphics graphics, int centerX, int centerY, int radius) {
		// The chart always has five axes, and sectionScores is read at the same indices, so it
		// needs at least five entries or get throws.
		List<Point> outer = polygonPoints(centerX, centerY, radius, 5);
		List<Point> inner = new ArrayList<>();
		for (int i = 0; i < outer.size(); i++) {
			Point point = outer.get(i);
			ContractRunSummary.SectionScore score = summary.sectionScores().get(i);
			// Each vertex is pulled toward the centre by score/maxScore, capped at 1 and taken as
			// 0 when maxScore is not positive; e.g. 30 of 60 puts the point halfway along its
			// spoke.
			double ratio = score.maxScore() <= 0 ? 0.0 : Math.min(1.0, score.score() / (double) score.maxScore());
			inner.add(new Point(
					centerX + (int) Math.round((point.x() - centerX) * ratio),
					centerY + (int) Math.round((point.y() - centerY) * ratio)));
			drawLine(graphics, centerX, centerY, point.x(), point.y(), GRID);
		}
		for (int i = 0; i < outer.size(); i++) {
			Point a = outer.get(i);
			Point b = outer.get((i + 1) % outer.size());
			drawLine(graphics, a.x(), a.y(), b.x(), b.y(), OUTLINE);
		}
		for (int i = 0; i < inner.size(); i++) {
			Point a = inner.get(i);
			Point b = inner.get((i + 1) % inner.size());
			drawLine(graphics, a.x(), a.y(), b.x(), b.y(), RED);
			graphics.fill(a.x() - 2, a.y() - 2, a.x() + 3, a.y() + 3, RED_DARK);
		}
		for (int i = 0; i < outer.size(); i++) {
			Point point = outer.get(i);
			ContractRunSummary.SectionScore score = summary.sectionScores().get(i);
			Component label = Component.translatable("screen.ender_contract.section." + score.section());
			// Labels are pushed 5px outward along the sign of each offset from the centre, then
			// centred horizontally; the top vertex shifts only upward because its x equals the
			// centre.
			int labelX = point.x() + Integer.compare(point.x() - centerX, 0) * 5;
			int labelY = point.y() + Integer.compare(point.y() - centerY, 0) * 5 - font.lineHeight / 2;
			graphics.drawString(font, label, labelX - font.width(label) / 2, labelY, OUTLINE, false);
		}
	}

	// Vertices of a regular polygon, starting at the top.
	private List<Point> polygonPoints(int centerX, int centerY, int radius, int count) {
		List<Point> points = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			// Angles step by 2π/count, and because screen y grows downward, increasing angle goes
			// clockwise.
			double angle = -Math.PI / 2 + Math.PI * 2 * i / count;
			points.add(new Point(centerX + (int) Math.round(Math.cos(angle) * radius),
					centerY + (int) Math.round(Math.sin(angle) * radius)));
		}
		return points;
	}

	// Bresenham line drawn pixel by pixel.
	private void drawLine(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1;
		int sy = y1 < y2 ? 1 : -1;
		// err tracks how far the pixel path strays from the ideal line; each step moves in x, y or
		// both, and the loop ends only after filling the end point, so both endpoints are drawn.
		int err = dx - dy;
		int x = x1;
		int y = y1;
		while (true) {
			graphics.fill(x, y, x + 1, y + 1, color);
			if (x == x2 && y == y2) {
				return;
			}
			int e2 = err * 2;
			if (e2 > -dy) {
				err -= dy;
				x += sx;
			}
			if (e2 < dx) {
				err += dx;
				y += sy;
			}
		}
	}

	private void drawButton(GuiGraphics graphics, Rect rect, boolean hovered) {
		graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), hovered ? BLUE_HOVER : BLUE);
		graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), BLUE_DARK);
		graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
		// This screen's button always reads continue, because it always moves on to the details
		// screen.
		MutableComponent component = Component.translatable("screen.ender_contract.success.continue");
		drawCentered(graphics, component, rect.x() + rect.width() / 2, rect.y() + rect.height() / 2 - font.lineHeight / 2,
				TEXT_WHITE, true);
	}

	private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
		drawCentered(graphics, text.getString(), centerX, y, color, shadow);
	}

	private void drawCentered(GuiGraphics graphics, String text, int centerX, int y, int color, boolean shadow) {
		graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, shadow);
	}

	private void drawCenteredScaled(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow,
			float scale) {
		drawCenteredScaled(graphics, text.getString(), centerX, y, color, shadow, scale);
	}

	private void drawCenteredScaled(GuiGraphics graphics, String text, int centerX, int y, int color, boolean shadow,
			float scale) {
		PoseStack pose = graphics.pose();
		pose.pushPose();
		// Scaling the pose scales the coordinates too, so the centre and y are divided by the
		// scale first; e.g. centre 200 at scale 2.0 becomes 100. The text width is subtracted
		// unscaled because it is measured in the scaled space.
		pose.scale(scale, scale, 1.0F);
		int scaledCenterX = Math.round(centerX / scale);
		int scaledY = Math.round(y / scale);
		graphics.drawString(font, text, scaledCenterX - font.width(text) / 2, scaledY, color, shadow);
		// Popping restores the pose so later drawing is not scaled.
		pose.popPose();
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

	/**
	 * Integer screen coordinate used for polygon vertices.
	 */
	private record Point(int x, int y) {
	}
}
