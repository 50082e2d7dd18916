/*
 * Checks the decision, made before a world loads, on whether to show contract selection, reading
 * world state straight from a save folder through LevelStorageSource. The game directory is a
 * per-class temporary folder set as a system property, while each test gets a fresh saves folder.
 */
package com.landevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LandeVelPreloadSelectionTest {
    @TempDir
    static Path gameDir;

    @TempDir
    Path saves;

    @BeforeAll
    static void useTempGameDir() {
        System.setProperty("host.gameDir", gameDir.toString());
    }

    @Test
    void worldWhoseSelectionWasNotShownPrompts() throws Exception {
        writeWorldState(false, "vanilla");
        try (var access = new LevelStorageSource(saves).createAccess("w")) {
            assertTrue(LandeVelPreloadSelection.shouldPromptBeforeWorldLoad(access));
            // With the selection never shown, no saved operation id is reported even though one is
            // stored.
            assertEquals(Optional.empty(), LandeVelPreloadSelection.readSavedOperationId(access));
        }
    }

    @Test
    void selectionTurnedOffInConfigNeverPrompts() throws Exception {
        LandeVelConfig.setShowContractSelection(false);
        try (var access = new LevelStorageSource(saves).createAccess("w")) {
            assertFalse(LandeVelPreloadSelection.shouldPromptBeforeWorldLoad(access));
        } finally {
            // Restored in finally because the config setting stays changed for later tests in the
            // same JVM.
            LandeVelConfig.setShowContractSelection(true);
        }
    }

    private void writeWorldState(boolean shown, String operationId) throws Exception {
        CompoundTag data = new CompoundTag();
        data.putBoolean(LandeVelWorldState.INITIAL_SELECTION_SHOWN_TAG, shown);
        data.putString(LandeVelWorldState.OPERATION_ID_TAG, operationId);
        CompoundTag root = new CompoundTag();
        root.put("data", data);
        // Written as gzip-compressed NBT under a data compound, at the path the reader looks up.
        NbtIo.writeCompressed(root, saves.resolve("w/data/ender_contract_world_state.dat"));
    }
}
