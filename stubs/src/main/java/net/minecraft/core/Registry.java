// Stand-in for the game's registries: ids mapped to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (values.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        values.put(id, value);
        return value;
    }

    /**
     * In this stub, an unknown id here, or an unregistered value in getKey, gives null, while the
     * game's item and block registries give air and its id.
     */
    public T get(ResourceLocation id) {
        return values.get(id);
    }

    public T getOrThrow(ResourceKey<T> id) {
        T value = values.get(id.location());
        if (value == null) {
            throw new IllegalStateException("Missing " + id.location() + " in " + key.location());
        }
        return value;
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Map<ResourceLocation, T> entries() {
        return values;
    }
}
