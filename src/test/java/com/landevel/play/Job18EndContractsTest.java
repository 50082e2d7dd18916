package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: End contracts change the pillars, fluids, endermen and the dragon's death; the permanent rules hold. */
class Job18EndContractsTest {
    /**
     * Both worlds run these same lines. The hurt comes first, straight after the join, so it meets
     * any spawn invulnerability. The bucket is poured at the teleport spot, and the block above it
     * is read back.
     */
    private static final String[] ACTIONS = {
            "hurt Steve 1", "difficulty easy", "tick",
            "give Steve water_bucket", "dim Steve end", "tick 2", "click Ready",
            // Beyond 150 blocks of the circling dragon, so no fireball comes.
            "tp Steve 200 64 0", "tick 20", "entities Steve",
            // The first pillar (42, 0; top 76) and the first of height 100 (12, -40).
            "getblock Steve 44 76 0", "getblock Steve 14 100 -40",
            "use Steve 200 63 0 up", "getblock Steve 200 64 0",
            "killdragon Steve", "tick 201", "entities Steve",
            // Past 300 blocks from the End's centre.
            "tp Steve 400 64 0", "spawn Steve enderman 24", "tick 3", "state Steve", "entities Steve"};

    @Test
    void endContractsAndPermanentRulesChangeTheGame(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        // End is the fifth section on the contract screen.
        play.startRun("end", ">", ">", ">", ">", "Bastion", "Eternity", "Extinction", "Specter II", "Finale");
        String with = play.run(ACTIONS);
        // At 100 blocks out the player is inside the domain again. The one tick gives the effect
        // time to be removed.
        String back = play.run("tp Steve 100 64 0", "tick", "state Steve");
        play.run("leave");
        play.startRun("vanilla");
        String without = play.run(ACTIONS);

        // Rules: no spawn invulnerability, difficulty locked on hard.
        assertTrue(with.contains("  hurt\n") && with.contains("difficulty hard (locked)"), with);
        assertTrue(without.contains("no damage taken") && without.contains("difficulty easy"), without);
        // Rule: the dragon climbs and dives ten times as fast (20 ticks from y 128).
        assertTrue(with.matches("(?s).*ender_dragon#\\d+ at \\S+ 12[0-3]\\.\\d .*"), with);
        assertTrue(without.matches("(?s).*ender_dragon#\\d+ at \\S+ 12[6-8]\\.\\d .*"), without);
        // Bastion: every crystal is caged in iron bars; Eternity: the tallest ones in obsidian.
        assertTrue(with.contains("minecraft:iron_bars{") && with.contains("  minecraft:obsidian\n"), with);
        assertFalse(without.contains("iron_bars") || without.contains("obsidian"), without);
        // Extinction: water poured in the End evaporates.
        assertTrue(with.contains("SUCCESS\n  minecraft:air"), with);
        assertTrue(without.contains("SUCCESS\n  minecraft:water"), without);
        // Finale: four wardens stand at the podium once the dragon has died.
        assertTrue(with.split("warden#").length - 1 >= 4, with);
        assertFalse(without.contains("warden#"), without);
        // Rule: Wither II outside the End's domain; Specter II: an enderman 24 blocks off attacks.
        assertTrue(with.contains("effect wither 2 (infinite)") && with.matches("(?s).*enderman#\\d+ .*targets Steve.*"), with);
        assertFalse(without.contains("effect wither") || without.contains("targets Steve"), without);
        // Back inside the domain, the Wither II is gone.
        assertFalse(back.contains("effect wither"), back);
    }
}
