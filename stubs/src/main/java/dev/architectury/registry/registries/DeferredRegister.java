// Stand-in for the cross-loader API's DeferredRegister: entries collected first and put into the
// game's registry when register() is called.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<RegistrySupplier<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    /**
     * An entry added after register() is kept but never reaches the registry here, while the
     * library registers such late entries at once.
     */
    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(ResourceLocation.fromNamespaceAndPath(modId, id), supplier);
        @SuppressWarnings("unchecked")
        RegistrySupplier<T> widened = (RegistrySupplier<T>) entry;
        entries.add(widened);
        return entry;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        if (registered) {
            throw new IllegalStateException("Cannot register a deferred register twice!");
        }
        registered = true;
        Registry<T> registry = (Registry<T>) BuiltInRegistries.byKey(key);
        for (RegistrySupplier<T> entry : entries) {
            registry.register(entry.getId(), entry.create());
        }
    }
}
