/*
 * Checks that the world list marks a world started with a contract and leaves a plain one
 * unmarked.
 */
package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Job13WorldListTest {
    /** The line drawn under a world's name. */
    private static String info(String list, String world) {
        List<String> lines = list.lines().toList();
        for (int i = 0; i < lines.size() - 1; i++) {
            if (lines.get(i).endsWith(") " + world)) {
                // Returns the line below the name, the world's info line; the method fails when
                // the name is absent or is on the last line.
                return lines.get(i + 1);
            }
        }
        throw new AssertionError("no world " + world + " in:\n" + list);
    }

    @Test
    void contractWorldShowsItsOperation(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        play.startRun("contract", "Weakness I");
        play.run("leave");
        // With no contract names, startRun gives a vanilla world, which is the unmarked case this
        // test needs.
        play.startRun("plain");
        play.run("leave");
        String list = play.run("worlds");
        assertTrue(info(list, "contract").contains("Ender 0"), list);
        assertFalse(info(list, "plain").contains("Ender 0"), list);
    }
}
