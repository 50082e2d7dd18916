package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the mod loads as Fabric loads it; its disc, sound, creative entry, packets and events work. */
class Job01LoadsUnderFabricTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    boolean neoforge() {
        return false;
    }

    @Test
    void loads(@TempDir Path dir) throws Exception {
        // The launcher's game itself rather than Play, whose first run() drops the start line.
        Game game = new Game(dir, neoforge(), new PrintStream(out, true, StandardCharsets.UTF_8));
        assertTrue(run(game).startsWith("Loaded ender_contract as " + (neoforge() ? "NeoForge" : "Fabric")));
        assertEquals("ender_contract:music_disc_battleplan_ender", run(game, "registry item ender_contract").strip());
        assertEquals("ender_contract:music_disc.battleplan_ender", run(game, "registry sound_event ender_contract").strip());
        assertTrue(run(game, "creative minecraft:tools_and_utilities").contains("ender_contract:music_disc_battleplan_ender"));
        assertTrue(run(game, "create w1", "show").contains("[ContractOperationSelectionScreen: Choose an Operation]"));
        String hud = run(game, "click Confirm", "click Weakness I", "click Start", "tick 2", "click Ready", "tick", "show");
        assertEquals(List.of(15, 20), hud(hud), hud);
    }

    private String run(Game game, String... lines) {
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        for (String line : lines) {
            game.run(line);
        }
        return lines.length == 0 ? printed : out.toString(StandardCharsets.UTF_8);
    }

    /** The numbers the last HUD in the output shows: lives, then score. */
    static List<Integer> hud(String output) {
        return Pattern.compile("(?m)^  \\(\\d+,\\d+\\) (\\d+)$").matcher(output.substring(output.lastIndexOf("[HUD]") + 1))
                .results().map(match -> Integer.valueOf(match.group(1))).toList();
    }
}
