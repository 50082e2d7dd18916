// Stand-in for the game's ClientPacketListener: the client's end of the connection.
package net.minecraft.client.multiplayer;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener {
    private final RegistryAccess registryAccess;
    private final Queue<ServerGamePacketListenerImpl.Packet> incoming = new ArrayDeque<>();
    private final ServerLink server;

    public ClientPacketListener(RegistryAccess registryAccess, ServerLink server) {
        this.registryAccess = registryAccess;
        this.server = server;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public void receive(ServerGamePacketListenerImpl.Packet packet) {
        incoming.add(packet);
    }

    public void handlePackets(Consumer<ServerGamePacketListenerImpl.Packet> handler) {
        ServerGamePacketListenerImpl.Packet packet;
        while ((packet = incoming.poll()) != null) {
            handler.accept(packet);
        }
    }

    /**
     * This stub calls the server object directly, while the game sends a packet over its network
     * connection.
     */
    public void send(ResourceLocation id, byte[] payload) {
        server.custom(id, payload);
    }

    public void sendRespawn() {
        server.respawn();
    }

    /**
     * What the client can send to the server it is connected to.
     */
    public interface ServerLink {
        void custom(ResourceLocation id, byte[] payload);

        void respawn();
    }
}
