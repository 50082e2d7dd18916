/*
 * Keeps the client's copy of the contract selection, lives, score, active and failed flags, and
 * the pause vote counts in static fields. The setters replace these values and push the selection
 * and active flag into LandeVelEffects' client side, except markFailed and setPauseState, which
 * change only local fields. disableContract returns every field to its starting value.
 */
package com.landevel;

import com.landevel.contract.ContractDefinitions;

import java.util.Collection;
import java.util.List;

public final class LandeVelClientState {
    private static List<String> activeContracts = List.of();
    /**
     * Starts at DEFAULT_TARGET_LIVES, the value disableContract resets it to.
     */
    private static int remainingLives = LandeVelEffects.DEFAULT_TARGET_LIVES;
    private static int score;
    private static boolean contractActive;
    private static boolean contractFailed;
    private static boolean gamePaused;
    private static int pauseReadyPlayers;
    private static int pauseTotalPlayers;
    private static boolean pauseSelfReady;

    private LandeVelClientState() {
    }

    public static List<String> activeContracts() {
        return activeContracts;
    }

    /**
     * Starts a fresh run from a selection alone: lives come from targetLives and score from
     * riskScore of the normalized list, and the run is marked active and not failed.
     */
    public static void setActiveContracts(Collection<String> selectedContracts) {
        activeContracts = ContractDefinitions.normalizeSelection(selectedContracts);
        remainingLives = LandeVelEffects.targetLives(activeContracts);
        score = ContractDefinitions.riskScore(activeContracts);
        contractActive = true;
        contractFailed = false;
        LandeVelEffects.setClientActiveContracts(activeContracts);
        LandeVelEffects.setClientContractActive(true);
    }

    /**
     * Takes server-sent values as given, except that negative lives or score are clamped to 0,
     * e.g. lives -2 is stored as 0.
     */
    public static void setContractStatus(Collection<String> selectedContracts, int lives, int contractScore, boolean active, boolean failed) {
        activeContracts = ContractDefinitions.normalizeSelection(selectedContracts);
        remainingLives = Math.max(0, lives);
        score = Math.max(0, contractScore);
        contractActive = active;
        contractFailed = failed;
        LandeVelEffects.setClientActiveContracts(activeContracts);
        LandeVelEffects.setClientContractActive(active);
    }

    /**
     * Clears both the contract and the pause fields, then tells the effects the contract is off.
     */
    public static void disableContract() {
        activeContracts = List.of();
        remainingLives = LandeVelEffects.DEFAULT_TARGET_LIVES;
        score = 0;
        contractActive = false;
        contractFailed = false;
        gamePaused = false;
        pauseReadyPlayers = 0;
        pauseTotalPlayers = 0;
        pauseSelfReady = false;
        LandeVelEffects.setClientActiveContracts(activeContracts);
        LandeVelEffects.setClientContractActive(false);
    }

    public static int remainingLives() {
        return remainingLives;
    }

    public static int score() {
        return score;
    }

    public static boolean contractFailed() {
        return contractFailed;
    }

    public static boolean contractActive() {
        return contractActive;
    }

    /**
     * Negative counts are clamped to 0.
     */
    public static void setPauseState(boolean paused, int readyPlayers, int totalPlayers, boolean selfReady) {
        gamePaused = paused;
        pauseReadyPlayers = Math.max(0, readyPlayers);
        pauseTotalPlayers = Math.max(0, totalPlayers);
        pauseSelfReady = selfReady;
    }

    public static boolean gamePaused() {
        return gamePaused;
    }

    public static int pauseReadyPlayers() {
        return pauseReadyPlayers;
    }

    public static int pauseTotalPlayers() {
        return pauseTotalPlayers;
    }

    public static boolean pauseSelfReady() {
        return pauseSelfReady;
    }

    /**
     * Sets failed, zero lives and the clamped score, but leaves contractActive and the effect
     * flags as they are.
     */
    public static void markFailed(int contractScore) {
        contractFailed = true;
        remainingLives = 0;
        score = Math.max(0, contractScore);
    }
}
