// Stand-in for the cross-loader API's NetworkManager: custom payloads by id, sent as bytes over the
// host's connections and handed to the receiver registered for their side.
package dev.architectury.networking;

import dev.architectury.utils.Env;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<ResourceLocation, NetworkReceiver<RegistryFriendlyByteBuf>> C2S = new HashMap<>();
    private static final Map<ResourceLocation, NetworkReceiver<RegistryFriendlyByteBuf>> S2C = new HashMap<>();
    private static final Set<ResourceLocation> S2C_TYPES = new HashSet<>();

    private NetworkManager() {
    }

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    public static void registerReceiver(Side side, ResourceLocation id, NetworkReceiver<RegistryFriendlyByteBuf> receiver) {
        Map<ResourceLocation, NetworkReceiver<RegistryFriendlyByteBuf>> receivers = side == Side.C2S ? C2S : S2C;
        if (receivers.putIfAbsent(id, receiver) != null) {
            throw new IllegalStateException("Duplicate payload receiver " + id);
        }
        if (side == Side.S2C) {
            S2C_TYPES.add(id);
        }
    }

    public static void registerS2CPayloadType(ResourceLocation id) {
        S2C_TYPES.add(id);
    }

    public static void sendToPlayer(ServerPlayer player, ResourceLocation id, RegistryFriendlyByteBuf buf) {
        if (!S2C_TYPES.contains(id)) {
            throw new IllegalArgumentException("Unknown payload type " + id);
        }
        if (player.connection != null) {
            player.connection.send(id, ByteBufUtil.getBytes(buf.source()));
        }
    }

    public static void sendToServer(ResourceLocation id, RegistryFriendlyByteBuf buf) {
        if (!C2S.containsKey(id)) {
            throw new IllegalArgumentException("Unknown payload type " + id);
        }
        Minecraft.getInstance().getConnection().send(id, ByteBufUtil.getBytes(buf.source()));
    }

    /**
     * The game delivering a payload that arrived for this side.
     */
    public static void receive(Side side, ResourceLocation id, byte[] payload, Player player) {
        NetworkReceiver<RegistryFriendlyByteBuf> receiver = (side == Side.C2S ? C2S : S2C).get(id);
        if (receiver == null) {
            throw new IllegalStateException("No receiver for payload " + id);
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(payload), player instanceof ServerPlayer serverPlayer ? serverPlayer.registryAccess() : Minecraft.getInstance().getConnection().registryAccess());
        receiver.receive(buf, new PacketContext() {
            @Override
            public Player getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable task) {
                // The task runs at once on the calling thread, unlike the library, which hands it
                // to the game's main-thread executor.
                task.run();
            }

            @Override
            public Env getEnvironment() {
                return side == Side.C2S ? Env.SERVER : Env.CLIENT;
            }
        });
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);

        Env getEnvironment();
    }
}
