// Stand-in for the cross-loader API's Platform: the game folder, the side, and the loaded mods
// (the game, the loader and every mod whose fabric.mod.json is on the class path). The host sets
// the game folder, side and loader in the system properties host.gameDir, host.env and host.loader.
package dev.architectury.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.utils.Env;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Platform {
    private Platform() {
    }

    public static Path getGameFolder() {
        return Path.of(System.getProperty("host.gameDir", "."));
    }

    public static Path getConfigFolder() {
        return getGameFolder().resolve("config");
    }

    public static Env getEnvironment() {
        return Env.valueOf(System.getProperty("host.env", "client").toUpperCase(Locale.ROOT));
    }

    public static boolean isNeoForge() {
        return "neoforge".equals(System.getProperty("host.loader"));
    }

    public static Collection<Mod> getMods() {
        List<Mod> mods = new ArrayList<>();
        // The game, loader and API entries and their versions are fixed here, not asked of the
        // running loader as in the library.
        mods.add(mod("minecraft", "Minecraft", "1.21.1"));
        mods.add(isNeoForge() ? mod("neoforge", "NeoForge", "21.1.181") : mod("fabricloader", "Fabric Loader", "0.16.0"));
        mods.add(mod("architectury", "Architectury", "13.0.0"));
        try {
            // Only fabric.mod.json files are read, even on NeoForge, whose mods the library takes
            // from the loader's own mod list.
            for (URL url : Collections.list(Platform.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream input = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
                    mods.add(mod(json.get("id").getAsString(), json.get("name").getAsString(), json.get("version").getAsString()));
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read the mods' metadata", exception);
        }
        return mods;
    }

    private static Mod mod(String id, String name, String version) {
        return new Mod() {
            @Override
            public String getModId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getVersion() {
                return version;
            }
        };
    }
}
