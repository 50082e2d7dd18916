// Stand-in for the game's Brain: memories that expire after a number of ticks.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E> {
    private final Map<MemoryModuleType<?>, Object> values = new HashMap<>();
    private final Map<MemoryModuleType<?>, Long> expiries = new HashMap<>();

    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticks) {
        values.put(type, value);
        expiries.put(type, ticks);
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        return values.containsKey(type);
    }

    /**
     * The game's Brain tick also runs sensors and behaviours, while here it only counts memories
     * down.
     */
    public void tick() {
        expiries.replaceAll((type, ticks) -> ticks - 1);
        expiries.entrySet().removeIf(entry -> {
            if (entry.getValue() <= 0) {
                values.remove(entry.getKey());
                return true;
            }
            return false;
        });
    }
}
