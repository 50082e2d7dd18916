/*
 * Checks the contract home screens against a history file written directly. They show the best
 * ranked score, the reward that unlocks with it, the records list and a run's details. The run at
 * permission level 2 is listed but not ranked.
 */
package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Job11ContractHomeTest {
    private static final String DISC = "ender_contract:music_disc_battleplan_ender";

    /** Past runs in the history store's format, by Steve: score, permission level, seed. */
    private static void history(Path dir, int... runs) throws Exception {
        StringBuilder entries = new StringBuilder();
        // Reads runs in triples, so the array length must be a multiple of 3; each entry's
        // recordedAt reuses its seed, giving every run its own time.
        for (int i = 0; i < runs.length; i += 3) {
            entries.append(i == 0 ? "" : ",").append("""
                    {"recordedAt": %d, "summary": {"score": %d, "seed": %d, "participants": ["Steve"],
                     "playerInfos": [{"name": "Steve", "maxPermissionLevel": %d, "gameModes": ["survival"]}]}}"""
                    .formatted(runs[i + 2], runs[i], runs[i + 2], runs[i + 1]));
        }
        Files.createDirectories(dir.resolve("ender_contract"));
        Files.writeString(dir.resolve("ender_contract/history.json"), "{\"version\": 1, \"entries\": [" + entries + "]}");
    }

    @Test
    void homeShowsHistoryAndGivesTheDiscReward(@TempDir Path dir) throws Exception {
        history(dir, 700, 0, 41, 1200, 2, 42); // the 1200 run had cheats: not ranked
        Play play = Play.fabric(dir);
        play.startRun("w1");
        String hub = play.run("esc", "click ender_contract:textures/gui/contract_icon.png", "click History and Rewards", "show");
        // The best score is 700, not 1200, because the run with cheats does not count.
        assertTrue(hub.contains("Ender 0") && hub.contains("Best score 700"), hub);
        assertTrue(play.run("click Rewards", "show").contains("Locked"));
        assertFalse(play.run("click Locked", "tick", "state Steve").contains(DISC));

        String list = play.run("click Back", "click Records", "show");
        assertTrue(list.contains("Score 1200  (not ranked)") && list.contains("Seed 41"), list);
        String details = play.run("click Seed 41", "show");
        // Seed 41 is the 700 run, so its details show that score.
        assertTrue(details.contains("Run Details") && details.contains(") 700\n"), details);
        assertTrue(play.run("click Back").contains("ContractHistoryScreen"));

        // The file is rewritten while the game runs; reopening the hub reads it again, and the
        // ranked 900 unlocks the reward.
        history(dir, 700, 0, 41, 1200, 2, 42, 900, 0, 43);
        assertTrue(play.run("click Back", "click Back", "click History and Rewards", "show").contains("Best score 900"));
        assertTrue(play.run("click Rewards", "click Claim", "tick", "state Steve").contains(DISC));
    }
}
