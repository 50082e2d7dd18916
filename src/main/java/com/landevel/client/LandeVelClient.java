/*
 * Client side of the contract mode. It registers server-to-client receivers once, and each
 * receiver turns a packet into a client state update or a pending-screen flag in this class's
 * static fields. The post-tick hook reads those fields and opens the matching screen once a level
 * and player exist, so a request that arrives too early waits for a later tick. In the other
 * direction it sends packets to the server for contract selection, no contract, ready-to-start and
 * reward claims. It also draws HUD boxes for lives and score and runs the pre-world selection flow
 * through the preload selection state. No receivers exist until init runs, and later calls to init
 * do nothing.
 */
package com.landevel.client;

import com.landevel.ContractRunSummary;
import com.landevel.LandeVelClientState;
import com.landevel.LandeVelConfig;
import com.landevel.LandeVelNetworking;
import com.landevel.LandeVelPauseState;
import com.landevel.LandeVelPreloadSelection;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvents;

public final class LandeVelClient {
    private static boolean initialized;
    /**
     * Pending flags are set by queued packet handlers and cleared by afterClientTick when the
     * screen actually opens. pendingSuccessSummary uses null to mean nothing is pending.
     */
    private static boolean pendingContractScreen;
    private static boolean pendingFailureScreen;
    private static boolean pendingCompletionWaitScreen;
    /**
     * Player counts for the completion-wait screen, read only while pendingCompletionWaitScreen is
     * set.
     */
    private static int pendingCompletionWaitCompleted;
    private static int pendingCompletionWaitTotal;
    private static ContractRunSummary pendingSuccessSummary;

    private LandeVelClient() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        // Client receivers are registered only once.
        // ZH-CN: 客户端接收器只需要注册一次。
        initialized = true;

        // GUIs and client state updates are driven by explicit server packets.
        // ZH-CN: GUI 与客户端状态更新均由明确的服务器网络包触发。
        NetworkManager.registerReceiver(NetworkManager.s2c(), LandeVelNetworking.OPEN_CONTRACT_SCREEN, (buf, context) ->
            context.queue(LandeVelClient::openContractSelectionScreen));
        // Each receiver decodes every field on the network side and captures only the decoded
        // values in the queued lambda. Reads consume the buffer in order, so they must match the
        // order the server writes.
        NetworkManager.registerReceiver(NetworkManager.s2c(), LandeVelNetworking.SYNC_ACTIVE_CONTRACTS, (buf, context) -> {
            var contractIds = LandeVelNetworking.readContractIds(buf);
            context.queue(() -> LandeVelClientState.setActiveContracts(contractIds));
        });
        // Field order is operation ids, lives (varint), score (varint), contract active, failed.
        NetworkManager.registerReceiver(NetworkManager.s2c(), LandeVelNetworking.SYNC_CONTRACT_STATUS, (buf, context) -> {
            List<String> operationIds = LandeVelNetworking.readContractIds(buf);
            int remainingLives = buf.readVarInt();
            int score = buf.readVarInt();
            boolean contractActive = buf.readBoolean();
            boolean failed = buf.readBoolean();
            context.queue(() -> LandeVelClientState.setContractStatus(operationIds, remainingLives, score, contractActive, failed));
        });
        NetworkManager.registerReceiver(NetworkManager.s2c(), LandeVelNetworking.OPEN_CONTRACT_FAILURE_SCREEN, (buf, context) -> {
            int score = buf.readVarInt();
            context.queue(() -> openFailureScreen(score));
        });
        // Field order is paused, ready count, total players, local player ready.
        NetworkManager.registerReceiver(NetworkManager.s2c(), LandeVelNetworking.SYNC_PAUSE_STATE, (buf, context) -> {
            boolean paused = buf.readBoolean();
            int readyCount = buf.readVarInt();
            int totalPlayers = buf.readVarInt();
            boolean localPlayerReady = buf.readBoolean();
            context.queue(() -> updatePauseState(paused, readyCount, totalPlayers, localPlayerReady));
        });
        NetworkManager.registerReceiver(NetworkManager.s2c(), LandeVelNetworking.OPEN_CONTRACT_COMPLETION_WAIT, (buf, context) -> {
            int completedPlayers = buf.readVarInt();
            int totalPlayers = buf.readVarInt();
            context.queue(() -> openCompletionWaitScreen(completedPlayers, totalPlayers));
        });
        NetworkManager.registerReceiver(NetworkManager.s2c(), LandeVelNetworking.OPEN_CONTRACT_SUCCESS, (buf, context) -> {
            ContractRunSummary summary = LandeVelNetworking.readRunSummary(buf);
            context.queue(() -> openSuccessScreen(summary));
        });
        ClientGuiEvent.RENDER_HUD.register(LandeVelClient::renderHud);

