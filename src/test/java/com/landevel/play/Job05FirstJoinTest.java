/*
 * Checks that a world whose contract data cannot be read shows the operation selection on the
 * first join, and that the choice made there replaces that data. A shared helper breaks the file.
 * One test picks contracts and follows the run to its HUD; the other picks Vanilla and checks that
 * the choice holds when the world is reopened.
 */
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

/** Job 5: unreadable contract data skips the pre-load prompt and is replaced, so the choice comes on the first join. */
class Job05FirstJoinTest {
    private static Play unreadableWorld(Path dir) throws Exception {
        Play play = Play.fabric(dir);
        play.startRun("w1", "Levity");
        play.run("leave");
        // Overwriting the saved contract state after leaving leaves a file that cannot be parsed
        // when w1 is opened again.
        Files.writeString(dir.resolve("saves/w1/data/ender_contract_world_state.dat"), "garbage");
        return play;
    }

    @Test
    void contractsChosenOnJoinStartTheRun(@TempDir Path dir) throws Exception {
        Play play = unreadableWorld(dir);
        // Two ticks after opening, the selection screen is showing, so the prompt came after
        // joining and not before loading.
        assertTrue(play.run("open w1", "tick 2", "show").contains("[ContractOperationSelectionScreen: Choose an Operation]"));
        String decay = play.run("click Confirm", "show");
        assertTrue(decay.contains(") <\n") && decay.contains(") >\n") && decay.contains(") Decay\n") && decay.contains(") [+20]\n"), decay);
        // Weakness II is excluded while Weakness I (damage x0.70) is picked.
        String tiers = play.run("click Weakness I", "click Weakness II", "show");
        assertTrue(tiers.contains("0.70") && !tiers.contains("0.35"), tiers);
        // All of Mountain: 100 plus its bonus 10, plus Weakness I's 20.
        String mountain = play.run("click <", "click <", "click Barren I", "click Rotation I", "click Blood Moon", "click Doorway", "click Lost Favor", "show");
        // From decay, the first section, two "<" clicks wrap past End, the fifth, to reach
        // Mountain, the fourth.
        assertTrue(mountain.contains(") Mountain\n") && mountain.contains(") 130\n"), mountain);
        String hud = play.run("click Start", "tick", "click Ready", "tick", "show");
        // The HUD's 15 lives and score of 130 confirm that the contracts chosen on join started
        // the run.
        assertEquals(List.of(15, 130), hud(hud), hud);
    }

    @Test
    void vanillaOnJoinTurnsTheModOff(@TempDir Path dir) throws Exception {
        Play play = unreadableWorld(dir);
        String chosen = play.run("open w1", "tick 2", "click Vanilla", "click Confirm", "tick 2", "show");
        assertTrue(chosen.contains("[HUD]") && hud(chosen).isEmpty(), chosen);
        play.run("leave");
        String reopened = play.run("open w1", "tick 2", "show");
        // The Vanilla choice replaced the unreadable data, so a second join no longer prompts.
        assertFalse(reopened.contains("Choose an Operation"), reopened);
        assertTrue(reopened.contains("[HUD]") && hud(reopened).isEmpty(), reopened);
    }
}
