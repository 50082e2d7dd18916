// Stand-in for the game's ServerAdvancementManager: the advancements a player can earn.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Only these six advancements exist here, while the game loads all of them from data packs;
     * get gives null for any other id.
     */
    public ServerAdvancementManager() {
        add("story/enter_the_nether", "We Need to Go Deeper", "entered_nether");
        add("nether/obtain_blaze_rod", "Into Fire", "blaze_rod");
        add("story/follow_ender_eye", "Eye Spy", "in_stronghold");
        add("end/kill_dragon", "Free the End", "killed_dragon");
        add("nether/explore_nether", "Hot Tourist Destinations", "crimson_forest", "warped_forest", "basalt_deltas");
        advancements.put(ResourceLocation.withDefaultNamespace("recipes/misc/bucket"),
                new AdvancementHolder(ResourceLocation.withDefaultNamespace("recipes/misc/bucket"), new Advancement(Optional.empty(), List.of("has_iron_ingot"))));
    }

    private void add(String path, String title, String... criteria) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        advancements.put(id, new AdvancementHolder(id, new Advancement(Optional.of(new DisplayInfo(Component.literal(title))), List.of(criteria))));
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}
