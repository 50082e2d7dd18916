// Stand-in for the game's Gui: the in-game HUD, where mods add their own overlay.
package net.minecraft.client.gui;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.player != null && !minecraft.options.hideGui) {
            // A text marker for the selected slot stands in for the game's whole HUD.
            graphics.drawString(minecraft.font, "[hotbar slot " + (minecraft.player.getInventory().selected + 1) + "]", graphics.guiWidth() / 2 - 45, graphics.guiHeight() - 18, 0xFFFFFF, true);
        }
        ClientGuiEvent.RENDER_HUD.invoker().renderHud(graphics, deltaTracker);
    }
}
