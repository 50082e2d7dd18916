package com.landevel.play;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * A game session started the way the launcher starts it, driven by the same action lines a player
 * types; run() returns what the game printed for those lines.
 */
public final class Play {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Game game;

    private Play(Path gameDirectory, boolean neoforge) throws Exception {
        game = new Game(gameDirectory, neoforge, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    public static Play fabric(Path gameDirectory) throws Exception {
        return new Play(gameDirectory, false);
    }

    public static Play neoforge(Path gameDirectory) throws Exception {
        return new Play(gameDirectory, true);
    }

    public String run(String... lines) {
        output.reset();
        for (String line : lines) {
            game.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * A new world with the given contracts picked (none: vanilla), its join pause confirmed.
     */
    public String startRun(String world, String... contracts) {
        if (contracts.length == 0) {
            return run("create " + world, "click Vanilla", "click Confirm", "tick");
        }
        run("create " + world, "click Confirm");
        for (String contract : contracts) {
            run("click " + contract);
        }
        return run("click Start", "tick 2", "click Ready", "tick");
    }
}
