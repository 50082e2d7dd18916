package com.landevel.play;

import static com.landevel.play.Play.hud;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: an existing world is prompted only when it never had a selection; its saved choice applies otherwise. */
class Job04ExistingWorldTest {
    @Test
    void savedChoiceAppliesAndWorldWithoutOneIsPrompted(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        play.startRun("w1", "Weakness I", "Falling II");
        play.run("leave");
        play.startRun("w2", "Levity");
        play.run("leave");
        String reopened = play.run("open w1", "tick 2", "click Ready", "tick", "show");
        assertFalse(reopened.contains("Choose an Operation"), reopened);
        assertEquals(List.of(1, 50), hud(reopened), reopened);
        play.run("leave");
        // w2 as a world from before the mod was installed: no contract data.
        Files.delete(dir.resolve("saves/w2/data/ender_contract_world_state.dat"));
        // Deleting the file marks a world that never chose. Unreadable data is a different case,
        // covered by job 5.
        String prompted = play.run("open w2", "show", "state Steve");
        assertTrue(prompted.contains("[ContractOperationSelectionScreen: Choose an Operation]") && prompted.contains("no world is open"), prompted);
    }
}
