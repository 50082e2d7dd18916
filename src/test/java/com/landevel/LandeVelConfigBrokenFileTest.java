/*
 * Writes a truncated JSON config into a temporary game directory before any test runs, then checks
 * that the settings read as their defaults.
 */
package com.landevel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts with an unparsable config file (own class: LandeVelConfig caches its data per JVM).
 */
class LandeVelConfigBrokenFileTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void writeBrokenFile() throws Exception {
        // Points the config reader at the temporary directory; the property must be set before the
        // first config call.
        System.setProperty("host.gameDir", gameDir.toString());
        Path file = gameDir.resolve("config/ender_contract.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"showContractSelection\": false, \"operations\": {");
    }

    @Test
    void brokenFileFallsBackToDefaults() {
        assertTrue(LandeVelConfig.showContractSelection());
        assertTrue(LandeVelConfig.joinGamePauseEnabled("ender_0"));
    }
}
