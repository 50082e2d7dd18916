// Stand-in for the game's DeathScreen: "You Died!" with a respawn button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath;

    public DeathScreen(Component causeOfDeath) {
        super(Component.translatable("deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
    }

    @Override
    protected void init() {
        // These buttons are active at once, whereas the game keeps them disabled for a short while
        // after death.
        addRenderableWidget(Button.create(width / 2 - 100, height / 4 + 72, 200, 20, Component.translatable("deathScreen.respawn"), button -> {
            minecraft.player.respawn();
            button.active = false;
        }));
        // This quits at once, where the game normally asks for confirmation first.
        addRenderableWidget(Button.create(width / 2 - 100, height / 4 + 96, 200, 20, Component.translatable("deathScreen.titleScreen"), button -> minecraft.disconnect(new TitleScreen())));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.drawCenteredString(font, title, width / 2, 30, 0xFFFFFF);
        graphics.drawCenteredString(font, causeOfDeath, width / 2, 85, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
