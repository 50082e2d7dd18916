package com.landevel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts with a saved config file (own class: LandeVelConfig caches its data per JVM).
 */
class LandeVelConfigSavedFileTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void writeSavedFile() throws Exception {
        System.setProperty("host.gameDir", gameDir.toString());
        Path file = gameDir.resolve("config/ender_contract.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"showContractSelection": false, "operations": {"ender_0": {"crossDimensionPause": false}}}""");
    }

    @Test
    void savedSettingsAreReadBack() {
        assertFalse(LandeVelConfig.showContractSelection());
        assertFalse(LandeVelConfig.crossDimensionPauseEnabled("ender_0"));
        assertTrue(LandeVelConfig.joinGamePauseEnabled("ender_0"));
    }
}
