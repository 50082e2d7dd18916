package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 16: enemy contracts change mobs' damage and health, neutral mobs, skeleton deaths, trading and taming. */
class Job16EnemyContractsTest {
    @Test
    void enemyContractsChangeTheMobs(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        // Enemy is the third section on the contract screen.
        play.startRun("enemy", ">", ">", "Brutal Force II", "Flesh II", "Vendetta", "Restless", "Refusal", "Antisocial");
        String with = meetTheMobs(play);
        play.run("leave");
        play.startRun("vanilla");
        String without = meetTheMobs(play);

        // Flesh II: a zombie has 2.6 times the health; Brutal Force II: its 4 damage hit does 8.
        assertTrue(with.contains("health 52.0/52.0") && with.contains("Steve: health 12.0/20.0"), with);
        assertTrue(without.contains("health 20.0/20.0") && without.contains("Steve: health 16.0/20.0"), without);
        // Vendetta: a zombified piglin nobody provoked goes for Steve.
        assertTrue(Pattern.compile("zombified_piglin#\\d+ .*targets Steve").matcher(with).find(), with);
        assertFalse(Pattern.compile("zombified_piglin#\\d+ .*targets Steve").matcher(without).find(), without);
        // Refusal: the villager will not trade; Antisocial: a wolf fed a bone stays wild.
        assertTrue(with.contains("  CONSUME") && !with.contains("trading with Steve") && with.contains("not tamed"), with);
        assertTrue(without.contains("trading with Steve") && without.contains("  tamed"), without);
        // Restless: a slain skeleton comes back as a wither skeleton and drops nothing.
        assertTrue(with.contains("wither_skeleton#") && !with.contains("minecraft:bone"), with);
        assertTrue(!without.contains("wither_skeleton#") && without.contains("1 minecraft:bone"), without);
    }

    /** Past spawn protection: a zombie hits Steve, then a villager, a wolf and a skeleton are met. */
    private static String meetTheMobs(Play play) {
        play.run("tick 100");
        String zombie = spawn(play, "zombie 3");
        String villager = spawn(play, "villager -3");
        String wolf = spawn(play, "wolf -5");
        String skeleton = spawn(play, "skeleton -2");
        spawn(play, "zombified_piglin 8");
        // The sword and the bone go into slots 1 and 2, so slot 2 holds the bone for the wolf and
        // slot 1 the sword for the skeleton.
        String out = play.run("tick", "entities Steve", "hurt Steve 4 " + zombie, "state Steve",
                "interact Steve " + villager,
                "give Steve diamond_sword", "give Steve bone", "select Steve 2", "interact Steve " + wolf,
                "select Steve 1");
        // A diamond sword does 7: eight hits outlast even a Flesh II skeleton's 52 health.
        for (int hit = 0; hit < 8; hit++) {
            // 8 x 7 = 56, which is above 52.
            out += play.run("attack Steve " + skeleton);
        }
        // The entity list after one more tick, where the wither skeleton and any drops are read.
        return out + play.run("tick", "entities Steve");
    }

    private static String spawn(Play play, String mob) {
        String spawned = play.run("spawn Steve " + mob);
        // Matches any mob type. The id is the number after #.
        Matcher id = Pattern.compile("spawned \\w+#(\\d+)").matcher(spawned);
        assertTrue(id.find(), spawned);
        return id.group(1);
    }
}
