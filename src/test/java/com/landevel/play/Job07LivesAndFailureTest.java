/*
 * Checks the life pool a contract run shares. Alex joins during the join pause, so deaths of both
 * players count. Losing the last life ends the run for everyone, and survivors and late joiners
 * are left spectating.
 */
package com.landevel.play;

import static com.landevel.play.Play.hud;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: counted deaths cost lives; at 0 the run fails for everyone, spectating is kept, late joiners spectate. */
class Job07LivesAndFailureTest {
    @Test
    void lastLifeFailsTheRunForEveryone(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        // Alex joins during the join pause, so both count.
        play.run("create w1", "click Confirm", "click Falling I", "click Start", "tick 2",
                "join Alex", "send Alex ender_contract:ready_to_start", "click Ready", "tick");
        String hud = play.run("kill Alex", "tick", "show");
        assertEquals(List.of(4, 20), hud(hud), hud);
        for (int death = 0; death < 3; death++) {
            play.run("kill Steve", "tick", "click Respawn", "tick");
        }
        // Three deaths of Steve bring the pool from 4 to 1, so this fourth death reaches 0 and
        // fails the run.
        String failed = play.run("kill Steve", "tick", "show", "state Alex");
        assertTrue(failed.contains("[Alex's client receives ender_contract:open_contract_failure_screen]"), failed);
        assertTrue(failed.contains("[ContractFailureScreen: Contract Failed]"), failed);
        assertTrue(failed.contains("Alex: health 0.0/20.0") && failed.contains("game mode spectator"), failed);
        // Bob joins only after the failure, so he is put straight into spectator mode.
        String after = play.run("click Spectate", "tick", "state Steve", "join Bob", "tick", "state Bob");
        assertTrue(Pattern.compile("Steve: health 20\\.0/20\\.0.*game mode spectator").matcher(after).find(), after);
        assertTrue(Pattern.compile("Bob: .*game mode spectator").matcher(after).find(), after);
    }
}
