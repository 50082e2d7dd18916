// Stand-in for the game's PlayerList: who is online; joining, leaving and respawning.
package net.minecraft.server.players;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.DimensionTransition;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getScoreboardName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    public void remove(ServerPlayer player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        player.serverLevel().removeEntity(player);
        players.remove(player);
    }

    public ServerPlayer respawn(ServerPlayer player, boolean conqueredEnd, Entity.RemovalReason reason) {
        // The same player object is moved and returned; the game builds a fresh ServerPlayer on
        // respawn.
        DimensionTransition transition = player.findRespawnPositionAndUseSpawnBlock(!conqueredEnd, DimensionTransition.DO_NOTHING);
        player.respawnAt(transition.newLevel(), transition.pos());
        if (player.connection != null) {
            player.connection.sendLevel(transition.newLevel().dimension());
        }
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(player, conqueredEnd, reason);
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
