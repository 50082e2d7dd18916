/*
 * Checks the pause that holds the game until every player is ready: after the run starts, after a
 * dimension change, when a player quits, in singleplayer, and when the run is turned off while a
 * pause is queued. A spawned zombie's position shows whether the world is frozen.
 */
package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Job08PauseTest {
    private static final String WAITING = "Waiting for Players";

    private static double zombieX(Play play) {
        // Reads the x of the first zombie in Steve's entity list; the assertion fails if none is
        // listed.
        Matcher matcher = Pattern.compile("zombie#\\d+ at (-?[\\d.]+)").matcher(play.run("entities Steve"));
        assertTrue(matcher.find());
        return Double.parseDouble(matcher.group(1));
    }

    @Test
    void pausesUntilEveryPlayerIsReady(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        String shown = play.run("create w1", "click Confirm", "click Start", "tick 2", "show");
        assertTrue(shown.contains(WAITING) && shown.contains(") Ready\n"), shown);
        play.run("spawn Steve zombie 8", "join Alex", "tick");
        assertTrue(play.run("show").contains("Ready (0 / 2)"));
        assertTrue(play.run("send Alex ender_contract:ready_to_start", "tick 20", "show").contains("Ready (1 / 2)"));
        // Spawned 8 blocks away, the zombie is reported at 8.5 and stays there through 20 paused
        // ticks.
        assertEquals(8.5, zombieX(play), 0.01, "frozen while paused");
        assertFalse(play.run("click Ready", "tick 20", "show").contains(WAITING));
        assertTrue(zombieX(play) < 8.0, "moves once all are ready");

        // After a dimension change: Steve is ready, Alex is not, then Alex leaves.
        assertTrue(play.run("dim Steve nether", "tick 2", "show").contains("Ready (0 / 2)"));
        shown = play.run("click Ready", "tick", "show");
        assertTrue(shown.contains(WAITING) && shown.contains("Ready (1 / 2)"), shown);
        // With Alex gone, the only player left is already ready, so the pause ends without another
        // click.
        assertFalse(play.run("quit Alex", "tick", "show").contains(WAITING));

        // Singleplayer (a world never opened to LAN): the plain Ready button resumes at once.
        shown = play.run("leave", "create w2", "click Confirm", "click Start", "tick 2", "show");
        assertTrue(shown.contains(WAITING) && shown.contains(") Ready\n"), shown);
        assertTrue(play.run("click Ready").contains("back to the game"));

        // The run turned off while a dimension pause is queued: the loading protection goes with it.
        shown = play.run("tick 100", "dim Steve nether", "send Steve ender_contract:submit_no_contract", "tick 3", "hurt Steve 4");
        // The 100 ticks put Steve past spawn protection, so the hurt line shows the queued pause
        // no longer shields him once the run is off.
        assertTrue(shown.contains("  hurt\n"), shown);
    }
}
