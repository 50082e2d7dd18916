// Java agent that applies the mods' Mixin configurations (named in fabric.mod.json) with the real
// Mixin library to classes as the application class loader defines them.
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/", "com/google/", "host/"};
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();
    private static final List<Config> CONFIGS = new CopyOnWriteArrayList<>(); // Mixin drops them from its own set once selected

    private MixinAgent() {}

    /** Classes the transformer failed on, each with its error; empty when every class went through. */
    public static List<String> failures() {
        return Collections.unmodifiableList(FAILURES);
    }

    /** The classes the mods' mixins target, so a host can load them at start and see every mixin apply. */
    public static List<String> targets() {
        List<String> targets = new java.util.ArrayList<>();
        for (Config config : CONFIGS) targets.addAll(config.getConfig().getTargets());
        return targets;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (!mod.has("mixins")) continue;
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
            }
        }
        CONFIGS.addAll(Mixins.getConfigs());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinAgentService.factory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (redefined != null || name == null || loader == null || skipped(name)) return null;
                String dotted = name.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM ignores a transformer's exceptions and defines the class unchanged: say it loudly.
                    FAILURES.add(dotted + ": " + t);
                    System.err.println("[host] mixin transformer failed on " + dotted);
                    t.printStackTrace();
                    if (isTarget(dotted)) System.err.println("[host] MIXIN TARGET NOT TRANSFORMED: " + dotted);
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return true;
        return false;
    }

    private static boolean isTarget(String dotted) {
        for (Config config : CONFIGS) {
            var targets = config.getConfig().getTargets();
            if (targets.contains(dotted) || targets.contains(dotted.replace('.', '/'))) return true;
        }
        return false;
    }
}
