/*
 * Tracks a per-server pause that ends once every counted player has marked ready. `requestPause`
 * sets the paused flag, clears earlier ready marks and can freeze the tick rate manager.
 * `markReady` and `handlePlayerQuit` update the ready set and compare it against the online
 * players that `LandeVelWorldState` counts, resuming when all of them are ready. Each change is
 * pushed to every online player through `syncTo`. State is kept per server in a synchronized weak
 * map, so an entry can be discarded once its server object is no longer otherwise referenced.
 */
package com.landevel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class LandeVelPauseState {
    /**
     * The synchronized wrapper covers only map operations; the `PauseData` fields are read and
     * written without locking.
     */
    private static final Map<MinecraftServer, PauseData> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private LandeVelPauseState() {
    }

    public static void requestPause(MinecraftServer server) {
        requestPause(server, true);
    }

    public static void requestPause(MinecraftServer server, boolean freezeGame) {
        if (server == null) {
            return;
        }
        PauseData data = data(server);
        data.paused = true;
        // Clearing here means ready marks from an earlier pause never count, so each pause needs
        // fresh confirmations.
        data.readyPlayers.clear();
        // Remembered so that `freezePausedGame` only refreezes pauses that asked for a freeze.
        data.appliedFreeze = freezeGame;
        if (freezeGame) {
            applyFreeze(server, true);
        }
        broadcast(server);
    }

    public static void freezePausedGame(MinecraftServer server) {
        if (server == null) {
            return;
        }
        PauseData data = data(server);
        // Re-applies the freeze only for a pause that requested one; otherwise this does nothing.
        if (data.paused && data.appliedFreeze) {
            applyFreeze(server, true);
        }
    }

    public static void markReady(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        PauseData data = data(server);
        if (!data.paused) {
            syncTo(player);
            return;
        }
        // Players the world state does not count get the current state sent to them, but their
        // ready mark is never recorded.
        if (!countsForPause(server, player)) {
            syncTo(player);
            return;
        }

        data.readyPlayers.add(player.getUUID());
        // Both counts cover only online counted players; for example, 2 ready of 3 broadcasts
        // progress, and 3 of 3 resumes.
        if (readyCount(server, data, null) >= totalPlayers(server, null)) {
            resume(server);
        } else {
            broadcast(server);
        }
    }

    public static void handlePlayerQuit(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        PauseData data = data(server);
        // The ready mark is dropped whether or not a pause is active.
        data.readyPlayers.remove(player.getUUID());
        if (!data.paused) {
            return;
        }

        // The leaving player is excluded by UUID from both counts, so the tally reflects only
        // those staying.
        UUID leavingPlayer = player.getUUID();
        int remainingPlayers = totalPlayers(server, leavingPlayer);
        // With no counted players left, nobody could confirm, so the pause ends at once.
        if (remainingPlayers <= 0) {
            resume(server);
            return;
        }
        if (readyCount(server, data, leavingPlayer) >= remainingPlayers) {
            resume(server);
        } else {
            broadcast(server);
        }
    }

    public static void resume(MinecraftServer server) {
        if (server == null) {
            return;
        }
        PauseData data = data(server);
        data.paused = false;
        data.readyPlayers.clear();
        LandeVelWorldState.get(server).lockParticipants();
        // Unfreezes whenever the tick manager is frozen, even when this class did not apply the
        // freeze.
        if (server.tickRateManager().isFrozen()) {
            applyFreeze(server, false);
        }
        data.appliedFreeze = false;
        broadcast(server);
    }

    public static void resumeLocalSingleplayer(MinecraftServer server) {
        if (server == null) {
            return;
        }
        PauseData data = data(server);
        boolean frozenBefore = server.tickRateManager().isFrozen();
        // Returns early when there is nothing to undo; unlike `resume`, this path never broadcasts
        // to players.
        if (!data.paused && !frozenBefore) {
            return;
        }

        data.paused = false;
        data.readyPlayers.clear();
        LandeVelWorldState.get(server).lockParticipants();
        LandeVel.LOGGER.info("Local singleplayer resume; frozenBefore={}", frozenBefore);

        // Unfreezes if this pause applied the freeze or the tick manager was already frozen on
        // entry.
        if (data.appliedFreeze || frozenBefore) {
            applyFreeze(server, false);
        }
        data.appliedFreeze = false;
    }

    public static boolean isPaused(MinecraftServer server) {
        return server != null && data(server).paused;
    }

    public static void syncTo(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            // Without a server, the player is told the game is not paused, with zero counts.
            LandeVelNetworking.sendPauseState(player, false, 0, 0, false);
            return;
        }

        PauseData data = data(server);
        // Uncounted players see an unpaused state during a pause, so the ready prompt is not shown
        // to them.
        if (data.paused && !countsForPause(server, player)) {
            LandeVelNetworking.sendPauseState(player, false, 0, 0, false);
            return;
        }

        // The final argument tells the client whether this player has already marked ready.
        LandeVelNetworking.sendPauseState(
                player,
                data.paused,
                readyCount(server, data, null),
                totalPlayers(server, null),
                data.readyPlayers.contains(player.getUUID())
        );
    }

    private static void broadcast(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            syncTo(player);
        }
    }

    private static PauseData data(MinecraftServer server) {
        // Creates the entry on first use, so every caller gets a non-null record.
        return STATES.computeIfAbsent(server, ignored -> new PauseData());
    }

    private static int totalPlayers(MinecraftServer server, UUID excludedPlayer) {
        int count = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (excludedPlayer != null && player.getUUID().equals(excludedPlayer)) {
                continue;
            }
            if (countsForPause(server, player)) {
                count++;
            }
        }
        return count;
    }

    private static int readyCount(MinecraftServer server, PauseData data, UUID excludedPlayer) {
        int count = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (excludedPlayer != null && player.getUUID().equals(excludedPlayer)) {
                continue;
            }
            // Only UUIDs of online counted players count, so leftover entries in the set never
            // inflate the tally.
            if (countsForPause(server, player)
                    && data.readyPlayers.contains(player.getUUID())) {
                count++;
            }
        }
        return count;
    }

    private static boolean countsForPause(MinecraftServer server, ServerPlayer player) {
        return LandeVelWorldState.get(server).shouldCountPlayer(player);
    }

    private static void applyFreeze(MinecraftServer server, boolean frozen) {
        // `setFrozen` is called only when the state actually changes.
        if (server.tickRateManager().isFrozen() != frozen) {
            server.tickRateManager().setFrozen(frozen);
        }
    }

    /**
     * Holds the `paused` flag, whether this pause froze ticks, and the UUIDs of players that
     * marked ready.
     */
    private static final class PauseData {
        private boolean paused;
        private boolean appliedFreeze;
        private final Set<UUID> readyPlayers = new HashSet<>();
    }
}
