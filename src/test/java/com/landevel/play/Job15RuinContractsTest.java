package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: ruin contracts change the anvil, tools, the bucket recipe, stack size, boats and shields. */
class Job15RuinContractsTest {
    /**
     * Runs in both worlds. Each contract's effect is found by comparing the two outputs.
     */
    private static final String[] ACTIONS = {
            "tick 100",
            "give Steve iron_sword", "give Steve iron_sword",
            "enchant Steve 1 sharpness 3", "enchant Steve 2 sharpness 3", "anvil Steve 1 2",
            "give Steve iron_pickaxe", "select Steve 2",
            "setblock Steve 1 64 0 diamond_ore", "mine Steve 1 64 0", "tick 15",
            "setblock Steve 1 64 0 oak_log", "mine Steve 1 64 0", "tick 15",
            "give Steve diamond 3", "craft Steve diamond,-,diamond -,diamond,- -,-,-",
            "give Steve cobblestone 64",
            "boat Steve 20",
            "wear Steve offhand shield", "block Steve", "spawn Steve zombie 1", "tick 30",
            "state Steve"};

    @Test
    void ruinContractsChangeTheGame(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        // Ruin is the section after decay on the contract screen: ">" first.
        play.startRun("ruin", ">", "Dull Mind", "Rusted Tools", "Reinforced Bucket", "Occupation II",
                "Drifting Boat", "Splintered Shield");
        // The same actions run in a contract world and then a world with no contracts, so each
        // difference comes from the contracts.
        String with = play.run(ACTIONS);
        play.run("leave");
        play.startRun("vanilla");
        String without = play.run(ACTIONS);

        // Dull Mind: two sharpness 3 swords stay at 3 instead of 4.
        assertTrue(with.contains("the anvil gives 1 minecraft:iron_sword [enchantments: sharpness 3]"), with);
        assertTrue(without.contains("the anvil gives 1 minecraft:iron_sword [enchantments: sharpness 4]"), without);
        // Rusted Tools: an iron pickaxe harvests as stone, so diamond ore drops nothing.
        assertFalse(with.contains("minecraft:diamond_ore"), with);
        // Without Rusted Tools the ore drops.
        assertTrue(without.contains("1 minecraft:diamond_ore"), without);
        // ... while a log, which needs no tool, still drops for the pickaxe.
        assertTrue(with.contains("1 minecraft:oak_log"), with);
        // Reinforced Bucket: three diamonds in the bucket shape make a bucket.
        assertTrue(with.contains("crafted 1 minecraft:bucket") && with.contains("1 minecraft:bucket"), with);
        // Without Reinforced Bucket nothing is crafted and the three diamonds stay in the
        // inventory.
        assertTrue(without.contains("nothing can be crafted from that") && without.contains("3 minecraft:diamond"), without);
        // Occupation II: 64 cobblestone split into stacks of 32.
        assertTrue(with.contains("slot 5: 32 minecraft:cobblestone") && with.contains("slot 6: 32 minecraft:cobblestone"), with);
        assertTrue(without.contains("64 minecraft:cobblestone"), without);
        // Drifting Boat: a boat on land does not move.
        assertTrue(with.contains("the boat moved 0.00 blocks"), with);
        // Without the contract, the boat on land moves 1.08 blocks.
        assertTrue(without.contains("the boat moved 1.08 blocks"), without);
        // Splintered Shield: blocking the zombie's hits costs 20 times the durability.
        assertTrue(with.contains("offhand: 1 minecraft:shield [damage: 160]"), with);
        assertTrue(without.contains("offhand: 1 minecraft:shield [damage: 8]"), without);
    }
}
