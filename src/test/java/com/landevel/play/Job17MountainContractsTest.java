package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: mountain contracts change structures, loot, the day, the moon, Nether portals and fishing. */
class Job17MountainContractsTest {
    @Test
    void mountainContractsChangeTheWorld(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        // Mountain is the fourth section on the contract screen.
        play.startRun("mountain", ">", ">", ">", "Barren I", "Rotation II", "Blood Moon", "Doorway", "Lost Favor");
        // explore runs the same steps in both worlds, so the vanilla run is the baseline each
        // contract is checked against.
        String with = explore(play);
        play.run("leave");
        play.startRun("vanilla");
        String without = explore(play);

        // Lost Favor: the rod reels in only junk.
        assertTrue(Pattern.compile("(string|bone|rotten_flesh)").matcher(with).results().count() == 3, with);
        assertFalse(Pattern.compile("(cod|salmon|enchanted_book)").matcher(with).find(), with);
        assertFalse(Pattern.compile("(string|bone|rotten_flesh)").matcher(without).find(), without);
        // Rotation II: day time runs 100 times as fast; Blood Moon: the moon is tinted red.
        assertTrue(with.contains("day time 10100") && with.contains("colour 1.00 0.16 0.16"), with);
        // The newline keeps 1010 or 10100 from passing as 101.
        assertTrue(without.contains("day time 101\n") && !without.contains("0.16"), without);
        // Barren I: the stronghold's chest is empty.
        assertTrue(with.contains("> loot\n  (end of chest)"), with);
        // The first non-empty slot listed must hold exactly one item.
        assertTrue(without.contains("> loot\n  1 minecraft:"), without);
        // Doorway: fire in an obsidian frame in the Nether opens no portal.
        assertTrue(with.contains("minecraft:fire") && !with.contains("nether_portal"), with);
        assertTrue(without.contains("minecraft:nether_portal"), without);
    }

    /** Fishes three times, lets 100 ticks pass, opens the stronghold's chest, lights a Nether portal. */
    private static String explore(Play play) {
        String out = play.run("give Steve fishing_rod", "give Steve flint_and_steel", "useitem Steve", "useitem Steve", "useitem Steve",
                "useitem Steve", "useitem Steve", "useitem Steve", "entities Steve", "tick 100", "sky");
        String structures = play.run("structures Steve");
        Matcher stronghold = Pattern.compile("minecraft:stronghold at (-?\\d+ -?\\d+ -?\\d+)").matcher(structures);
        assertTrue(stronghold.find(), structures);
        // The chest is looked up at the structure's origin. If there is no chest there, an error
        // line is printed instead of the listing, and the loot assertions fail.
        out += "> loot\n" + play.run("loot Steve " + stronghold.group(1));
        // Slot 2 holds the flint and steel, which is given after the rod. As in startRun, two
        // ticks and a Ready click follow the change of dimension.
        return out + play.run("select Steve 2", "dim Steve nether", "tick 2", "click Ready",
                "setblock Steve 5 64 0 obsidian", "setblock Steve 5 67 0 obsidian", "use Steve 5 64 0 up",
                "getblock Steve 5 65 0");
    }
}
