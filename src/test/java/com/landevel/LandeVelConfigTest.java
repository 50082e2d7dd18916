package com.landevel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts with no config file. LandeVelConfig caches its data for the JVM, so one test walks the
 * sequence; the other starting states live in LandeVelConfigBrokenFileTest and
 * LandeVelConfigSavedFileTest.
 */
class LandeVelConfigTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void useTempGameDir() {
        System.setProperty("host.gameDir", gameDir.toString());
    }

    @Test
    void missingFileGetsDefaultsAndChangesAreSaved() throws Exception {
        Path file = gameDir.resolve("config/ender_contract.json");

        assertTrue(LandeVelConfig.showContractSelection());
        assertTrue(LandeVelConfig.joinGamePauseEnabled("ender_0"));
        assertTrue(LandeVelConfig.crossDimensionPauseEnabled("ender_0"));
        assertTrue(Files.isRegularFile(file));

        LandeVelConfig.setJoinGamePauseEnabled("ender_0", false);

        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertFalse(saved.getAsJsonObject("operations").getAsJsonObject("ender_0").get("joinGamePause").getAsBoolean());
        assertFalse(LandeVelConfig.joinGamePauseEnabled("ender_0"));
    }
}
