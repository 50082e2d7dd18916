// Stand-in for the game's GameRules: named boolean rules, each at its default.
package net.minecraft.world.level;

public class GameRules {
    public static final Key RULE_DAYLIGHT = new Key("doDaylightCycle", true);
    public static final Key RULE_DOMOBSPAWNING = new Key("doMobSpawning", true);

    /**
     * Always the default; the game returns the rule's current value.
     */
    public boolean getBoolean(Key key) {
        return key.defaultValue();
    }

    public record Key(String id, boolean defaultValue) {
    }
}
