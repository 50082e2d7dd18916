// Stand-in for the game's BuiltinStructures: the structures the host's world generator places.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class BuiltinStructures {
    public static final ResourceKey<Structure> STRONGHOLD = register("stronghold", Level.OVERWORLD, 40);
    public static final ResourceKey<Structure> VILLAGE_PLAINS = register("village_plains", Level.OVERWORLD, 48);
    public static final ResourceKey<Structure> FORTRESS = register("fortress", Level.NETHER, 48);
    public static final ResourceKey<Structure> BASTION_REMNANT = register("bastion_remnant", Level.NETHER, 40);
    public static final ResourceKey<Structure> END_CITY = register("end_city", Level.END, 32);

    private BuiltinStructures() {
    }

    /**
     * Unlike the game, where these are bare keys and structures come from data, this stub also
     * registers a Structure with a dimension and radius for each.
     */
    private static ResourceKey<Structure> register(String name, ResourceKey<Level> dimension, int radius) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.STRUCTURE.register(id, new Structure(dimension, radius));
        return ResourceKey.create(Registries.STRUCTURE, id);
    }
}
