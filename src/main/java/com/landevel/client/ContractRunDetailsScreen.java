/*
 * Shows a scrollable report of a finished contract run: score, players, segment times, seed and
 * world type, mods, the selected contracts in each section, the progress log, and lives and
 * deaths. One method, drawContent, both lays out and paints the report. With draw false it only
 * measures the report, and maxScroll uses that height to bound the scroll offset in init, render
 * and mouseScrolled. Render clips the report to the inner panel, shifts it up by scroll, then
 * draws a proportional scrollbar and one button. Whether a return screen was given decides the
 * button label, what the button and Escape do, and whether the game pauses.
 */
package com.landevel.client;

import com.landevel.ContractRunSummary;
import com.landevel.contract.ContractDefinition;
import com.landevel.contract.ContractDefinitions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public final class ContractRunDetailsScreen extends Screen {
	private static final int BACKGROUND = 0xFFE2E2DF;
	private static final int PANEL = 0xFFF4F4F0;
	private static final int OUTLINE = 0xFF1D2024;
	private static final int TEXT = 0xFF20242A;
	private static final int MUTED = 0xFF60666C;
	private static final int BLUE = 0xFF1672C9;
	private static final int BLUE_HOVER = 0xFF2586E8;
	private static final int BLUE_DARK = 0xFF0B3E70;
	private static final int RED = 0xFFD51E1E;
	private static final int TEXT_WHITE = 0xFFF7F7F3;
	/**
	 * Extra pixels between wrapped lines; drawWrapped adds it after every line and takes it off
	 * once at the end.
	 */
	private static final int LINE_GAP = 3;

	private final ContractRunSummary summary;
	private final Screen returnScreen;
	/**
	 * Pixel offset into the report, kept within 0..maxScroll() by clamping in init, render and
	 * mouseScrolled.
	 */
	private int scroll;
	/**
	 * Zero-sized placeholders until init sizes them; a zero-sized Rect contains no point, so
	 * nothing can hit the button before layout.
	 */
	private Rect content = new Rect(0, 0, 0, 0);
	private Rect continueButton = new Rect(0, 0, 0, 0);

	/**
	 * With no return screen, the button continues to the credits and Escape does nothing.
	 */
	public ContractRunDetailsScreen(ContractRunSummary summary) {
		super(Component.translatable("screen.ender_contract.success.details_title"));
		this.summary = summary;
		this.returnScreen = null;
	}

	public ContractRunDetailsScreen(ContractRunSummary summary, Screen returnScreen) {
		super(Component.translatable("screen.ender_contract.success.details_title"));
		this.summary = summary;
		this.returnScreen = returnScreen;
	}

	@Override
	protected void init() {
		int margin = 16;
		// Panel width is the screen width less a 16px margin on each side, held between 260 and
		// 560; e.g. a 427-wide screen gives 395, and a 1000-wide screen gives 560.
		int width = Math.min(560, Math.max(260, this.width - margin * 2));
		int x = (this.width - width) / 2;
		// The panel starts at y 42 and leaves 96px below it for the button row, but is never
		// shorter than 90.
		content = new Rect(x, 42, width, Math.max(90, this.height - 96));
		int buttonWidth = 104;
		int buttonHeight = 26;
		continueButton = new Rect(this.width / 2 - buttonWidth / 2, this.height - 42, buttonWidth, buttonHeight);
		// Re-clamped because a resize changes the panel width, the text wrapping and so the
		// largest allowed offset.
		scroll = clamp(scroll, 0, maxScroll());
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		// Clamped again each frame so the offset stays within the current layout's range.
		scroll = clamp(scroll, 0, maxScroll());
		graphics.fill(0, 0, width, height, BACKGROUND);
		drawCentered(graphics, title, width / 2, 18, RED, false);

		graphics.fill(content.x(), content.y(), content.right(), content.bottom(), PANEL);
		graphics.renderOutline(content.x(), content.y(), content.width(), content.height(), OUTLINE);
		// The scissor is inset 6px from the panel edge so scrolled text never paints over the
		// outline; text starts 12px in and 10px down, minus the scroll offset.
		graphics.enableScissor(content.x() + 6, content.y() + 6, content.right() - 6, content.bottom() - 6);
		drawContent(graphics, content.x() + 12, content.y() + 10 - scroll, content.width() - 24, true);
		graphics.disableScissor();
		// Drawn after the scissor is disabled so the scrollbar is not clipped.
		drawScrollbar(graphics);

		drawButton(graphics, continueButton, continueButton.contains(mouseX, mouseY));
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (content.contains(mouseX, mouseY)) {
			// Each wheel unit moves 18px; a positive verticalAmount lowers the offset and shows
			// earlier text. Scrolling over the panel is consumed even when already at a limit.
			scroll = clamp(scroll - (int) Math.round(verticalAmount * 18), 0, maxScroll());
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0) {
			return super.mouseClicked(mouseX, mouseY, button);
		}
		if (continueButton.contains(mouseX, mouseY)) {
			LandeVelClient.playButtonClick();
			if (returnScreen == null) {
				LandeVelClient.openVanillaCredits();
			} else {
				this.minecraft.setScreen(returnScreen);
			}
			return true;
		}
		// Left clicks that miss the button are consumed without effect.
		return true;
	}

	@Override
	public boolean shouldCloseOnEsc() {
		// Escape closes the screen only when there is a screen to go back to; otherwise the button
		// is the only way out.
		return returnScreen != null;
	}

	@Override
	public void onClose() {
		// With no return screen, closing is ignored and this screen stays open.
		if (returnScreen == null) {
			return;
		}
		this.minecraft.setScreen(returnScreen);
	}

	@Override
	public boolean isPauseScreen() {
		// Pauses only when the screen it returns to would itself pause.
		return returnScreen != null && returnScreen.isPauseScreen();
	}

	// With draw set to false only the layout is computed, so graphics may be null.
	private int drawContent(GuiGraphics graphics, int x, int y, int width, boolean draw) {
		// Each helper returns the y just below what it placed, so lineY threads through every
		// section in order. The final value is the report's bottom edge, and the extra gaps added
		// here count toward the scroll height, because measuring and drawing share this code.
		int lineY = y;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_score"), x, lineY,
				width, draw);
		lineY = drawWrapped(graphics, Component.literal(String.valueOf(summary.score())), x + 8, lineY, width - 8, RED,
				draw) + 8;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_players"), x, lineY,
				width, draw);
		// More than one participant selects the multiplayer label.
		Component mode = Component.translatable(summary.participants().size() > 1
				? "screen.ender_contract.success.mode.multi"
				: "screen.ender_contract.success.mode.single");
		lineY = drawWrapped(graphics, mode, x + 8, lineY, width - 8, TEXT, draw) + LINE_GAP;
		for (ContractRunSummary.PlayerInfo player : summary.playerInfos()) {
			Component line = Component.translatable("screen.ender_contract.success.player_info", player.name(),
					player.maxPermissionLevel(), gameModesText(player.gameModes()));
			// A player is shown in red if they had cheat permission or used creative, otherwise in
			// the muted colour.
			int color = player.hasCheatPermission() || player.usedCreative() ? RED : MUTED;
			lineY = drawWrapped(graphics, line, x + 18, lineY, width - 18, color, draw) + 2;
		}
		lineY += 6;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_segments"), x, lineY,
				width, draw);
		for (ContractRunSummary.SegmentTime segment : summary.segmentTimes()) {
			Component line = Component.literal("")
					.append(Component.translatable("screen.ender_contract.segment." + segment.segment()))
					.append(Component.literal(": "))
					.append(Component.literal(segment.completed() ? formatTicks(segment.ticks()) : "N/A"));
			lineY = drawWrapped(graphics, line, x + 8, lineY, width - 8, TEXT, draw) + 2;
		}
		lineY += 6;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_seed"), x, lineY,
				width, draw);
		lineY = drawWrapped(graphics, Component.literal(String.valueOf(summary.seed())), x + 8, lineY, width - 8, TEXT, draw)
				+ 2;
		lineY = drawWrapped(graphics,
				Component.translatable("screen.ender_contract.success.world_type", worldTypeName()), x + 8,
				lineY, width - 8, MUTED, draw) + 8;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_mods"), x, lineY,
				width, draw);
		for (String mod : summary.mods()) {
			lineY = drawWrapped(graphics, Component.literal(mod), x + 8, lineY, width - 8, MUTED, draw) + 2;
		}
		lineY += 6;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_contracts"), x, lineY,
				width, draw);
		// Sections follow ContractDefinitions.sectionOrder(); each lists its selected contracts,
		// or N/A when it has none.
		for (String section : ContractDefinitions.sectionOrder()) {
			lineY = drawWrapped(graphics, Component.translatable("screen.ender_contract.section." + section), x + 8, lineY,
					width - 8, RED, draw) + 2;
			List<Component> names = selectedNames(section);
			if (names.isEmpty()) {
				lineY = drawWrapped(graphics, Component.literal("N/A"), x + 18, lineY, width - 18, MUTED, draw) + 2;
			} else {
				for (Component name : names) {
					lineY = drawWrapped(graphics, name, x + 18, lineY, width - 18, TEXT, draw) + 2;
				}
			}
			lineY += 3;
		}
		lineY += 3;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_progress"), x, lineY,
				width, draw);
		// An empty progress log shows a single N/A line.
		if (summary.progress().isEmpty()) {
			lineY = drawWrapped(graphics, Component.literal("N/A"), x + 8, lineY, width - 8, MUTED, draw) + 2;
		} else {
			for (ContractRunSummary.ProgressEntry entry : summary.progress()) {
				Component line = Component.literal(formatTicks(entry.ticks())).append(Component.literal("  "))
						.append(Component.literal(entry.title())).append(Component.literal("  "))
						.append(Component.literal(entry.actor()));
				lineY = drawWrapped(graphics, line, x + 8, lineY, width - 8, TEXT, draw) + 2;
			}
		}
		lineY += 6;
		lineY = drawHeading(graphics, Component.translatable("screen.ender_contract.success.details_lives"), x, lineY,
				width, draw);
		lineY = drawWrapped(graphics,
				Component.translatable("screen.ender_contract.success.remaining_lives", summary.remainingLives()),
				x + 8, lineY, width - 8, TEXT, draw) + LINE_GAP;
		if (summary.deaths().isEmpty()) {
			lineY = drawWrapped(graphics, Component.literal("N/A"), x + 8, lineY, width - 8, MUTED, draw) + 2;
		} else {
			for (ContractRunSummary.DeathEntry entry : summary.deaths()) {
				Component line = Component.literal(formatTicks(entry.ticks())).append(Component.literal("  "))
						.append(Component.literal(entry.actor())).append(Component.literal("  "))
						.append(Component.translatable("screen.ender_contract.success.death_remaining",
								entry.remainingLives()));
				lineY = drawWrapped(graphics, line, x + 8, lineY, width - 8, TEXT, draw) + 2;
			}
		}
		return lineY;
	}

	/**
	 * Known world type ids map to translated names; any other id is shown as its raw string.
	 */
	private Component worldTypeName() {
		return switch (summary.worldType()) {
			case "minecraft:normal", "minecraft:overworld" ->
					Component.translatable("screen.ender_contract.world_type.normal");
			case "minecraft:flat" -> Component.translatable("screen.ender_contract.world_type.flat");
			case "minecraft:large_biomes" ->
					Component.translatable("screen.ender_contract.world_type.large_biomes");
			case "minecraft:amplified" ->
					Component.translatable("screen.ender_contract.world_type.amplified");
			case "minecraft:single_biome_surface" ->
					Component.translatable("screen.ender_contract.world_type.single_biome");
			case "minecraft:debug" -> Component.translatable("screen.ender_contract.world_type.debug");
			default -> Component.literal(summary.worldType());
		};
	}

	/**
	 * Joins translated mode names with ", "; e.g. ["survival", "creative"] yields the two
	 * translated names separated by a comma, an unknown mode appears as its raw string, and an
	 * empty list gives N/A.
	 */
	private Component gameModesText(List<String> gameModes) {
		if (gameModes.isEmpty()) {
			return Component.literal("N/A");
		}
		MutableComponent text = Component.empty();
		for (int i = 0; i < gameModes.size(); i++) {
			if (i > 0) {
				text.append(Component.literal(", "));
			}
			text.append(gameModeName(gameModes.get(i)));
		}
		return text;
	}

	private Component gameModeName(String gameMode) {
		return switch (gameMode) {
			case "survival" -> Component.translatable("screen.ender_contract.game_mode.survival");
			case "creative" -> Component.translatable("screen.ender_contract.game_mode.creative");
			case "adventure" -> Component.translatable("screen.ender_contract.game_mode.adventure");
			case "spectator" -> Component.translatable("screen.ender_contract.game_mode.spectator");
			default -> Component.literal(gameMode);
		};
	}

	/**
	 * Keeps, in their returned order, the definitions for the run's selected contracts that belong
	 * to one section. It is called once per section, so the selection is resolved again each time.
	 */
	private List<Component> selectedNames(String section) {
		List<Component> names = new ArrayList<>();
		for (ContractDefinition definition : ContractDefinitions.selectedDefinitions(summary.selectedContracts())) {
			if (definition.section().equals(section)) {
				names.add(Component.translatable(definition.titleKey()));
			}
		}
		return names;
	}

	private int drawHeading(GuiGraphics graphics, Component text, int x, int y, int width, boolean draw) {
		// Headings are blue and followed by 5px of space.
		return drawWrapped(graphics, text, x, y, width, BLUE, draw) + 5;
	}

	private int drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width, int color, boolean draw) {
		int lineY = y;
		// Width is floored at 1 so a very narrow panel never asks the font to split at zero width.
		List<FormattedCharSequence> lines = font.split(text, Math.max(1, width));
		for (FormattedCharSequence line : lines) {
			if (draw) {
				graphics.drawString(font, line, x, lineY, color, false);
			}
			lineY += font.lineHeight + LINE_GAP;
		}
		// Returns the top of the next block, y + n*(lineHeight+gap) - gap for n lines; e.g. with
		// lineHeight 9, two lines from y 0 give 21. An empty split still reserves one line height.
		return Math.max(y + font.lineHeight, lineY - LINE_GAP);
	}

	private int maxScroll() {
		// Measures from y 0 with the same x and width that render uses, so the returned bottom
		// equals the report height.
		int height = drawContent(null, content.x() + 12, 0, Math.max(1, content.width() - 24), false);
		// The 16px covers the 10px top offset plus bottom padding; e.g. a 400px report in a 300px
		// panel allows 400+16-300 = 116px of scroll.
		return Math.max(0, height + 16 - content.height());
	}

	private void drawScrollbar(GuiGraphics graphics) {
		int maxScroll = maxScroll();
		if (maxScroll <= 0) {
			return;
		}
		// Thumb height is the panel height times the visible fraction, at least 16; e.g. height
		// 300 and maxScroll 116 give 90000/416 = 216.
		int barHeight = Math.max(16, content.height() * content.height() / (content.height() + maxScroll));
		// The thumb moves linearly from the panel top at scroll 0 down to the bottom minus its
		// height at maxScroll.
		int barY = content.y() + scroll * (content.height() - barHeight) / maxScroll;
		int x = content.right() - 5;
		graphics.fill(x, content.y() + 4, x + 2, content.bottom() - 4, 0xFFB7BCC1);
		graphics.fill(x - 1, barY, x + 3, barY + barHeight, BLUE);
	}

	private void drawButton(GuiGraphics graphics, Rect rect, boolean hovered) {
		graphics.fill(rect.x(), rect.y(), rect.right(), rect.bottom(), hovered ? BLUE_HOVER : BLUE);
		graphics.fill(rect.x(), rect.bottom() - 4, rect.right(), rect.bottom(), BLUE_DARK);
		graphics.renderOutline(rect.x(), rect.y(), rect.width(), rect.height(), PANEL);
		// The label matches the button's action: continue when there is no return screen, back
		// when there is one.
		Component text = returnScreen == null
				? Component.translatable("screen.ender_contract.success.continue")
				: Component.translatable("screen.ender_contract.history.back");
		drawCentered(graphics, text, rect.x() + rect.width() / 2, rect.y() + rect.height() / 2 - font.lineHeight / 2,
				TEXT_WHITE, true);
	}

	private String formatTicks(int ticks) {
		// 20 ticks per second. Negative ticks count as 0 on the clock, but the raw value still
		// appears in the parentheses; e.g. 1234 gives 01:01 (1234t).
		int totalSeconds = Math.max(0, ticks) / 20;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		return String.format("%02d:%02d (%dt)", minutes, seconds, ticks);
	}

	private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color, boolean shadow) {
		// Centres by the width of the plain string, so any styling in the component is dropped.
		String value = text.getString();
		graphics.drawString(font, value, centerX - font.width(value) / 2, y, color, shadow);
	}

	private int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Half-open rectangle: contains includes the left and top edges but not the right and bottom.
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
