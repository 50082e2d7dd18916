/*
 * Wires the mod into the game: init registers items, networking and event listeners, and the
 * listeners turn joins, respawns, dimension changes and deaths into contract bookkeeping. Every
 * handler gets the per-server LandeVelWorldState and reads whether a run is active, failed,
 * completed or bypassed before acting. Results go out through LandeVelNetworking and
 * LandeVelEffects, so the order of state changes before each send sets what clients see. Player
 * deaths spend shared lives, and the last life switches every online player to spectator.
 */
package com.landevel;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LandeVel {
    public static final String MOD_ID = "ender_contract";
    public static final Logger LOGGER = LoggerFactory.getLogger("Ender Contract");
    /**
     * Guards init so repeated calls register no listener twice.
     */
    private static boolean initialized;

    private LandeVel() {
    }

    /**
     * Only the first call does work; later calls return at once. Items and networking are set up
     * before the event listeners, which depend on them.
     */
    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        LandeVelItems.init();
        LandeVelNetworking.init();
        PlayerEvent.PLAYER_JOIN.register(LandeVel::onPlayerJoin);
        PlayerEvent.PLAYER_QUIT.register(LandeVel::onPlayerQuit);
        PlayerEvent.PLAYER_RESPAWN.register(LandeVel::onPlayerRespawn);
        EntityEvent.LIVING_DEATH.register(LandeVel::onLivingDeath);
        TickEvent.SERVER_LEVEL_POST.register(LandeVelEffects::tickLevel);
        TickEvent.PLAYER_POST.register(LandeVelEffects::tickPlayer);
        LOGGER.info("Ender Contract initialized.");
    }

    /**
     * Sets a joining player's mode and sync in a fixed order: lock difficulty, sort late joiners
     * from participants, push contract flags to effects, choose between spectating, pausing and
     * locking participants, then send status, failure, completion and selection screens.
     */
    private static void onPlayerJoin(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (state.contractRunActive()) {
            LandeVelEffects.lockDifficulty(server);
        }
        // Late non-participants are made spectators and never recorded, so they can't take part in
        // a run already under way.
        boolean lateNonParticipant = state.isLateNonParticipant(player);
        if (lateNonParticipant) {
            player.setGameMode(GameType.SPECTATOR);
        } else if (!state.contractBypassed()) {
            state.recordParticipant(player);
        }
        // Refreshes the server-side effect flags on every join, whatever branch was taken above.
        LandeVelEffects.setServerActiveContracts(state.activeContracts());
        LandeVelEffects.setServerContractActive(state.contractRunActive());
        if (state.contractRunActive() && state.contractFailed()) {
            player.setGameMode(GameType.SPECTATOR);
        } else if (!state.contractBypassed() && !state.contractCompleted() && !lateNonParticipant) {
            if (LandeVelConfig.joinGamePauseEnabled(state.operationId())) {
                LandeVelPauseState.requestPause(server);
            } else if (state.contractRunActive()) {
                state.lockParticipants();
            }
        }
        LandeVelNetworking.sendContractStatus(player);
        if (state.contractRunActive() && state.contractFailed()) {
            LandeVelNetworking.sendContractFailureScreen(player);
        }
        if (state.contractRunActive()) {
            LandeVelCompletion.syncPlayerOnJoin(player, state);
        }
        // claimInitialSelection is called only for non-late players, so a late joiner never uses
        // up the initial selection screen.
        if (!lateNonParticipant && state.claimInitialSelection()) {
            LandeVelNetworking.sendOpenContractScreen(player);
        }
    }

    private static void onPlayerQuit(ServerPlayer player) {
        LandeVelPauseState.handlePlayerQuit(player);
    }

    /**
     * After a failed run a respawned player goes back into spectator and gets a fresh status. In
     * any other case the respawn is left alone.
     */
    private static void onPlayerRespawn(ServerPlayer player, boolean conqueredEnd, Entity.RemovalReason removalReason) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (!state.contractRunActive() || !state.contractFailed()) {
            return;
        }

        player.setGameMode(GameType.SPECTATOR);
        LandeVelNetworking.sendContractStatus(player);
    }

    /**
     * Records progress for a player who changed dimension during an active run that has not
     * failed. A change caused by movePlayerOutOfChallenge is consumed and ignored, so it neither
     * records a segment nor queues a pause.
     */
    public static void handlePlayerChangedDimension(
            ServerPlayer player,
            ResourceKey<Level> oldLevel,
            ResourceKey<Level> newLevel
    ) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (!state.contractRunActive() || state.contractFailed()) {
            return;
        }

        // The flag is removed here, so it suppresses only this one change.
        if (LandeVelCompletion.consumeSuppressedDimensionHandling(player)) {
            return;
        }

        LandeVelCompletion.recordDimensionChange(player, oldLevel, newLevel);
        if (newLevel == Level.END) {
            LOGGER.info("Contract player entered End: {} -> {}", oldLevel.location(), newLevel.location());
            LandeVelEffects.queuePlayerEnteredEnd(player);
        }
        if (LandeVelConfig.crossDimensionPauseEnabled(state.operationId())) {
            LandeVelEffects.queueDimensionPause(player);
        }
    }

    /**
     * Runs the mob-death hook for every living entity, players included, and then handles counted
     * player deaths. It always returns pass, so the death itself goes ahead.
     */
    private static EventResult onLivingDeath(LivingEntity entity, DamageSource source) {
        LandeVelEffects.handleMobDeath(entity, source);

        if (!(entity instanceof ServerPlayer player)) {
            return EventResult.pass();
        }

        MinecraftServer server = player.getServer();
        if (server == null) {
            return EventResult.pass();
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        // Deaths outside an active run, after failure, or of players the state does not count cost
        // no life.
        if (!state.contractRunActive() || state.contractFailed() || !state.shouldCountPlayer(player)) {
            return EventResult.pass();
        }

        // For example, with one life left loseLife returns 0, the death is stored with that count,
        // and the branch below ends the run for everyone online.
        int remainingLives = state.loseLife();
        state.recordDeath(player, remainingLives);
        LandeVelNetworking.broadcastContractStatus(server);
        if (remainingLives == 0) {
            for (ServerPlayer onlinePlayer : server.getPlayerList().getPlayers()) {
                onlinePlayer.setGameMode(GameType.SPECTATOR);
                LandeVelNetworking.sendContractFailureScreen(onlinePlayer);
            }
        }
        return EventResult.pass();
    }

    /**
     * Returns whatever LandeVelCompletion.handleEndExitPortal decides for this player.
     */
    public static boolean handlePlayerEnteredEndExitPortal(ServerPlayer player) {
        return LandeVelCompletion.handleEndExitPortal(player);
    }
}
