// Stand-in for the game's SelectWorldScreen: the world list, a name and an info line per world.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class SelectWorldScreen extends Screen {
    private final Screen lastScreen;
    private List<LevelSummary> summaries = List.of();

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.translatable("selectWorld.title"));
        this.lastScreen = lastScreen;
    }

    /**
     * This stub adds no widgets, so worlds are listed as text only, without the game's buttons for
     * playing, creating or deleting a world.
     */
    @Override
    protected void init() {
        try {
            summaries = minecraft.getLevelSource().loadLevelSummaries();
        } catch (IOException exception) {
            summaries = List.of();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        int y = 32;
        for (LevelSummary summary : summaries) {
            graphics.drawString(font, summary.getLevelName(), width / 2 - 110, y, 0xFFFFFF, false);
            graphics.drawString(font, summary.createInfo(), width / 2 - 110, y + 11, 0x808080, false);
            y += 36;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}
