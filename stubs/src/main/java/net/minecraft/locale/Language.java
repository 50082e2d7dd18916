// Stand-in for the game's Language: en_us.json of the game and of each mod on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * This stub loads en_us only, from the class path, while the game's client takes its selected
     * language from resource packs and falls back to en_us.
     */
    private Language() {
        load("minecraft");
        try {
            Enumeration<URL> mods = Language.class.getClassLoader().getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                try (InputStream input = mods.nextElement().openStream()) {
                    load(JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString());
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read the mods' language files", exception);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    private void load(String namespace) {
        try (InputStream input = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (input == null) {
                return;
            }
            JsonObject object = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            object.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (Exception exception) {
            throw new IllegalStateException("Broken language file of " + namespace, exception);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
