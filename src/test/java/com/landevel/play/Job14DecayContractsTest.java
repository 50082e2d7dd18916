package com.landevel.play;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: decay contracts change the player's damage, max health, air, knockback, armour and harmful effects. */
class Job14DecayContractsTest {
    @Test
    void decayContractsChangeThePlayer(@TempDir Path dir) throws Exception {
        Play play = Play.fabric(dir);
        play.startRun("decay", "Weakness I", "Atrophy I", "Hypoxia I", "Levity", "Shattered Armor I", "Frenzy");
        // The same fight in a world with no contracts gives the baseline.
        String with = fight(play);
        play.run("leave");
        play.startRun("vanilla");
        String without = fight(play);

        // Weakness I: an iron sword's 6 damage is multiplied by 0.70.
        assertTrue(with.contains("health 15.8/20.0"), with);
        assertTrue(without.contains("health 14.0/20.0"), without);
        // Atrophy I (max health x0.6), Hypoxia I (max air x0.4), Levity (twice the knockback).
        assertTrue(with.contains("Steve: health 10.0/12.0") && with.contains("air 120/120")
                && with.contains("motion -0.80 0.40 0.00"), with);
        assertTrue(without.contains("Steve: health 18.0/20.0") && without.contains("air 300/300")
                && without.contains("motion -0.40 0.40 0.00"), without);
        // Shattered Armor I: an iron chestplate's 6 armour gives 3; Frenzy: 100 ticks of poison last 150.
        assertTrue(with.contains("armour 3,") && with.contains("effect poison 1 (149 ticks)"), with);
        assertTrue(without.contains("armour 6,") && without.contains("effect poison 1 (99 ticks)"), without);
    }

    /** Past spawn protection: hit a zombie with an iron sword, take its hit, put on armour, get poisoned. */
    private static String fight(Play play) {
        String spawned = play.run("tick 100", "spawn Steve zombie 2");
        // The zombie's id is taken from the spawn output to aim the attack and the hit.
        Matcher id = Pattern.compile("spawned zombie#(\\d+)").matcher(spawned);
        assertTrue(id.find(), spawned);
        String zombie = id.group(1);
        return play.run("give Steve iron_sword", "attack Steve " + zombie, "entities Steve",
                "hurt Steve 2 " + zombie, "state Steve",
                "wear Steve chest iron_chestplate", "effect Steve poison 100", "tick", "state Steve");
    }
}
