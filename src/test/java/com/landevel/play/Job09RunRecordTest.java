/*
 * Plays a two-player run through the End portal and checks what its details screen recorded: each
 * player's permission level and game modes, the split times in order, the advancements that count,
 * and deaths. The ready command block readies both players after each pause.
 */
package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Job09RunRecordTest {
    private static int ticks(String details, String segment) {
        // Matches a line such as "Enter the End: 02:05 (2500t)" and returns the tick count in
        // brackets, here 2500; segment is read as a regular expression.
        Matcher matcher = Pattern.compile(segment + ": \\d\\d:\\d\\d \\((\\d+)t\\)").matcher(details);
        assertTrue(matcher.find(), segment + " in:\n" + details);
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    void detailsShowWhatTheRunRecorded(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        String ready = "send Alex ender_contract:ready_to_start\nclick Ready\ntick";
        play.run(("create w1\nclick Confirm\nclick Start\ntick 2\njoin Alex\ntick\n" + ready).split("\n"));
        // Alex is raised to level 2 and is briefly in creative, which the details must show. Steve
        // also earns a recipe and a single crimson forest criterion, and neither may appear.
        play.run("op Alex 2", "gamemode Alex creative", "tick", "gamemode Alex survival",
                "advance Steve minecraft:story/enter_the_nether",
                "advance Steve minecraft:nether/explore_nether minecraft:crimson_forest",
                "advance Steve minecraft:recipes/misc/bucket", "kill Steve", "tick", "click Respawn", "tick");
        for (String move : new String[] {"Steve nether", "Steve end", "Alex end"}) {
            play.run(("dim " + move + "\ntick 3\n" + ready).split("\n"));
        }
        // The 201 ticks let the dragon's death finish before both players take the portal.
        play.run("killdragon Steve", "tick 201", "portal Alex", "tick", "portal Steve", "tick", "click Continue");
        String details = play.run("show", "scroll Split Times -5", "show", "scroll Seed -30", "show");

        assertTrue(details.contains("Steve, permission level 0, game modes Survival")
                && details.contains("Alex, permission level 2, game modes Survival, Creative"), details);
        int end = ticks(details, "Enter the End");
        int dragon = ticks(details, "Kill the Ender Dragon");
        assertTrue(ticks(details, "Enter the Nether") <= end && end < dragon && dragon <= ticks(details, "Finish the Run"));
        // Nobody entered a fortress, so that split has no time.
        assertTrue(details.contains("Enter a Nether Fortress: N/A"));
        assertTrue(details.contains("We Need to Go Deeper  Steve"));
        assertFalse(details.contains("Hot Tourist Destinations") || details.contains("bucket"));
        // One death out of 15 lives leaves 14.
        assertTrue(details.contains("Steve  died, 14 lives left"));
    }
}
