/*
 * A 20x20 button with no label that draws a 16x16 icon and, when pressed, opens
 * ContractHomeScreen. The home screen is given a screen to return to: either the one open when
 * create is called or one passed in.
 */
package com.landevel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ContractHistoryMenuButton extends Button {
   /**
    * The whole 256x256 texture is drawn scaled into 16x16.
    */
   private static final ResourceLocation ICON_TEXTURE = ResourceLocation.fromNamespaceAndPath("ender_contract", "textures/gui/contract_icon.png");

   private ContractHistoryMenuButton(int x, int y, Screen parentScreen) {
      // The parent is captured when the button is built, not when it is pressed.
      super(x, y, 20, 20, Component.empty(), (button) -> {
         Minecraft.getInstance().setScreen(new ContractHomeScreen(parentScreen));
      }, DEFAULT_NARRATION);
      this.setTooltip(Tooltip.create(Component.translatable("screen.ender_contract.menu.tooltip")));
   }

   public static Button create(int x, int y) {
      // Takes whatever screen is open at creation and passes it on unchanged.
      return new ContractHistoryMenuButton(x, y, Minecraft.getInstance().screen);
   }

   public static Button create(int x, int y, Screen parentScreen) {
      return new ContractHistoryMenuButton(x, y, parentScreen);
   }

   /**
    * Replaces text drawing with the icon, inset 2 pixels so it sits centred in the 20x20 button;
    * the font and colour arguments are unused.
    */
   public void renderString(GuiGraphics graphics, Font font, int color) {
      graphics.blit(ICON_TEXTURE, this.getX() + 2, this.getY() + 2, 16, 16, 0.0F, 0.0F, 256, 256, 256, 256);
   }
}
