package com.landevel.play;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A game session started the way the launcher starts it, driven by the same action lines a player
 * types; run() returns what the game printed for those lines.
 */
public final class Play {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Game game;
    private final String started;

    private Play(Path gameDirectory, boolean neoforge) throws Exception {
        game = new Game(gameDirectory, neoforge, new PrintStream(output, true, StandardCharsets.UTF_8));
        // This is taken before any run(), because run() clears the buffer.
        started = output.toString(StandardCharsets.UTF_8);
    }

    /**
     * What the game printed when it started.
     */
    public String started() {
        return started;
    }

    public static Play fabric(Path gameDirectory) throws Exception {
        return new Play(gameDirectory, false);
    }

    public static Play neoforge(Path gameDirectory) throws Exception {
        return new Play(gameDirectory, true);
    }

    public String run(String... lines) {
        // Only what these lines print is returned.
        output.reset();
        for (String line : lines) {
            game.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * The numbers the last HUD in the output shows: lives, then score.
     */
    public static List<Integer> hud(String output) {
        // With no [HUD] in the output, the index is -1, so the whole output is searched. Only text
        // lines that consist of just a number are counted.
        return Pattern.compile("(?m)^  \\(\\d+,\\d+\\) (\\d+)$").matcher(output.substring(output.lastIndexOf("[HUD]") + 1))
                .results().map(match -> Integer.valueOf(match.group(1))).toList();
    }

    /**
     * A new world with the given contracts picked (none: vanilla), its join pause confirmed.
     */
    public String startRun(String world, String... contracts) {
        if (contracts.length == 0) {
            return run("create " + world, "click Vanilla", "click Confirm", "tick");
        }
        run("create " + world, "click Confirm");
        // Game.run prints a failed click instead of throwing, and startRun drops this output. So a
        // misnamed contract only shows up in later assertions.
        for (String contract : contracts) {
            run("click " + contract);
        }
        return run("click Start", "tick 2", "click Ready", "tick");
    }
}