        // Pending server-driven GUIs are opened after each client tick.
        // ZH-CN: 服务器请求的 GUI 先标记为待处理，在客户端 Tick 结束后打开。
        ClientTickEvent.CLIENT_POST.register(LandeVelClient::afterClientTick);
    }

    /**
     * When the config turns selection off, the no-contract choice goes to the server at once and
     * any earlier pending request is cleared. Otherwise the screen opens on a later tick.
     */
    public static void openContractSelectionScreen() {
        if (!LandeVelConfig.showContractSelection()) {
            pendingContractScreen = false;
            submitNoContractSelection();
            return;
        }
        pendingContractScreen = true;
    }

    /**
     * The score is stored in client state here; the failure screen later reads it back from
     * LandeVelClientState, not from this parameter.
     */
    public static void openFailureScreen(int finalScore) {
        LandeVelClientState.markFailed(finalScore);
        pendingFailureScreen = true;
    }

    public static void openCompletionWaitScreen(int completedPlayers, int totalPlayers) {
        pendingCompletionWaitCompleted = completedPlayers;
        pendingCompletionWaitTotal = totalPlayers;
        pendingCompletionWaitScreen = true;
    }

    public static void openSuccessScreen(ContractRunSummary summary) {
        Minecraft minecraft = Minecraft.getInstance();
        // History is recorded only if the local player's scoreboard name is among the
        // participants; other clients still get the screen.
        if (minecraft.player != null && summary.participants().contains(minecraft.player.getScoreboardName())) {
            ContractHistoryStore.record(summary);
        }

        pendingSuccessSummary = summary;
        // Clearing the older wait and failure requests keeps them from also opening on the next
        // tick beside the success screen.
        pendingCompletionWaitScreen = false;
        pendingFailureScreen = false;
    }

    /**
     * With selection enabled, the first screen offers no contract or choosing. Choosing swaps in
     * ContractSelectionScreen, whose callback stores the chosen ids. Every path prepares the
     * preload selection before running afterSelection.
     */
    public static void openPreWorldContractSelection(Runnable afterSelection) {
        if (!LandeVelConfig.showContractSelection()) {
            LandeVelPreloadSelection.prepareNoContract();
            afterSelection.run();
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // The selection made before the world loads is stored in the preload selection state.
        // ZH-CN: 进入世界前的选择结果保存到预载选择状态中。
        minecraft.setScreen(new ContractOperationSelectionScreen(
            () -> {
                LandeVelPreloadSelection.prepareNoContract();
                afterSelection.run();
            },
            () -> minecraft.setScreen(new ContractSelectionScreen(selectedIds -> {
                LandeVelPreloadSelection.prepare(selectedIds);
                afterSelection.run();
            }))
        ));
    }

    public static void submitContractSelection(Collection<String> operationIds) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no connection, nothing changes, including local client state.
        if (minecraft.getConnection() == null) {
            return;
        }

        // The client updates its local state right away, then sends the selection to the server.
        // ZH-CN: 客户端先更新本地状态，再把选择结果发送给服务端。
        List<String> selected = new ArrayList<>(operationIds);
        LandeVelClientState.setActiveContracts(selected);

        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), minecraft.getConnection().registryAccess());
        LandeVelNetworking.writeContractIds(buf, selected);
        NetworkManager.sendToServer(LandeVelNetworking.SUBMIT_CONTRACT_SELECTION, buf);
    }

    public static void submitNoContractSelection() {
        Minecraft minecraft = Minecraft.getInstance();
        // Unlike a submitted selection, the contract is disabled locally even when there is no
        // connection.
        LandeVelClientState.disableContract();

        if (minecraft.getConnection() == null) {
            return;
        }

        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), minecraft.getConnection().registryAccess());
        NetworkManager.sendToServer(LandeVelNetworking.SUBMIT_NO_CONTRACT, buf);
    }

    public static void requestReadyToStart() {
        Minecraft minecraft = Minecraft.getInstance();
        // An integrated world not opened to LAN is resumed locally first; the ready packet is
        // still sent if a connection exists.
        resumeLocalPause(minecraft);
        if (minecraft.getConnection() == null) {
            return;
        }

        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), minecraft.getConnection().registryAccess());
        NetworkManager.sendToServer(LandeVelNetworking.READY_TO_START, buf);
    }

    public static void claimBattleplanEnderDiscReward() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getConnection() == null) {
            return;
        }

        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), minecraft.getConnection().registryAccess());
        NetworkManager.sendToServer(LandeVelNetworking.CLAIM_BATTLEPLAN_ENDER_DISC, buf);
    }

    public static void playButtonClick() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    public static void openVanillaCredits() {
        Minecraft minecraft = Minecraft.getInstance();
        // Show the vanilla credits/win screen and return to the game when it closes.
        // ZH-CN: 显示原版制作名单/胜利画面，关闭后回到游戏。
        minecraft.setScreen(new WinScreen(true, () -> minecraft.setScreen(null)));
    }

    /**
     * Nothing opens while no level is loaded, and flags persist until one is. Checks run in a
     * fixed order: selection, pause overlay, failure, completion wait, success. A later setScreen
     * in the same tick replaces an earlier one.
     */
    private static void afterClientTick(Minecraft minecraft) {
        if (minecraft.level == null) {
            return;
        }

        // Selection may replace the pause overlay but no other screen; otherwise the flag stays
        // set and is retried next tick.
        if (minecraft.player != null && pendingContractScreen && (minecraft.screen == null || minecraft.screen instanceof ContractPauseScreen)) {
            pendingContractScreen = false;
            minecraft.setScreen(new ContractOperationSelectionScreen());
        }

        // Runs every tick, so closing the overlay while the server still reports paused only
        // brings it back next tick.
        if (minecraft.player != null && LandeVelClientState.gamePaused() && minecraft.screen == null) {
            // Client pause state is server state. Opening this locally only displays the manual-resume overlay.
            // ZH-CN: 客户端本地界面只显示服务端暂停状态，不创建独立本地暂停。
            minecraft.setScreen(new ContractPauseScreen());
        }

        if (pendingFailureScreen && minecraft.player != null) {
            pendingFailureScreen = false;
            minecraft.setScreen(new ContractFailureScreen(LandeVelClientState.score()));
        }

        if (pendingCompletionWaitScreen && minecraft.player != null) {
            pendingCompletionWaitScreen = false;
            minecraft.setScreen(new ContractCompletionWaitScreen(pendingCompletionWaitCompleted, pendingCompletionWaitTotal));
        }

        if (pendingSuccessSummary != null && minecraft.player != null) {
            // The request is taken and cleared before the screen is built, so it opens only once.
            ContractRunSummary summary = pendingSuccessSummary;
            pendingSuccessSummary = null;
            minecraft.setScreen(new ContractSuccessOverviewScreen(summary));
        }
    }

    private static void renderHud(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        // Hidden when there is no player, when the GUI is hidden, or when no contract is active.
        if (minecraft.player == null || minecraft.options.hideGui || !LandeVelClientState.contractActive()) {
            return;
        }

        int padding = 6;
        int width = 34;
        int height = 15;
        int x = padding;
        // With guiHeight 240, scoreY = 240 - 15 - 6 - 1 = 218 and livesY = 218 - 15 - 4 = 199, so
        // the lives box sits 4 pixels above the score box.
        int scoreY = graphics.guiHeight() - height - padding - 1;
        int livesY = scoreY - height - 4;

        drawHudBox(graphics, x, livesY, width, height, String.valueOf(LandeVelClientState.remainingLives()), 0xFF1269B0);
        drawHudBox(graphics, x, scoreY, width, height, String.valueOf(LandeVelClientState.score()), 0xFFD22222);
    }

    private static void drawHudBox(GuiGraphics graphics, int x, int y, int width, int height, String text, int accentColor) {
        Minecraft minecraft = Minecraft.getInstance();
        graphics.fill(x, y, x + width, y + height, 0xFFF4F4F0);
        graphics.renderOutline(x, y, width, height, 0xFF1D2024);
        // Centring uses integer division: with width 34 and a 12-pixel-wide text, x + 17 - 6 puts
        // the text at x + 11.
        graphics.drawString(minecraft.font, text, x + width / 2 - minecraft.font.width(text) / 2, y + height / 2 - minecraft.font.lineHeight / 2, accentColor, false);
    }

    /**
     * Lets a caller take a pending failure request; clearing it stops afterClientTick from also
     * opening it. Returns whether one was pending.
     */
    public static boolean consumePendingFailureScreen() {
        if (!pendingFailureScreen) {
            return false;
        }
        pendingFailureScreen = false;
        return true;
    }

    private static void updatePauseState(boolean paused, int readyCount, int totalPlayers, boolean localPlayerReady) {
        // State is stored before any screen change, so a screen opened afterwards sees the new
        // counts.
        LandeVelClientState.setPauseState(paused, readyCount, totalPlayers, localPlayerReady);
        Minecraft minecraft = Minecraft.getInstance();
        // On unpause, the overlay is replaced by the screen it recorded from before the pause.
        if (!paused && minecraft.screen instanceof ContractPauseScreen pauseScreen) {
            // Close the pause overlay and return to the screen that was open before the pause.
            // ZH-CN: 暂停解除后关闭暂停页，并回到暂停前的 GUI。
            minecraft.setScreen(pauseScreen.screenAfterPause());
        }
    }

    /**
     * Only for an integrated server not opened to LAN; published or remote worlds resume through
     * the server's ready handling. Local counts are reset to zero instead of waiting for a sync
     * packet.
     */
    private static void resumeLocalPause(Minecraft minecraft) {
        MinecraftServer server = minecraft.getSingleplayerServer();
        // A world opened to LAN resumes through the ready packet.
        if (server == null || server.isPublished()) {
            return;
        }

        LandeVelPauseState.resumeLocalSingleplayer(server);
        LandeVelClientState.setPauseState(false, 0, 0, false);
        if (minecraft.screen instanceof ContractPauseScreen pauseScreen) {
            minecraft.setScreen(pauseScreen.screenAfterPause());
        }
    }
}
