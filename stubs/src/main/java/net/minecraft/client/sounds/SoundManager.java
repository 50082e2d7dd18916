// Stand-in for the game's SoundManager: counts the sounds played instead of playing them.
package net.minecraft.client.sounds;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final Map<String, Integer> played = new LinkedHashMap<>();

    public void play(SoundInstance sound) {
        played.merge(sound.getLocation().toString(), 1, Integer::sum);
    }

    public Map<String, Integer> played() {
        return played;
    }
}
