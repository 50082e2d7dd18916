// Stand-in for the game's DisplayInfo: the title an advancement shows.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component getTitle) {
}
