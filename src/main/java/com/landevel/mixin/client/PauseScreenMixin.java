/*
 * Adds a contract history button beside the Statistics button once vanilla init has placed its
 * widgets. The button is found by matching each child's label against the translated "menu.stats"
 * text, so it works in any language. Nothing is added if no child matches.
 */
package com.landevel.mixin.client;

import com.landevel.client.ContractHistoryMenuButton;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public abstract class PauseScreenMixin extends Screen {
    protected PauseScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void landeVel$addHistoryButton(CallbackInfo ci) {
        String statsLabel = Component.translatable("menu.stats").getString();
        for (GuiEventListener child : this.children()) {
            if (child instanceof Button button && button.getMessage().getString().equals(statsLabel)) {
                // Places the button 4 pixels right of the stats button, capped 22 pixels from the
                // right edge. For example, width 320 with the stats button ending at 310 gives
                // min(298, 314) = 298.
                int historyButtonX = Math.min(this.width - 22, button.getX() + button.getWidth() + 4);
                this.addRenderableWidget(
                        ContractHistoryMenuButton.create(historyButtonX, button.getY(), this)
                );
                return;
            }
        }
    }
}
