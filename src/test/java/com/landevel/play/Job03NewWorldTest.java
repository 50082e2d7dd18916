/*
 * Creates a world through the Play script and checks that both selection screens appear while no
 * world is open yet. It then checks that the chosen contracts reach the HUD and the saved world
 * state file.
 */
package com.landevel.play;

import static com.landevel.play.Play.hud;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: a new world's operation and contract screens come before it loads; the choice is preloaded. */
class Job03NewWorldTest {
    @Test
    void choiceBeforeLoadingIsPreloaded(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        String operation = play.run("create w1", "show", "state Steve");
        // The state query reporting that no world is open shows the screen came before loading.
        assertTrue(operation.contains("[ContractOperationSelectionScreen: Choose an Operation]") && operation.contains("no world is open"), operation);
        String contracts = play.run("click Confirm", "show", "state Steve");
        assertTrue(contracts.contains("[ContractSelectionScreen: Contracts]") && contracts.contains("no world is open"), contracts);
        String hud = play.run("click Weakness I", "click Falling II", "click Start", "tick 2", "click Ready", "tick", "show");
        assertEquals(List.of(1, 50), hud(hud), hud);
        play.run("leave");
        try (InputStream saved = new GZIPInputStream(Files.newInputStream(dir.resolve("saves/w1/data/ender_contract_world_state.dat")))) {
            // The state file is gzip-compressed NBT; decoding its bytes as ISO-8859-1 lets a plain
            // text search find the stored comma-joined contract ids.
            assertTrue(new String(saved.readAllBytes(), StandardCharsets.ISO_8859_1).contains("weakness_1,falling_2"));
        }
    }
}
