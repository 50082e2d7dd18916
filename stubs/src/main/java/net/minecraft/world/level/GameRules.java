// Stand-in for the game's GameRules: named boolean rules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key RULE_DAYLIGHT = new Key("doDaylightCycle", true);
    public static final Key RULE_DOMOBSPAWNING = new Key("doMobSpawning", true);
    public static final Key RULE_KEEPINVENTORY = new Key("keepInventory", false);

    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) {
        return values.getOrDefault(key, key.defaultValue());
    }

    public void set(Key key, boolean value) {
        values.put(key, value);
    }

    public record Key(String id, boolean defaultValue) {
    }
}
