// Stand-in for the game's Advancement: an optional display and the criteria to meet.
package net.minecraft.advancements;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;

public record Advancement(Optional<DisplayInfo> display, List<String> criteria) {
    public static Component name(AdvancementHolder advancement) {
        return advancement.value().display()
                .map(DisplayInfo::getTitle)
                .orElseGet(() -> Component.literal(advancement.id().toString()));
    }
}
