// Stand-in for the game's MemoryModuleType: a key into a mob's brain.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.util.Unit;

public record MemoryModuleType<U>(String name) {
    public static final MemoryModuleType<Unit> DIG_COOLDOWN = new MemoryModuleType<>("dig_cooldown");
}
