/*
 * Persists one world's contract-run state in the overworld's saved data: the chosen operation and
 * contracts, lives, the started, failed and completed flags, run ticks, participants, segment
 * times, advancement order and deaths. get() loads or creates the instance, applies any pending
 * preload selection, and pushes the active contracts and run-active flag to LandeVelEffects.
 * setActiveContracts and chooseNoContract reset the state for a new run or for vanilla play. Most
 * mutators first check the run flags and call setDirty only when something changed, so the game
 * writes the file on its next save. save flattens collections into strings, with newlines between
 * records and '|' between fields, and load parses them back, skipping malformed records.
 */
package com.landevel;

import com.landevel.contract.ContractDefinitions;
import com.landevel.contract.ContractOperations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public final class LandeVelWorldState extends SavedData {
    public static final String INITIAL_SELECTION_SHOWN_TAG = "InitialSelectionShown";
    public static final String ACTIVE_CONTRACTS_TAG = "ActiveContracts";
    public static final String OPERATION_ID_TAG = "OperationId";
    /**
     * Key of the saved-data entry in the overworld's data storage; dataFileName appends ".dat" to
     * it.
     */
    private static final String DATA_ID = "ender_contract_world_state";
    private static final String REMAINING_LIVES = "RemainingLives";
    private static final String CONTRACT_FAILED = "ContractFailed";
    private static final String RUN_STARTED = "RunStarted";
    private static final String CONTRACT_COMPLETED = "ContractCompleted";
    private static final String PARTICIPANTS_LOCKED = "ParticipantsLocked";
    private static final String RUN_TICKS = "RunTicks";
    private static final String PARTICIPANT_NAMES = "ParticipantNames";
    private static final String PARTICIPANT_UUIDS = "ParticipantUuids";
    private static final String PARTICIPANT_INFO = "ParticipantInfo";
    private static final String COMPLETED_UUIDS = "CompletedUuids";
    private static final String SEGMENT_TICKS = "SegmentTicks";
    /**
     * The stored key differs from the constant's name; changing the string would make load read an
     * empty value for existing saves and drop their progress order.
     */
    private static final String ADVANCEMENT_ORDER = "ProgressOrder";
    private static final String DEATHS = "Deaths";

    /**
     * New worlds get the no-arg constructor and existing data goes through load;
     * DataFixTypes.LEVEL is passed as the data-fixer type.
     */
    private static final SavedData.Factory<LandeVelWorldState> FACTORY = new SavedData.Factory<>(
            LandeVelWorldState::new,
            LandeVelWorldState::load,
            DataFixTypes.LEVEL
    );

    /**
     * Set by any selection path and by claimInitialSelection; once true, applyPreloadedSelection
     * does nothing.
     */
    private boolean initialSelectionShown;
    private String operationId = ContractOperations.ENDER_0;
    /**
     * Never mutated in place, only replaced as a whole by the selection methods.
     */
    private List<String> activeContracts = List.of();
    private int remainingLives = LandeVelEffects.DEFAULT_TARGET_LIVES;
    private boolean contractFailed;
    private boolean runStarted;
    private boolean contractCompleted;
    private boolean participantsLocked;
    private int runTicks;
    /**
     * Insertion-ordered and deduplicated by name only, so a player who changes name adds a second
     * entry; rebuildMissingParticipantInfo relies on this order to pair names with uuids.
     */
    private final List<String> participantNames = new ArrayList<>();
    private final Set<String> participantUuids = new LinkedHashSet<>();
    private final Map<String, String> participantNamesByUuid = new LinkedHashMap<>();
    /**
     * Highest permission level ever seen per participant uuid.
     */
    private final Map<String, Integer> participantPermissionLevels = new LinkedHashMap<>();
    /**
     * Every game mode name seen per participant uuid, in first-seen order.
     */
    private final Map<String, Set<String>> participantGameModes = new LinkedHashMap<>();
    private final Set<String> completedUuids = new LinkedHashSet<>();
    /**
     * Run tick at which each segment was first reached.
     */
    private final Map<String, Integer> segmentTicks = new LinkedHashMap<>();
    private final List<ContractRunSummary.ProgressEntry> progressOrder = new ArrayList<>();
    private final List<ContractRunSummary.DeathEntry> deaths = new ArrayList<>();

    /**
     * Applies any pending preload selection before use and re-publishes the active contracts and
     * run state to LandeVelEffects on every lookup.
     */
    public static LandeVelWorldState get(MinecraftServer server) {
        LandeVelWorldState state = server.overworld().getDataStorage()
                .computeIfAbsent(FACTORY, DATA_ID);
        state.applyPreloadedSelection();
        LandeVelEffects.setServerActiveContracts(state.activeContracts);
        LandeVelEffects.setServerContractActive(state.contractRunActive());
        return state;
    }

    public static String dataFileName() {
        return DATA_ID + ".dat";
    }

    /**
     * Returns true only to the first caller; later calls, and calls after any selection has been
     * made, return false.
     */
    public boolean claimInitialSelection() {
        if (this.initialSelectionShown) {
            return false;
        }
        this.initialSelectionShown = true;
        this.setDirty();
        return true;
    }

    public List<String> activeContracts() {
        return this.activeContracts;
    }

    public String operationId() {
        return this.operationId;
    }

    public boolean contractBypassed() {
        return ContractOperations.isVanilla(this.operationId);
    }

    /**
     * False under the vanilla operation even if runStarted is set.
     */
    public boolean contractRunActive() {
        return this.runStarted && !this.contractBypassed();
    }

    /**
     * Before the lock, any player seen is added as a participant; after it, only existing
     * participants get their name and state refreshed. Ended runs are left untouched.
     */
    public void recordParticipant(ServerPlayer player) {
        if (this.contractFailed || this.contractCompleted) {
            return;
        }
        if (this.participantsLocked && !this.isParticipant(player)) {
            return;
        }

        String uuid = player.getUUID().toString();
        boolean changed = this.participantUuids.add(uuid);
        String name = player.getScoreboardName();
        // Map.put returns the previous name, which is null for a new uuid, so both a first
        // sighting and a rename count as a change.
        if (!name.equals(this.participantNamesByUuid.put(uuid, name))) {
            changed = true;
        }
        // A renamed player's old name stays in the list; only the uuid map holds the current one.
        if (!this.participantNames.contains(name)) {
            this.participantNames.add(name);
            changed = true;
        }
        changed |= this.recordParticipantState(player);
        if (changed) {
            this.setDirty();
        }
    }

    /**
     * Only uuids already in participantUuids are updated. The permission level only ever rises, so
     * a player seen at level 4 and later at 0 stays 4. Game modes accumulate, so a player seen in
     * survival and then creative keeps both.
     */
    public boolean recordParticipantState(ServerPlayer player) {
        if (this.contractFailed || this.contractCompleted || !this.shouldCountPlayer(player)) {
            return false;
        }

        String uuid = player.getUUID().toString();
        if (!this.participantUuids.contains(uuid)) {
            return false;
        }

        boolean changed = false;
        int permissionLevel = permissionLevel(player);
        Integer previousPermission = this.participantPermissionLevels.get(uuid);
        if (previousPermission == null || permissionLevel > previousPermission) {
            this.participantPermissionLevels.put(uuid, permissionLevel);
            changed = true;
        }

        String gameMode = player.gameMode.getGameModeForPlayer().getName();
        Set<String> modes = this.participantGameModes.computeIfAbsent(uuid, ignored -> new LinkedHashSet<>());
        if (modes.add(gameMode)) {
            changed = true;
        }

        if (changed) {
            this.setDirty();
        }
        return changed;
    }

    /**
     * Starts a fresh run right away with the normalized selection, forcing the operation to
     * ENDER_0. resetRunProgress keeps participant uuids and names but clears their permissions and
     * modes, so those are collected again during the new run.
     */
    public void setActiveContracts(Collection<String> selectedContracts) {
        this.operationId = ContractOperations.ENDER_0;
        this.initialSelectionShown = true;
        this.activeContracts = ContractDefinitions.normalizeSelection(selectedContracts);
        // Lives are derived from the chosen contracts rather than kept from the previous run.
        this.remainingLives = LandeVelEffects.targetLives(this.activeContracts);
        this.contractFailed = false;
        this.resetRunProgress();
        this.runStarted = true;
        LandeVelEffects.setServerActiveContracts(this.activeContracts);
        LandeVelEffects.setServerContractActive(true);
        LandeVel.LOGGER.info("Active contracts set: {}", String.join(",", this.activeContracts));
        this.setDirty();
    }

    /**
     * Unlike setActiveContracts, this also clears all participants and leaves runStarted false, so
     * contractRunActive reports false.
     */
    public void chooseNoContract() {
        this.operationId = ContractOperations.VANILLA;
        this.initialSelectionShown = true;
        this.activeContracts = List.of();
        this.remainingLives = LandeVelEffects.DEFAULT_TARGET_LIVES;
        this.contractFailed = false;
        this.runStarted = false;
        this.contractCompleted = false;
        this.participantsLocked = false;
        this.resetRunProgress();
        this.clearParticipants();
        LandeVelEffects.setServerActiveContracts(this.activeContracts);
        LandeVelEffects.setServerContractActive(false);
        LandeVel.LOGGER.info("Ender Contract disabled for this world.");
        this.setDirty();
    }

    public int remainingLives() {
        return this.remainingLives;
    }

    /**
     * Computed from the active contracts on each call; it is not stored.
     */
    public int score() {
        return ContractDefinitions.riskScore(this.activeContracts);
    }

    public boolean contractFailed() {
        return this.contractFailed;
    }

    public boolean runStarted() {
        return this.runStarted;
    }

    public boolean contractCompleted() {
        return this.contractCompleted;
    }

    public boolean participantsLocked() {
        return this.participantsLocked;
    }

    public boolean isParticipant(ServerPlayer player) {
        return this.participantUuids.contains(player.getUUID().toString());
    }

    /**
     * True only for a started, locked run that the player did not join before the lock.
     */
    public boolean isLateNonParticipant(ServerPlayer player) {
        return this.runStarted && this.participantsLocked && !this.isParticipant(player);
    }

    /**
     * Everyone counts before the run starts or before the lock; after both, only participants do.
     */
    public boolean shouldCountPlayer(ServerPlayer player) {
        return !this.runStarted || !this.participantsLocked || this.isParticipant(player);
    }

    /**
     * No-op unless a run is in progress and not yet locked. Once locked, recordParticipant and
     * markPlayerCompleted turn away newcomers until resetRunProgress unlocks the roster.
     */
    public void lockParticipants() {
        if (!this.runStarted || this.contractFailed || this.contractCompleted || this.participantsLocked) {
            return;
        }
        this.participantsLocked = true;
        this.setDirty();
    }

    public int runTicks() {
        return this.runTicks;
    }

    /**
     * Counts only while a run is in progress. The state is dirtied on every 200th tick, for
     * example at 200 and 400, so without other changes the saved count can lag by up to 199 ticks.
     */
    public void tickRun() {
        if (!this.runStarted || this.contractFailed || this.contractCompleted) {
            return;
        }
        this.runTicks++;
        if (this.runTicks % 200 == 0) {
            this.setDirty();
        }
    }

    /**
     * The first time reached for a segment wins; later calls for the same segment are ignored.
     * Completion is not checked here, which lets markCompleted record the final segment.
     */
    public void recordSegment(String segment, String actor) {
        if (!this.runStarted || this.contractFailed || this.segmentTicks.containsKey(segment)) {
            return;
        }
        this.segmentTicks.put(segment, this.runTicks);
        this.setDirty();
    }

    /**
     * Returns -1 for a segment that was never reached.
     */
    public int segmentTicks(String segment) {
        return this.segmentTicks.getOrDefault(segment, -1);
    }

    public List<String> participantNames() {
        return List.copyOf(this.participantNames);
    }

    /**
     * Built in uuid insertion order. getOrDefault evaluates participantNameFallback for every uuid
     * before the lookup, so missing names are rebuilt during this call. Participants with no
     * stored state get level 0 and an empty mode list.
     */
    public List<ContractRunSummary.PlayerInfo> participantInfos() {
        List<ContractRunSummary.PlayerInfo> infos = new ArrayList<>();
        for (String uuid : this.participantUuids) {
            String name = this.participantNamesByUuid.getOrDefault(uuid, participantNameFallback(uuid));
            infos.add(new ContractRunSummary.PlayerInfo(
                    name,
                    this.participantPermissionLevels.getOrDefault(uuid, 0),
                    List.copyOf(this.participantGameModes.getOrDefault(uuid, Set.of()))
            ));
        }
        return infos;
    }

    public List<ContractRunSummary.ProgressEntry> progressOrder() {
        return List.copyOf(this.progressOrder);
    }

    public List<ContractRunSummary.DeathEntry> deaths() {
        return List.copyOf(this.deaths);
    }

    /**
     * Duplicates are detected by the id and actor pair, so the same advancement earned by two
     * players yields two entries, each stamped with the current run tick.
     */
    public void recordAdvancement(String id, String title, String actor) {
        if (!this.runStarted || this.contractFailed || this.contractCompleted) {
            return;
        }
        for (ContractRunSummary.ProgressEntry entry : this.progressOrder) {
            if (entry.id().equals(id) && entry.actor().equals(actor)) {
                return;
            }
        }
        this.progressOrder.add(new ContractRunSummary.ProgressEntry(id, title, actor, this.runTicks));
        this.setDirty();
    }

    /**
     * Deaths are still recorded after the contract has failed, so the death that used up the last
     * life is logged. The remaining-life count is whatever the caller passes in.
     */
    public void recordDeath(ServerPlayer player, int remainingLivesAfter) {
        if (!this.runStarted || this.contractCompleted) {
            return;
        }
        this.deaths.add(new ContractRunSummary.DeathEntry(player.getScoreboardName(), this.runTicks, remainingLivesAfter));
        this.setDirty();
    }

    /**
     * Before the lock, completing also registers the player as a participant. Returns true only
     * the first time a given player completes.
     */
    public boolean markPlayerCompleted(ServerPlayer player) {
        if (this.participantsLocked && !this.isParticipant(player)) {
            return false;
        }

        // recordParticipant returns early once the run has ended, but the completion below is
        // still stored.
        this.recordParticipant(player);
        boolean added = this.completedUuids.add(player.getUUID().toString());
        if (added) {
            this.setDirty();
        }
        return added;
    }

    public int completedPlayers() {
        return this.completedUuids.size();
    }

    public boolean isPlayerCompleted(ServerPlayer player) {
        return this.completedUuids.contains(player.getUUID().toString());
    }

    public int totalParticipants() {
        return this.participantUuids.size();
    }

    public boolean allParticipantsCompleted() {
        // False when there are no participants, so an empty roster never counts as finished.
        // Completed uuids outside the roster do not affect the result.
        return !this.participantUuids.isEmpty() && this.completedUuids.containsAll(this.participantUuids);
    }

    /**
     * Runs once. The final-completion segment is stamped with the current tick if the run has
     * started, has not failed and the segment has no time yet; the completed flag is set either
     * way.
     */
    public void markCompleted(String actor) {
        if (this.contractCompleted) {
            return;
        }
        this.recordSegment(LandeVelCompletion.SEGMENT_FINAL_COMPLETION, actor);
        this.contractCompleted = true;
        this.setDirty();
    }

    /**
     * Lives are clamped at 0, and reaching 0 marks the contract failed. With 1 life left, a call
     * returns 0 and sets contractFailed. Later calls, or any call after completion, return the
     * count unchanged.
     */
    public int loseLife() {
        if (this.contractFailed || this.contractCompleted) {
            return this.remainingLives;
        }

        this.remainingLives = Math.max(0, this.remainingLives - 1);
        if (this.remainingLives == 0) {
            this.contractFailed = true;
        }
        this.setDirty();
        return this.remainingLives;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putBoolean(INITIAL_SELECTION_SHOWN_TAG, this.initialSelectionShown);
        tag.putString(OPERATION_ID_TAG, this.operationId);
        tag.putString(ACTIVE_CONTRACTS_TAG, String.join(",", this.activeContracts));
        tag.putInt(REMAINING_LIVES, this.remainingLives);
        tag.putBoolean(CONTRACT_FAILED, this.contractFailed);
        tag.putBoolean(RUN_STARTED, this.runStarted);
        tag.putBoolean(CONTRACT_COMPLETED, this.contractCompleted);
        tag.putBoolean(PARTICIPANTS_LOCKED, this.participantsLocked);
        tag.putInt(RUN_TICKS, this.runTicks);
        tag.putString(PARTICIPANT_NAMES, String.join("\n", this.participantNames));
        tag.putString(PARTICIPANT_UUIDS, String.join("\n", this.participantUuids));
        tag.putString(PARTICIPANT_INFO, this.encodeParticipantInfo());
        tag.putString(COMPLETED_UUIDS, String.join("\n", this.completedUuids));
        tag.putString(SEGMENT_TICKS, this.encodeSegments());
        tag.putString(ADVANCEMENT_ORDER, this.encodeProgress());
        tag.putString(DEATHS, this.encodeDeaths());
        return tag;
    }

    /**
     * Missing boolean and int keys read as false and 0 through CompoundTag's defaults. A missing
     * operation id falls back to ENDER_0.
     */
    private static LandeVelWorldState load(CompoundTag tag, HolderLookup.Provider provider) {
        LandeVelWorldState state = new LandeVelWorldState();
        state.initialSelectionShown = tag.getBoolean(INITIAL_SELECTION_SHOWN_TAG);
        state.operationId = tag.contains(OPERATION_ID_TAG)
                ? ContractOperations.normalize(tag.getString(OPERATION_ID_TAG))
                : ContractOperations.ENDER_0;

        String activeContracts = tag.getString(ACTIVE_CONTRACTS_TAG);
        // A blank value keeps the empty default list instead of normalizing a list that holds one
        // empty string.
        if (!activeContracts.isBlank()) {
            state.activeContracts = ContractDefinitions.normalizeSelection(List.of(activeContracts.split(",")));
        }

        // Saves without a stored life count get the target lives for their contracts instead of
        // the field default of DEFAULT_TARGET_LIVES.
        state.remainingLives = tag.contains(REMAINING_LIVES)
                ? tag.getInt(REMAINING_LIVES)
                : LandeVelEffects.targetLives(state.activeContracts);
        state.contractFailed = tag.getBoolean(CONTRACT_FAILED);
        state.runStarted = tag.getBoolean(RUN_STARTED);
        state.contractCompleted = tag.getBoolean(CONTRACT_COMPLETED);
        state.participantsLocked = tag.getBoolean(PARTICIPANTS_LOCKED);
        state.runTicks = tag.getInt(RUN_TICKS);
        state.participantNames.addAll(splitLines(tag.getString(PARTICIPANT_NAMES)));
        state.participantUuids.addAll(splitLines(tag.getString(PARTICIPANT_UUIDS)));
        // Stored info is decoded first so that rebuildMissingParticipantInfo fills only the uuids
        // that still have no name.
        state.decodeParticipantInfo(tag.getString(PARTICIPANT_INFO));
        state.rebuildMissingParticipantInfo();
        state.completedUuids.addAll(splitLines(tag.getString(COMPLETED_UUIDS)));
        state.decodeSegments(tag.getString(SEGMENT_TICKS));
        state.decodeProgress(tag.getString(ADVANCEMENT_ORDER));
        state.decodeDeaths(tag.getString(DEATHS));

        // Publishes here as well as in get(), so the effects match the loaded state as soon as it
        // is read.
        LandeVelEffects.setServerActiveContracts(state.activeContracts);
        LandeVelEffects.setServerContractActive(state.contractRunActive());
        return state;
    }

    /**
     * Applies only while no selection has been made for this world. A vanilla pending selection
     * goes through chooseNoContract. Otherwise the run starts like setActiveContracts, but it
     * keeps the pending operation id, normalized, and uses the pending contract list as given,
     * without normalizeSelection.
     */
    private void applyPreloadedSelection() {
        if (this.initialSelectionShown || !LandeVelPreloadSelection.hasPendingSelection()) {
            return;
        }

        LandeVelPreloadSelection.PendingSelection selection = LandeVelPreloadSelection.consumePendingSelection();
        if (ContractOperations.isVanilla(selection.operationId())) {
            this.chooseNoContract();
            return;
        }

        this.initialSelectionShown = true;
        this.operationId = ContractOperations.normalize(selection.operationId());
        this.activeContracts = selection.activeContracts();
        this.remainingLives = LandeVelEffects.targetLives(this.activeContracts);
        this.contractFailed = false;
        this.resetRunProgress();
        this.runStarted = true;
        LandeVelEffects.setServerActiveContracts(this.activeContracts);
        LandeVelEffects.setServerContractActive(true);
        LandeVel.LOGGER.info("Active contracts preloaded: {}", String.join(",", this.activeContracts));
        this.setDirty();
    }

    /**
     * Clears per-run progress but keeps participant uuids and names. runStarted, lives and the
     * failed flag are left for the callers to set.
     */
    private void resetRunProgress() {
        this.contractCompleted = false;
        this.participantsLocked = false;
        this.runTicks = 0;
        this.completedUuids.clear();
        this.segmentTicks.clear();
        this.progressOrder.clear();
        this.deaths.clear();
        this.participantPermissionLevels.clear();
        this.participantGameModes.clear();
    }

    /**
     * Also clears completions, since completions refer to participants.
     */
    private void clearParticipants() {
        this.participantNames.clear();
        this.participantUuids.clear();
        this.participantNamesByUuid.clear();
        this.participantPermissionLevels.clear();
        this.participantGameModes.clear();
        this.completedUuids.clear();
    }

    // One line per participant: uuid|name|permissionLevel|mode1,mode2,...
    private String encodeParticipantInfo() {
        // A participant with no stored name is written with an empty name field and level 0.
        List<String> entries = new ArrayList<>();
        for (String uuid : this.participantUuids) {
            String modes = String.join(",", this.participantGameModes.getOrDefault(uuid, Set.of()));
            entries.add(uuid + "|" + this.participantNamesByUuid.getOrDefault(uuid, "") + "|"
                    + this.participantPermissionLevels.getOrDefault(uuid, 0) + "|" + modes);
        }
        return String.join("\n", entries);
    }

    /**
     * The split limit of 4 keeps the comma-joined mode list in one field. Lines with fewer than
     * three fields are skipped. If the level does not parse, the name is kept, the level stays
     * absent and is later reported as 0.
     */
    private void decodeParticipantInfo(String encoded) {
        for (String line : splitLines(encoded)) {
            String[] parts = line.split("\\|", 4);
            if (parts.length < 3) {
                continue;
            }
            this.participantNamesByUuid.put(parts[0], parts[1]);
            try {
                this.participantPermissionLevels.put(parts[0], Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
            }
            if (parts.length == 4 && !parts[3].isBlank()) {
                this.participantGameModes.put(parts[0], new LinkedHashSet<>(List.of(parts[3].split(","))));
            }
        }
    }

    // Fills in names for participants without stored info, pairing uuids and names by position.
    private void rebuildMissingParticipantInfo() {
        int index = 0;
        for (String uuid : this.participantUuids) {
            if (!this.participantNamesByUuid.containsKey(uuid)) {
                String name = index < this.participantNames.size() ? this.participantNames.get(index) : uuid;
                this.participantNamesByUuid.put(uuid, name);
            }
            index++;
        }
    }

    /**
     * Returns the uuid itself if the rebuild still leaves no name for it.
     */
    private String participantNameFallback(String uuid) {
        this.rebuildMissingParticipantInfo();
        return this.participantNamesByUuid.getOrDefault(uuid, uuid);
    }

    private String encodeSegments() {
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : this.segmentTicks.entrySet()) {
            entries.add(entry.getKey() + "=" + entry.getValue());
        }
        return String.join("\n", entries);
    }

    private void decodeSegments(String encoded) {
        for (String line : splitLines(encoded)) {
            // The key ends at the first '='. Lines with no '=' (-1), an empty key (0) or an empty
            // value are skipped. For example, "end=1200" maps "end" to 1200.
            int split = line.indexOf('=');
            if (split <= 0 || split + 1 >= line.length()) {
                continue;
            }
            try {
                this.segmentTicks.put(line.substring(0, split), Integer.parseInt(line.substring(split + 1)));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private String encodeProgress() {
        List<String> entries = new ArrayList<>();
        for (ContractRunSummary.ProgressEntry entry : this.progressOrder) {
            entries.add(entry.id() + "|" + entry.title() + "|" + entry.actor() + "|" + entry.ticks());
        }
        return String.join("\n", entries);
    }

    /**
     * Four-field lines hold id, title, actor and ticks. Other field counts, or ticks that do not
     * parse, drop the line.
     */
    private void decodeProgress(String encoded) {
        for (String line : splitLines(encoded)) {
            String[] parts = line.split("\\|", 4);
            if (parts.length != 4 && parts.length != 3) {
                continue;
            }
            try {
                if (parts.length == 4) {
                    this.progressOrder.add(new ContractRunSummary.ProgressEntry(
                            parts[0], parts[1], parts[2], Integer.parseInt(parts[3])
                    ));
                } else {
                    // Three-part entries carry no title; the id stands in for it.
                    this.progressOrder.add(new ContractRunSummary.ProgressEntry(
                            parts[0], parts[0], parts[1], Integer.parseInt(parts[2])
                    ));
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private String encodeDeaths() {
        List<String> entries = new ArrayList<>();
        for (ContractRunSummary.DeathEntry entry : this.deaths) {
            entries.add(entry.actor() + "|" + entry.ticks() + "|" + entry.remainingLives());
        }
        return String.join("\n", entries);
    }

    /**
     * Each line holds actor, ticks and remaining lives. A line is dropped if either number fails
     * to parse.
     */
    private void decodeDeaths(String encoded) {
        for (String line : splitLines(encoded)) {
            String[] parts = line.split("\\|", 3);
            if (parts.length != 3) {
                continue;
            }
            try {
                this.deaths.add(new ContractRunSummary.DeathEntry(
                        parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2])
                ));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Null or blank input yields an empty list. String.split drops trailing empty strings, so a
     * trailing newline adds no extra record.
     */
    private static List<String> splitLines(String value) {
        if (value == null || value.isBlank()) {
            return List.of();
        }
        return List.of(value.split("\\n"));
    }

    /**
     * Checks levels from 4 down to 1 and returns the highest one the player has, or 0 if none.
     */
    private static int permissionLevel(ServerPlayer player) {
        for (int level = 4; level > 0; level--) {
            if (player.hasPermissions(level)) {
                return level;
            }
        }
        return 0;
    }
}
