/*
 * Tracks progress through a contract run and ends it. tickPlayer and recordDimensionChange record
 * milestone segments, recordDragonKilled credits the dragon kill, and handleEndExitPortal marks
 * each participant done and moves them out of play. When every participant has finished,
 * buildSummary gathers scores, segment times, world and mod details into a ContractRunSummary that
 * is sent to all online players. SUPPRESSED_DIMENSION_HANDLING is the only state kept here; it
 * lets the teleport done by movePlayerOutOfChallenge skip the dimension-change handler once.
 */
package com.landevel;

import com.landevel.contract.ContractDefinitions;

import dev.architectury.platform.Platform;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

public final class LandeVelCompletion {
    public static final String SEGMENT_ENTER_NETHER = "enter_nether";
    public static final String SEGMENT_ENTER_FORTRESS = "enter_nether_fortress";
    public static final String SEGMENT_BLAZE_ROD = "obtain_blaze_rod";
    public static final String SEGMENT_ENTER_STRONGHOLD = "enter_stronghold";
    public static final String SEGMENT_ENTER_END = "enter_end";
    public static final String SEGMENT_KILL_DRAGON = "kill_dragon";
    public static final String SEGMENT_FINAL_COMPLETION = "final_completion";
    /**
     * Fixes the order of segment times in the summary, whatever order they were reached in.
     */
    private static final List<String> SEGMENT_ORDER = List.of(
            SEGMENT_ENTER_NETHER,
            SEGMENT_ENTER_FORTRESS,
            SEGMENT_BLAZE_ROD,
            SEGMENT_ENTER_STRONGHOLD,
            SEGMENT_ENTER_END,
            SEGMENT_KILL_DRAGON,
            SEGMENT_FINAL_COMPLETION
    );
    // Players whose next dimension change was caused by moving them out of the challenge
    private static final Set<UUID> SUPPRESSED_DIMENSION_HANDLING = ConcurrentHashMap.newKeySet();

    private LandeVelCompletion() {
    }

    /**
     * Advances the run clock only from the overworld tick, so it moves once per server tick rather
     * than once per loaded dimension, and not while the game is paused.
     */
    public static void tickRun(ServerLevel level) {
        if (level.dimension() != Level.OVERWORLD || LandeVelPauseState.isPaused(level.getServer())) {
            return;
        }
        LandeVelWorldState.get(level.getServer()).tickRun();
    }

    /**
     * Checks one counted player each tick for the nether, fortress, blaze rod and stronghold
     * milestones. It does nothing before the run starts, after it fails or completes, or for
     * uncounted players.
     */
    public static void tickPlayer(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (!state.runStarted() || state.contractFailed() || state.contractCompleted() || !state.shouldCountPlayer(player)) {
            return;
        }
        state.recordParticipantState(player);

        if (player.level().dimension() == Level.NETHER) {
            state.recordSegment(SEGMENT_ENTER_NETHER, player.getScoreboardName());
            // The structure lookup runs only when tickCount is a multiple of 20, about once a
            // second, and only in the Nether.
            if (player.tickCount % 20 == 0 && isInsideStructure(player, BuiltinStructures.FORTRESS)) {
                state.recordSegment(SEGMENT_ENTER_FORTRESS, player.getScoreboardName());
            }
        }

        // A negative tick count means the segment is not yet recorded, so the inventory is scanned
        // only until the first blaze rod is found.
        if (state.segmentTicks(SEGMENT_BLAZE_ROD) < 0
                && player.getInventory().contains(new ItemStack(Items.BLAZE_ROD))) {
            state.recordSegment(SEGMENT_BLAZE_ROD, player.getScoreboardName());
        }

        if (state.segmentTicks(SEGMENT_ENTER_STRONGHOLD) < 0
                && player.tickCount % 20 == 0
                && player.level().dimension() == Level.OVERWORLD
                && isInsideStructure(player, BuiltinStructures.STRONGHOLD)) {
            state.recordSegment(SEGMENT_ENTER_STRONGHOLD, player.getScoreboardName());
        }
    }

    /**
     * Records a nether or end entry only when the player arrives from a different dimension.
     */
    public static void recordDimensionChange(ServerPlayer player, ResourceKey<Level> oldLevel, ResourceKey<Level> newLevel) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (!state.runStarted() || state.contractFailed() || state.contractCompleted() || !state.shouldCountPlayer(player)) {
            return;
        }

