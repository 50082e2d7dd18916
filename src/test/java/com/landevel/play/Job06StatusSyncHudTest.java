package com.landevel.play;

import static com.landevel.play.Play.hud;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the server's status reaches clients; the HUD shows lives and score only while a contract is active. */
class Job06StatusSyncHudTest {
    @Test
    void hudFollowsTheSyncedStatus(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        play.startRun("w1", "Weakness I", "Falling I");
        String hud = play.run("show");
        assertEquals(List.of(5, 40), hud(hud), hud);
        // A joining player's client is sent the status packet.
        assertTrue(play.run("join Alex").contains("[Alex's client receives ender_contract:sync_contract_status]"));
        play.run("leave");
        // The client still holds w1's contract; the vanilla world's status turns the HUD off.
        play.startRun("w2");
        String vanilla = play.run("show");
        // The HUD is still drawn, but with no numbers, because the new status replaces the old
        // contract.
        assertTrue(vanilla.contains("[HUD]") && hud(vanilla).isEmpty(), vanilla);
    }
}
