// Stand-in for the game's Minecraft client: screens, the local player and level, the connection to
// the integrated server, and the client tick.
package net.minecraft.client;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;

public class Minecraft {
    /**
     * The GUI size is fixed at 480 by 270, whereas in the game it follows the window size and the
     * GUI scale.
     */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static Minecraft instance;
    public final File gameDirectory;
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    private final String playerName;
    private final LevelStorageSource levelSource;
    private final SoundManager soundManager = new SoundManager();
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;

    public Minecraft(File gameDirectory, String playerName) {
        this.gameDirectory = gameDirectory;
        this.playerName = playerName;
        this.levelSource = new LevelStorageSource(gameDirectory.toPath().resolve("saves"));
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        if (screen == null && level == null) {
            screen = new TitleScreen();
        } else if (screen == null && player != null && player.isDeadOrDying()) {
            screen = new DeathScreen(Component.literal(""));
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this, levelSource);
    }

    public boolean isPaused() {
        return singleplayerServer != null && screen != null && screen.isPauseScreen() && !singleplayerServer.isPublished();
    }

    /**
     * Starts the integrated server for a world and joins it as the local player.
     */
    public void doWorldLoad(LevelStorageSource.LevelStorageAccess access, PrimaryLevelData data) {
        // The server starts and the player joins within this call, with no loading screen such as
        // the game shows.
        singleplayerServer = new IntegratedServer(access, data);
        singleplayerServer.setSingleplayerOwner(playerName);
        ServerPlayer serverPlayer = new ServerPlayer(singleplayerServer, singleplayerServer.overworld(), playerName);
        serverPlayer.setPos(0.5D, Level.GROUND, 0.5D);
        serverPlayer.setGameMode(data.getGameType());
        level = new ClientLevel(Level.OVERWORLD);
        IntegratedServer server = singleplayerServer;
        connection = new ClientPacketListener(server.registryAccess(), new ClientPacketListener.ServerLink() {
            @Override
            public void custom(ResourceLocation id, byte[] payload) {
                server.execute(() -> NetworkManager.receive(NetworkManager.c2s(), id, payload, serverPlayer));
            }

            @Override
            public void respawn() {
                server.execute(() -> {
                    if (serverPlayer.wonGame) {
                        serverPlayer.wonGame = false;
                        server.getPlayerList().respawn(serverPlayer, true, Entity.RemovalReason.CHANGED_DIMENSION);
                    } else if (serverPlayer.isDeadOrDying()) {
                        server.getPlayerList().respawn(serverPlayer, false, Entity.RemovalReason.KILLED);
                    }
                });
            }
        });
        player = new LocalPlayer(level, playerName, connection);
        new ServerGamePacketListenerImpl(serverPlayer, connection::receive);
        setScreen(null);
        server.getPlayerList().placeNewPlayer(serverPlayer);
    }

    /**
     * One client tick: the integrated server ticks (unless paused) and the client level takes its
     * time, then the client handles what the server sent, then the screen and client-tick listeners
     * run.
     */
    public void tick() {
        if (singleplayerServer != null) {
            singleplayerServer.setPaused(isPaused());
            // Here the integrated server ticks on the client thread, once per client tick; the
            // game runs it on its own thread.
            singleplayerServer.tickServer();
            if (level != null) {
                // Day time is copied from the server level on every tick, while the game syncs it
                // by packets and advances it on the client between them.
                level.setDayTime(singleplayerServer.getLevel(level.dimension()).getDayTime());
            }
        }
        if (connection != null) {
            connection.handlePackets(this::handlePacket);
        }
        if (screen != null) {
            screen.tick();
        }
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    private void handlePacket(ServerGamePacketListenerImpl.Packet packet) {
        if (player == null) {
            return;
        }
        if (packet instanceof ServerGamePacketListenerImpl.Packet.Custom custom) {
            NetworkManager.receive(NetworkManager.s2c(), custom.id(), custom.payload(), player);
        } else if (packet instanceof ServerGamePacketListenerImpl.Packet.Death death) {
            player.setHealth(0.0F);
            setScreen(new DeathScreen(Component.literal(death.message())));
        } else if (packet instanceof ServerGamePacketListenerImpl.Packet.WinGame) {
            setScreen(new WinScreen(true, () -> {
                connection.sendRespawn();
                setScreen(null);
            }));
        } else if (packet instanceof ServerGamePacketListenerImpl.Packet.ChangeLevel change) {
            level = new ClientLevel(change.dimension());
            player.setLevel(level);
            player.setHealth(player.getMaxHealth());
            setScreen(null);
        }
    }

    /**
     * Leaves the world: the integrated server saves and stops.
     */
    public void disconnect(Screen nextScreen) {
        if (singleplayerServer != null) {
            singleplayerServer.stopServer();
        }
        singleplayerServer = null;
        connection = null;
        player = null;
        level = null;
        setScreen(nextScreen);
    }
}
