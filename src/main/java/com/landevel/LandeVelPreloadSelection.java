/*
 * Holds a static contract selection made before a world loads, and primes the server and client
 * contract state in `LandeVelEffects` to match it. `prepare` and `prepareNoContract` store a
 * pending selection, which the consume methods hand out once and then clear.
 * `shouldPromptBeforeWorldLoad` reads the world's saved NBT data file to decide whether the
 * selection prompt is needed, and primes the effects from what was saved. `runBypassingPrompt`
 * raises a flag that callers read through `isBypassingPrompt` while the runnable executes. All
 * state is static, so it is shared rather than kept per world.
 */
package com.landevel;

import com.landevel.contract.ContractDefinitions;
import com.landevel.contract.ContractOperations;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

public final class LandeVelPreloadSelection {
    /**
     * The pending contract list, its operation id and whether a selection is waiting to be
     * consumed.
     */
    private static List<String> pendingContracts = List.of();
    private static String pendingOperationId = ContractOperations.ENDER_0;
    private static boolean hasPendingSelection;
    /**
     * True only while a `runBypassingPrompt` call is executing its runnable.
     */
    private static boolean bypassPrompt;

    private LandeVelPreloadSelection() {
    }

    public static void prepare(Collection<String> selectedContracts) {
        pendingContracts = ContractDefinitions.normalizeSelection(selectedContracts);
        pendingOperationId = ContractOperations.ENDER_0;
        hasPendingSelection = true;
        // Effects are primed right away as active, so the runtime state matches before any world
        // data is read.
        primeRuntimeContracts(true, pendingContracts);
    }

    public static void prepareNoContract() {
        pendingContracts = List.of();
        // The `VANILLA` operation marks a selection with no contract: `hasPendingSelection`
        // becomes true but `hasPendingContracts` stays false.
        pendingOperationId = ContractOperations.VANILLA;
        hasPendingSelection = true;
        primeRuntimeContracts(false, pendingContracts);
    }

    public static boolean hasPendingContracts() {
        return hasPendingSelection && !ContractOperations.isVanilla(pendingOperationId);
    }

    public static boolean hasPendingSelection() {
        return hasPendingSelection;
    }

    public static List<String> consumePendingContracts() {
        // A pending vanilla selection returns an empty list here without being cleared, so
        // `consumePendingSelection` still receives it.
        if (!hasPendingContracts()) {
            return List.of();
        }

        hasPendingSelection = false;
        return pendingContracts;
    }

    public static PendingSelection consumePendingSelection() {
        if (!hasPendingSelection) {
            // When nothing is pending, the default is `ENDER_0` with no contracts.
            return new PendingSelection(ContractOperations.ENDER_0, List.of());
        }

        hasPendingSelection = false;
        return new PendingSelection(pendingOperationId, pendingContracts);
    }

    public static boolean shouldPromptBeforeWorldLoad(LevelStorageSource.LevelStorageAccess access) {
        // With the selection screen disabled in config, the world loads as no-contract and the
        // prompt is skipped.
        if (!LandeVelConfig.showContractSelection()) {
            prepareNoContract();
            return false;
        }

        Optional<SavedSelection> savedSelection = readSavedSelection(access);
        // No saved data file means a new world, so runtime contracts are cleared and the prompt is
        // shown.
        if (savedSelection.isEmpty()) {
            clearRuntimeContracts();
            return true;
        }

        SavedSelection selection = savedSelection.get();
        // Contracts count as active unless the saved operation is vanilla; the prompt appears only
        // if the initial selection was never shown.
        primeRuntimeContracts(!ContractOperations.isVanilla(selection.operationId()), selection.activeContracts());
        return !selection.initialSelectionShown();
    }

    public static Optional<String> readSavedOperationId(LevelStorageSource.LevelStorageAccess access) {
        // The saved operation is reported only after the initial selection has been shown;
        // otherwise the result is empty.
        return readSavedSelection(access)
                .filter(SavedSelection::initialSelectionShown)
                .map(SavedSelection::operationId);
    }

    public static boolean isBypassingPrompt() {
        return bypassPrompt;
    }

    public static void runBypassingPrompt(Runnable runnable) {
        bypassPrompt = true;
        try {
            runnable.run();
        } finally {
            bypassPrompt = false;
        }
    }

    private static void primeRuntimeContracts(boolean contractActive, Collection<String> contracts) {
        // The list is normalized here because callers pass raw lists, such as ones split from
        // saved data.
        List<String> normalized = ContractDefinitions.normalizeSelection(contracts);
        LandeVelEffects.setServerActiveContracts(normalized);
        LandeVelEffects.setServerContractActive(contractActive);
        LandeVelEffects.setClientActiveContracts(normalized);
        LandeVelEffects.setClientContractActive(contractActive);
    }

    private static void clearRuntimeContracts() {
        pendingContracts = List.of();
        pendingOperationId = ContractOperations.ENDER_0;
        hasPendingSelection = false;
        primeRuntimeContracts(false, List.of());
    }

    private static Optional<SavedSelection> readSavedSelection(LevelStorageSource.LevelStorageAccess access) {
        // The file sits at the world root under `data`, named by `LandeVelWorldState`.
        Path dataFile = access.getLevelPath(LevelResource.ROOT)
                .resolve("data")
                .resolve(LandeVelWorldState.dataFileName());
        if (!Files.exists(dataFile)) {
            return Optional.empty();
        }

        try {
            CompoundTag root = NbtIo.readCompressed(dataFile, NbtAccounter.unlimitedHeap());
            CompoundTag data = root.getCompound("data");
            // A missing operation tag defaults to `ENDER_0`.
            String operationId = data.contains(LandeVelWorldState.OPERATION_ID_TAG)
                    ? ContractOperations.normalize(data.getString(LandeVelWorldState.OPERATION_ID_TAG))
                    : ContractOperations.ENDER_0;
            String activeContracts = data.getString(LandeVelWorldState.ACTIVE_CONTRACTS_TAG);
            // Contracts are stored as one comma-separated string; for example, "a,b" splits into
            // ["a", "b"] before normalization, and a blank value yields no contracts.
            List<String> contracts = activeContracts.isBlank()
                    ? List.of()
                    : ContractDefinitions.normalizeSelection(List.of(activeContracts.split(",")));
            return Optional.of(new SavedSelection(
                    data.getBoolean(LandeVelWorldState.INITIAL_SELECTION_SHOWN_TAG),
                    operationId,
                    contracts
            ));
        } catch (IOException exception) {
            LandeVel.LOGGER.warn("Failed to read preloaded contract state for {}", access.getLevelId(), exception);
            // Unreadable state is treated as already shown so the prompt is skipped.
            return Optional.of(new SavedSelection(true, ContractOperations.ENDER_0, List.of()));
        }
    }

    /**
     * Returned by `consumePendingSelection`, holding the operation id and its contract list.
     */
    public record PendingSelection(String operationId, List<String> activeContracts) {
    }

    /**
     * Values parsed from the saved world data file, or the fallback used when that file cannot be
     * read.
     */
    private record SavedSelection(boolean initialSelectionShown, String operationId, List<String> activeContracts) {
    }
}
