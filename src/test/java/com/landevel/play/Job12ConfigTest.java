/*
 * Checks that the settings screen starts with all three toggles on, and that turning off the join
 * pause is written to the config file. A new game in a separate JVM must read that file back and
 * skip the join pause. The child process takes its commands on stdin and returns its output as
 * text.
 */
package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Job12ConfigTest {
    private static final String SETTINGS = "esc\nclick ender_contract:textures/gui/contract_icon.png\nclick Settings\nshow";

    /** A new game in its own JVM (as start.sh starts it) in the same game directory. */
    private static String newGame(Path dir, String lines) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Passes on this JVM's -javaagent options, so any agent attached to the tests also runs in
        // the child.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).forEach(command::add);
        // Uses the surefire test classpath when it is set, falling back to this JVM's own
        // classpath.
        command.addAll(List.of("-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "host.Launcher", "--gameDir", dir.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().write((lines + "\n").getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the command stream, so the launcher reaches the end of its input and
        // can exit.
        process.getOutputStream().close();
        // Reading all output before waitFor keeps the child from blocking on a full pipe; stderr
        // is merged into it.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    /** The toggle drawn after a row's label. */
    private static String toggle(String shown, String label) {
        List<String> lines = shown.lines().toList();
        for (int i = 0; i < lines.size() - 1; i++) {
            if (lines.get(i).endsWith(label)) {
                // Strips everything up to the last ") ", so a line such as "4) Off" becomes "Off".
                return lines.get(i + 1).replaceAll(".*\\) ", "");
            }
        }
        // Also reached when the label is only on the last line, which has no toggle after it.
        throw new AssertionError("no " + label + " in:\n" + shown);
    }

    @Test
    void settingsAreSavedReadBackAndApplied(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        play.startRun("w1");
        String shown = play.run(SETTINGS.split("\n"));
        assertEquals("On", toggle(shown, "Show the contract selection"));
        assertEquals("On", toggle(shown, "Pause when a player joins"));
        assertEquals("On", toggle(shown, "Pause after a dimension change"));
        // Clicks the second On toggle; the saved file shows that this is the join pause.
        play.run("click On #2", "leave");
        assertTrue(Files.readString(dir.resolve("config/ender_contract.json")).matches("(?s).*\"joinGamePause\": false.*"));

        String next = newGame(dir, "create w2\nclick Confirm\nclick Start\ntick 2\nshow\n" + SETTINGS);
        assertTrue(next.contains("[HUD]") && !next.contains("Waiting for Players"), next);
        assertEquals("Off", toggle(next, "Pause when a player joins"));
        assertEquals("On", toggle(next, "Pause after a dimension change"));
    }
}
