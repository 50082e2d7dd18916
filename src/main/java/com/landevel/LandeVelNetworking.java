/*
 * Defines the mod's channel ids and carries contract state between client and server. init() hooks
 * up four client-to-server receivers, which parse any input and then queue their work, where they
 * touch world state, pause state and config. Each send method builds a fresh registry-aware
 * buffer, writes fields in a fixed order and sends it to one player. The broadcast methods repeat
 * that for every online player. The read helpers cap every count and string length taken from the
 * wire, and each read/write pair must keep the same field order.
 */
package com.landevel;

import com.landevel.contract.ContractDefinitions;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class LandeVelNetworking {
	/**
	 * Seven of these ids carry server-to-client payloads (the OPEN_ and SYNC_ ones).
	 * SUBMIT_CONTRACT_SELECTION, SUBMIT_NO_CONTRACT, READY_TO_START and
	 * CLAIM_BATTLEPLAN_ENDER_DISC get receivers in init().
	 */
	public static final ResourceLocation OPEN_CONTRACT_SCREEN =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "open_contract_screen");
	public static final ResourceLocation SUBMIT_CONTRACT_SELECTION =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "submit_contract_selection");
	public static final ResourceLocation SUBMIT_NO_CONTRACT =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "submit_no_contract");
	public static final ResourceLocation SYNC_ACTIVE_CONTRACTS =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "sync_active_contracts");
	public static final ResourceLocation SYNC_CONTRACT_STATUS =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "sync_contract_status");
	public static final ResourceLocation OPEN_CONTRACT_FAILURE_SCREEN =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "open_contract_failure_screen");
	public static final ResourceLocation SYNC_PAUSE_STATE =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "sync_pause_state");
	public static final ResourceLocation READY_TO_START =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "ready_to_start");
	public static final ResourceLocation OPEN_CONTRACT_COMPLETION_WAIT =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "open_contract_completion_wait");
	public static final ResourceLocation OPEN_CONTRACT_SUCCESS =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "open_contract_success");
	public static final ResourceLocation CLAIM_BATTLEPLAN_ENDER_DISC =
		ResourceLocation.fromNamespaceAndPath("ender_contract", "claim_battleplan_ender_disc");

	/**
	 * Set on the first init() so receivers and payload types are registered only once.
	 */
	private static boolean initialized;

	private LandeVelNetworking() {
	}

	public static void init() {
		if (initialized) {
			return;
		}
		initialized = true;

		NetworkManager.registerReceiver(NetworkManager.c2s(), SUBMIT_CONTRACT_SELECTION, (buffer, context) -> {
			// The ids are read from the buffer before queuing, so the queued task carries only the
			// parsed list.
			List<String> selectedContracts = readContractIds(buffer);
			context.queue(() -> {
				Player player = context.getPlayer();
				// Players that are not server players, or have no server, are ignored.
				if (player instanceof ServerPlayer serverPlayer && serverPlayer.getServer() != null) {
					MinecraftServer server = serverPlayer.getServer();
					LandeVelWorldState state = LandeVelWorldState.get(server);
					// Stores the selection, locks difficulty and pushes the new status to
					// everyone. It then pauses or resumes according to the join-game pause setting
					// for the world's operation id.
					state.setActiveContracts(selectedContracts);
					LandeVelEffects.lockDifficulty(server);
					broadcastContractStatus(server);
					if (LandeVelConfig.joinGamePauseEnabled(state.operationId())) {
						LandeVelPauseState.requestPause(server);
					} else {
						LandeVelPauseState.resume(server);
					}
				}
			});
		});

		NetworkManager.registerReceiver(NetworkManager.c2s(), SUBMIT_NO_CONTRACT, (buffer, context) -> context.queue(() -> {
			Player player = context.getPlayer();
			if (player instanceof ServerPlayer serverPlayer && serverPlayer.getServer() != null) {
				MinecraftServer server = serverPlayer.getServer();
				// Records the no-contract choice, lifts any pause, then syncs status so clients
				// see the change.
				LandeVelWorldState.get(server).chooseNoContract();
				LandeVelPauseState.resume(server);
				broadcastContractStatus(server);
			}
		}));

		NetworkManager.registerReceiver(NetworkManager.c2s(), READY_TO_START, (buffer, context) -> {
			Player player = context.getPlayer();
			if (player instanceof ServerPlayer serverPlayer) {
				// The player is taken from the context here, and marking them ready runs in the
				// queued task.
				context.queue(() -> LandeVelPauseState.markReady(serverPlayer));
			}
		});

		NetworkManager.registerReceiver(NetworkManager.c2s(), CLAIM_BATTLEPLAN_ENDER_DISC, (buffer, context) -> {
			Player player = context.getPlayer();
			if (player instanceof ServerPlayer serverPlayer) {
				context.queue(() -> grantBattleplanEnderDisc(serverPlayer));
			}
		});

		// Server-to-client payload types are declared here only when the environment is SERVER.
		if (Platform.getEnvironment() == Env.SERVER) {
			NetworkManager.registerS2CPayloadType(OPEN_CONTRACT_SCREEN);
			NetworkManager.registerS2CPayloadType(SYNC_ACTIVE_CONTRACTS);
			NetworkManager.registerS2CPayloadType(SYNC_CONTRACT_STATUS);
			NetworkManager.registerS2CPayloadType(OPEN_CONTRACT_FAILURE_SCREEN);
			NetworkManager.registerS2CPayloadType(SYNC_PAUSE_STATE);
			NetworkManager.registerS2CPayloadType(OPEN_CONTRACT_COMPLETION_WAIT);
			NetworkManager.registerS2CPayloadType(OPEN_CONTRACT_SUCCESS);
		}
	}

	public static void sendOpenContractScreen(ServerPlayer player) {
		// The buffer is empty; receiving the id alone is the signal.
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
		NetworkManager.sendToPlayer(player, OPEN_CONTRACT_SCREEN, buffer);
	}

	public static void sendActiveContracts(ServerPlayer player) {
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
		writeContractIds(buffer, LandeVelWorldState.get(player.getServer()).activeContracts());
		NetworkManager.sendToPlayer(player, SYNC_ACTIVE_CONTRACTS, buffer);
	}

	/**
	 * Wire layout: contract ids, remaining lives, score, run-active flag, failed flag. The client
	 * must decode in this order.
	 */
	public static void sendContractStatus(ServerPlayer player) {
		LandeVelWorldState state = LandeVelWorldState.get(player.getServer());
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
		writeContractIds(buffer, state.activeContracts());
		buffer.writeVarInt(state.remainingLives());
		buffer.writeVarInt(state.score());
		buffer.writeBoolean(state.contractRunActive());
		buffer.writeBoolean(state.contractFailed());
		NetworkManager.sendToPlayer(player, SYNC_CONTRACT_STATUS, buffer);
	}

	public static void sendContractFailureScreen(ServerPlayer player) {
		LandeVelWorldState state = LandeVelWorldState.get(player.getServer());
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
		buffer.writeVarInt(state.score());
		NetworkManager.sendToPlayer(player, OPEN_CONTRACT_FAILURE_SCREEN, buffer);
	}

	/**
	 * Wire layout: paused flag, ready count, total count, and whether this player is ready.
	 */
	public static void sendPauseState(ServerPlayer player, boolean paused, int readyPlayers, int totalPlayers, boolean selfReady) {
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
		buffer.writeBoolean(paused);
		buffer.writeVarInt(readyPlayers);
		buffer.writeVarInt(totalPlayers);
		buffer.writeBoolean(selfReady);
		NetworkManager.sendToPlayer(player, SYNC_PAUSE_STATE, buffer);
	}

	public static void sendContractCompletionWait(ServerPlayer player, int completedPlayers, int totalPlayers) {
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
		// Negative counts are clamped to zero, so the client never receives a negative value.
		buffer.writeVarInt(Math.max(0, completedPlayers));
		buffer.writeVarInt(Math.max(0, totalPlayers));
		NetworkManager.sendToPlayer(player, OPEN_CONTRACT_COMPLETION_WAIT, buffer);
	}

	public static void sendContractSuccess(ServerPlayer player, ContractRunSummary summary) {
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
		writeRunSummary(buffer, summary);
		NetworkManager.sendToPlayer(player, OPEN_CONTRACT_SUCCESS, buffer);
	}

	public static void broadcastActiveContracts(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			sendActiveContracts(player);
		}
	}

	public static void broadcastContractStatus(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			sendContractStatus(player);
		}
	}

	/**
	 * Inventory.add returns false when the stack does not fit entirely, and the remainder is then
	 * dropped at the player.
	 */
	private static void grantBattleplanEnderDisc(ServerPlayer player) {
		ItemStack stack = new ItemStack(LandeVelItems.MUSIC_DISC_BATTLEPLAN_ENDER.get());
		if (!player.getInventory().add(stack)) {
			player.drop(stack, false);
		}
	}

	/**
	 * The selection is normalized first, so the count prefix always matches the number of ids
	 * written.
	 */
	public static void writeContractIds(RegistryFriendlyByteBuf buffer, Collection<String> selectedContracts) {
		List<String> ids = ContractDefinitions.normalizeSelection(selectedContracts);
		buffer.writeVarInt(ids.size());
		for (String id : ids) {
			buffer.writeUtf(id);
		}
	}

	public static List<String> readContractIds(RegistryFriendlyByteBuf buffer) {
		// The wire count is clamped to between zero and the number of contract definitions. With
		// 12 definitions, a count of 40 reads 12 ids, and a negative count reads none. Each id is
		// limited to 96 characters, and the result is normalized like the writer's.
		int count = Math.max(0, Math.min(buffer.readVarInt(), ContractDefinitions.all().size()));
		List<String> selectedContracts = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			selectedContracts.add(buffer.readUtf(96));
		}
		return ContractDefinitions.normalizeSelection(selectedContracts);
	}

	/**
	 * Field order: score, section scores, participants, player infos, segment times, seed, world
	 * type, lives, mods, selected contracts, progress, deaths. readRunSummary reads the same
	 * sequence.
	 */
	public static void writeRunSummary(RegistryFriendlyByteBuf buffer, ContractRunSummary summary) {
		buffer.writeVarInt(summary.score());
		buffer.writeVarInt(summary.sectionScores().size());
		for (ContractRunSummary.SectionScore section : summary.sectionScores()) {
			buffer.writeUtf(section.section());
			buffer.writeVarInt(section.score());
			buffer.writeVarInt(section.maxScore());
		}
		writeStringList(buffer, summary.participants());
		buffer.writeVarInt(summary.playerInfos().size());
		for (ContractRunSummary.PlayerInfo playerInfo : summary.playerInfos()) {
			buffer.writeUtf(playerInfo.name());
			buffer.writeVarInt(playerInfo.maxPermissionLevel());
			writeStringList(buffer, playerInfo.gameModes());
		}
		buffer.writeVarInt(summary.segmentTimes().size());
		for (ContractRunSummary.SegmentTime segment : summary.segmentTimes()) {
			buffer.writeUtf(segment.segment());
			buffer.writeVarInt(segment.ticks());
		}
		buffer.writeLong(summary.seed());
		buffer.writeUtf(summary.worldType());
		buffer.writeVarInt(summary.remainingLives());
		writeStringList(buffer, summary.mods());
		writeStringList(buffer, summary.selectedContracts());
		buffer.writeVarInt(summary.progress().size());
		for (ContractRunSummary.ProgressEntry entry : summary.progress()) {
			buffer.writeUtf(entry.id());
			buffer.writeUtf(entry.title());
			buffer.writeUtf(entry.actor());
			buffer.writeVarInt(entry.ticks());
		}
		buffer.writeVarInt(summary.deaths().size());
		for (ContractRunSummary.DeathEntry entry : summary.deaths()) {
			buffer.writeUtf(entry.actor());
			buffer.writeVarInt(entry.ticks());
			buffer.writeVarInt(entry.remainingLives());
		}
	}

	public static ContractRunSummary readRunSummary(RegistryFriendlyByteBuf buffer) {
		int score = buffer.readVarInt();
		// The section count is capped by the section order size. The other lists use fixed caps:
		// 128 participants, 128 player infos with at most 8 game modes each, 32 segments, 512
		// mods, 128 progress entries, 256 deaths.
		int sectionCount = Math.max(0, Math.min(buffer.readVarInt(), ContractDefinitions.sectionOrder().size()));
		List<ContractRunSummary.SectionScore> sections = new ArrayList<>(sectionCount);
		for (int i = 0; i < sectionCount; i++) {
			sections.add(new ContractRunSummary.SectionScore(buffer.readUtf(64), buffer.readVarInt(), buffer.readVarInt()));
		}
		List<String> participants = readStringList(buffer, 128, 64);
		int playerInfoCount = Math.max(0, Math.min(buffer.readVarInt(), 128));
		List<ContractRunSummary.PlayerInfo> playerInfos = new ArrayList<>(playerInfoCount);
		for (int i = 0; i < playerInfoCount; i++) {
			playerInfos.add(new ContractRunSummary.PlayerInfo(buffer.readUtf(64), buffer.readVarInt(), readStringList(buffer, 8, 32)));
		}
		int segmentCount = Math.max(0, Math.min(buffer.readVarInt(), 32));
		List<ContractRunSummary.SegmentTime> segments = new ArrayList<>(segmentCount);
		for (int i = 0; i < segmentCount; i++) {
			segments.add(new ContractRunSummary.SegmentTime(buffer.readUtf(64), buffer.readVarInt()));
		}
		long seed = buffer.readLong();
		String worldType = buffer.readUtf(128);
		int remainingLives = buffer.readVarInt();
		List<String> mods = readStringList(buffer, 512, 256);
		// Capped at the definition count with 96-character ids and normalized, matching
		// readContractIds.
		List<String> selectedContracts = ContractDefinitions.normalizeSelection(readStringList(buffer, ContractDefinitions.all().size(), 96));
		int progressCount = Math.max(0, Math.min(buffer.readVarInt(), 128));
		List<ContractRunSummary.ProgressEntry> progress = new ArrayList<>(progressCount);
		for (int i = 0; i < progressCount; i++) {
			progress.add(new ContractRunSummary.ProgressEntry(buffer.readUtf(128), buffer.readUtf(128), buffer.readUtf(64), buffer.readVarInt()));
		}
		int deathCount = Math.max(0, Math.min(buffer.readVarInt(), 256));
		List<ContractRunSummary.DeathEntry> deaths = new ArrayList<>(deathCount);
		for (int i = 0; i < deathCount; i++) {
			deaths.add(new ContractRunSummary.DeathEntry(buffer.readUtf(64), buffer.readVarInt(), buffer.readVarInt()));
		}
		// Argument order must match ContractRunSummary's constructor.
		return new ContractRunSummary(score, sections, participants, playerInfos, segments, seed, worldType, remainingLives, mods, selectedContracts, progress, deaths);
	}

	/**
	 * A length prefix followed by each string; readStringList decodes it with its own caps.
	 */
	private static void writeStringList(RegistryFriendlyByteBuf buffer, Collection<String> values) {
		buffer.writeVarInt(values.size());
		for (String value : values) {
			buffer.writeUtf(value);
		}
	}

	/**
	 * The count is clamped to between zero and maxCount, and each string is limited to maxLength
	 * characters.
	 */
	private static List<String> readStringList(RegistryFriendlyByteBuf buffer, int maxCount, int maxLength) {
		int count = Math.max(0, Math.min(buffer.readVarInt(), maxCount));
		List<String> values = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			values.add(buffer.readUtf(maxLength));
		}
		return values;
	}
}