        if (oldLevel != Level.NETHER && newLevel == Level.NETHER) {
            state.recordSegment(SEGMENT_ENTER_NETHER, player.getScoreboardName());
        }
        if (oldLevel != Level.END && newLevel == Level.END) {
            state.recordSegment(SEGMENT_ENTER_END, player.getScoreboardName());
        }
    }

    /**
     * Credits the kill to the nearest player in the dragon's level, or "Team" when no player is
     * there.
     */
    public static void recordDragonKilled(EnderDragon dragon) {
        if (!(dragon.level() instanceof ServerLevel level)) {
            return;
        }

        LandeVelWorldState state = LandeVelWorldState.get(level.getServer());
        state.recordSegment(SEGMENT_KILL_DRAGON, nearestPlayerName(level, dragon));
    }

    /**
     * Finishes one player who walked into the End exit portal. It returns false when there is no
     * server, the run has not started or has failed, or markPlayerCompleted returns false.
     * Otherwise it moves the player out and returns true.
     */
    public static boolean handleEndExitPortal(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return false;
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (!state.runStarted() || state.contractFailed()) {
            return false;
        }

        // These vanilla player flags are set before the completion check, so they are set even
        // when this method returns false later.
        player.seenCredits = true;
        player.wonGame = true;
        state.recordParticipantState(player);
        if (!state.markPlayerCompleted(player)) {
            return false;
        }
        movePlayerOutOfChallenge(player);

        // The last finisher's name goes into markCompleted, and one summary is built and sent to
        // every online player; until then, only finished players get an updated wait count.
        if (state.allParticipantsCompleted()) {
            state.markCompleted(player.getScoreboardName());
            ContractRunSummary summary = buildSummary(server, state);
            for (ServerPlayer onlinePlayer : server.getPlayerList().getPlayers()) {
                LandeVelNetworking.sendContractSuccess(onlinePlayer, summary);
            }
        } else {
            syncWaitingPlayers(server, state);
        }
        return true;
    }

    public static boolean consumeSuppressedDimensionHandling(ServerPlayer player) {
        // Set.remove returns true only if the UUID was present, so each flag suppresses exactly
        // one dimension change.
        return SUPPRESSED_DIMENSION_HANDLING.remove(player.getUUID());
    }

    /**
     * Records only advancements in the minecraft namespace that have display info, and falls back
     * to the id when the shown title is blank.
     */
    public static void recordAdvancement(ServerPlayer player, AdvancementHolder advancement) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (!state.shouldCountPlayer(player)) {
            return;
        }
        ResourceLocation id = advancement.id();
        if (!id.getNamespace().equals("minecraft") || advancement.value().display().isEmpty()) {
            return;
        }
        String title = Advancement.name(advancement).getString();
        state.recordAdvancement(id.toString(), title.isBlank() ? id.toString() : title, player.getScoreboardName());
    }

    /**
     * A rejoining player sees the success summary if the whole run is done, or the wait screen
     * with current counts if only they have finished.
     */
    public static void syncPlayerOnJoin(ServerPlayer player, LandeVelWorldState state) {
        if (state.contractCompleted()) {
            LandeVelNetworking.sendContractSuccess(player, buildSummary(player.getServer(), state));
        } else if (state.isPlayerCompleted(player)) {
            LandeVelNetworking.sendContractCompletionWait(player, state.completedPlayers(), state.totalParticipants());
        }
    }

    /**
     * Clears the leftover no-gravity and invulnerable state for players who have finished an
     * active run that has not failed.
     */
    public static void cleanupCompletedPlayerState(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        LandeVelWorldState state = LandeVelWorldState.get(server);
        if (!state.contractRunActive() || state.contractFailed()) {
            return;
        }
        if (state.contractCompleted() || state.isPlayerCompleted(player)) {
            resetCompletionPhysics(player);
        }
    }

    public static ContractRunSummary buildSummary(MinecraftServer server, LandeVelWorldState state) {
        // Each section is scored against the active contracts and paired with its maximum, in
        // sectionOrder's order.
        List<ContractRunSummary.SectionScore> sections = ContractDefinitions.sectionOrder().stream()
                .map(section -> new ContractRunSummary.SectionScore(
                        section,
                        ContractDefinitions.sectionScore(section, state.activeContracts()),
                        ContractDefinitions.sectionMaxScore(section)
                ))
                .toList();
        // Segments not reached keep their negative ticks, which SegmentTime.completed reports as
        // false.
        List<ContractRunSummary.SegmentTime> segments = SEGMENT_ORDER.stream()
                .map(segment -> new ContractRunSummary.SegmentTime(segment, state.segmentTicks(segment)))
                .toList();
        // Each mod becomes "name version (id)", sorted without regard to case.
        List<String> mods = Platform.getMods().stream()
                .map(mod -> mod.getName() + " " + mod.getVersion() + " (" + mod.getModId() + ")")
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();
        return new ContractRunSummary(
                state.score(),
                sections,
                state.participantNames(),
                state.participantInfos(),
                segments,
                server.getWorldData().worldGenOptions().seed(),
                worldType(server),
                state.remainingLives(),
                mods,
                state.activeContracts(),
                state.progressOrder(),
                state.deaths()
        );
    }

    /**
     * Names the world preset that matches the level-stem registry. When no preset matches or the
     * lookup throws a RuntimeException, it uses fallbackWorldType instead.
     */
    private static String worldType(MinecraftServer server) {
        try {
            return WorldPresets.fromSettings(new WorldDimensions(server.registryAccess().registryOrThrow(Registries.LEVEL_STEM)))
                    .map(key -> key.location().toString())
                    .orElseGet(() -> fallbackWorldType(server));
        } catch (RuntimeException exception) {
            return fallbackWorldType(server);
        }
    }

    /**
     * Tries three sources in turn: the flat preset if the world is flat, then a noise generator's
     * settings key ("minecraft:noise" if it has none), then the generator's data-fixer type key or
     * its simple class name.
     */
    private static String fallbackWorldType(MinecraftServer server) {
        if (server.getWorldData().isFlatWorld()) {
            return WorldPresets.FLAT.location().toString();
        }
        ChunkGenerator generator = server.overworld().getChunkSource().getGenerator();
        if (generator instanceof NoiseBasedChunkGenerator noiseGenerator) {
            return noiseGenerator.generatorSettings().unwrapKey()
                    .map(key -> key.location().toString())
                    .orElse("minecraft:noise");
        }
        return generator.getTypeNameForDataFixer()
                .map(key -> key.location().toString())
                .orElse(generator.getClass().getSimpleName());
    }

    private static void syncWaitingPlayers(MinecraftServer server, LandeVelWorldState state) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (state.isPlayerCompleted(player)) {
                LandeVelNetworking.sendContractCompletionWait(player, state.completedPlayers(), state.totalParticipants());
            }
        }
    }

    /**
     * Tests whether the player's block is inside an actual piece of the structure, not just its
     * outer bounds. getOrThrow throws if the structure key is not registered.
     */
    private static boolean isInsideStructure(ServerPlayer player, ResourceKey<Structure> key) {
        if (!(player.level() instanceof ServerLevel level)) {
            return false;
        }

        Structure structure = level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE)
                .getOrThrow(key);
        return level.structureManager().getStructureWithPieceAt(player.blockPosition(), structure).isValid();
    }

    private static String nearestPlayerName(ServerLevel level, Entity entity) {
        return level.getServer().getPlayerList().getPlayers().stream()
                .filter(player -> player.level() == level)
                .min(Comparator.comparingDouble(player -> player.distanceToSqr(entity)))
                .map(Player::getScoreboardName)
                .orElse("Team");
    }

    /**
     * Puts a finished player in spectator and sends them to their respawn point. If
     * findRespawnPositionAndUseSpawnBlock returns null, they stay where they are as a spectator.
     */
    private static void movePlayerOutOfChallenge(ServerPlayer player) {
        resetCompletionPhysics(player);
        player.setGameMode(GameType.SPECTATOR);

        DimensionTransition transition = player.findRespawnPositionAndUseSpawnBlock(false, DimensionTransition.DO_NOTHING);
        if (transition == null) {
            return;
        }

        // The flag is added before changeDimension, so the dimension-change event it raises is
        // skipped by handlePlayerChangedDimension.
        SUPPRESSED_DIMENSION_HANDLING.add(player.getUUID());
        Entity moved = player.changeDimension(transition);
        // The reset and spectator mode are applied again to the entity returned by
        // changeDimension.
        if (moved instanceof ServerPlayer movedPlayer) {
            resetCompletionPhysics(movedPlayer);
            movedPlayer.setGameMode(GameType.SPECTATOR);
        }
    }

    /**
     * Always clears invulnerability and no-gravity. Speed and fall distance are zeroed only if one
     * of them was set, so a player released from floating does not keep built-up speed or take
     * fall damage for it.
     */
    private static void resetCompletionPhysics(ServerPlayer player) {
        boolean hadProtectedState = player.isNoGravity() || player.isInvulnerable();
        player.setInvulnerable(false);
        player.setNoGravity(false);
        if (hadProtectedState) {
            player.setDeltaMovement(Vec3.ZERO);
            player.fallDistance = 0.0F;
        }
    }
}
