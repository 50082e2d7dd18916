/*
 * Drives a scripted game session through the Play helper. It starts the mod and queries the
 * registries and the creative tab. Then it creates a world and clicks through operation and
 * contract selection to read the HUD.
 */
package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the mod loads as Fabric loads it; its disc, sound, creative entry, packets and events work. */
class Job01LoadsUnderFabricTest {
    /**
     * Overridable start point; the NeoForge job subclasses this test and only swaps the loader.
     */
    Play start(Path dir) throws Exception {
        return Play.fabric(dir);
    }

    @Test
    void loads(@TempDir Path dir) throws Exception {
        Play play = start(dir);
        // The expected loader name follows the runtime class, so the same assertion serves the
        // subclass.
        assertTrue(play.started().startsWith("Loaded ender_contract as " + (this instanceof Job02LoadsUnderNeoForgeTest ? "NeoForge" : "Fabric")));
        assertEquals("ender_contract:music_disc_battleplan_ender", play.run("registry item ender_contract").strip());
        assertEquals("ender_contract:music_disc.battleplan_ender", play.run("registry sound_event ender_contract").strip());
        assertTrue(play.run("creative minecraft:tools_and_utilities").contains("ender_contract:music_disc_battleplan_ender"));
        assertTrue(play.run("create w1", "show").contains("[ContractOperationSelectionScreen: Choose an Operation]"));
        String hud = play.run("click Confirm", "click Weakness I", "click Start", "tick 2", "click Ready", "tick", "show");
        assertEquals(List.of(15, 20), Play.hud(hud), hud);
    }
}
