/*
 * Checks that a three-player run ends only when the last player goes through the End portal.
 * Earlier players spectate on a waiting screen with a finished count. The last one brings up the
 * success screen for all, and exactly one run is saved to the history file.
 */
package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Job10CompletionTest {
    @Test
    void lastPlayerThroughThePortalEndsTheRun(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        String ready = "send Alex ender_contract:ready_to_start\nsend Bob ender_contract:ready_to_start\nclick Ready\ntick";
        play.run(("create w1\nclick Confirm\nclick Start\ntick 2\njoin Alex\njoin Bob\ntick\n" + ready).split("\n"));
        for (String player : new String[] {"Steve", "Alex", "Bob"}) {
            // Each player moves to the End in turn, and everyone is readied after the pause this
            // causes.
            play.run(("dim " + player + " end\ntick 3\n" + ready).split("\n"));
        }
        String shown = play.run("killdragon Steve", "tick 201", "portal Steve", "tick", "show", "state Steve");
        assertTrue(shown.contains("Waiting for the Others") && shown.contains("1 / 3 players finished"), shown);
        assertTrue(shown.contains("game mode spectator"), shown);
        assertTrue(play.run("portal Alex").contains("Alex's client receives ender_contract:open_contract_completion_wait"));
        assertTrue(play.run("tick", "show").contains("2 / 3 players finished"));

        shown = play.run("portal Bob", "tick", "show");
        assertTrue(shown.contains("Alex's client receives ender_contract:open_contract_success")
                && shown.contains("Bob's client receives ender_contract:open_contract_success")
                && shown.contains("Contract Complete"), shown);
        assertTrue(play.run("click Continue").contains("ContractRunDetailsScreen"));
        assertTrue(play.run("click Continue").contains("WinScreen"));
        String history = Files.readString(dir.resolve("ender_contract/history.json"));
        // Splitting on recordedAt gives two parts only when the key appears once, so exactly one
        // run was saved, with Steve among its participants.
        assertTrue(history.split("\"recordedAt\"").length == 2 && history.matches("(?s).*\"participants\": \\[[^]]*\"Steve\".*"), history);
    }
}
