// Stand-in for the game's ServerGamePacketListenerImpl: a player's connection, carrying packets to
// their client.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Consumer<Packet> client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Consumer<Packet> client) {
        this.player = player;
        this.client = client;
        player.connection = this;
    }

    public void send(ResourceLocation id, byte[] payload) {
        client.accept(new Packet.Custom(id, payload));
    }

    public void sendDeath(DamageSource source) {
        // Sends plain text of the scoreboard name and damage message id, where the game sends a
        // translated death message.
        client.accept(new Packet.Death(player.getScoreboardName() + " died (" + source.getMsgId() + ")"));
    }

    public void sendWinGame() {
        client.accept(new Packet.WinGame());
    }

    public void sendLevel(ResourceKey<Level> dimension) {
        client.accept(new Packet.ChangeLevel(dimension));
    }

    public sealed interface Packet {
        record Custom(ResourceLocation id, byte[] payload) implements Packet {
        }

        record Death(String message) implements Packet {
        }

        record WinGame() implements Packet {
        }

        record ChangeLevel(ResourceKey<Level> dimension) implements Packet {
        }
    }
}
