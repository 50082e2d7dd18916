/*
 * Round-trips the per-world contract state through an integrated server. One test fills the state,
 * saves, stops and reopens the world, then compares a snapshot of the getters. The other writes an
 * older-style save by hand and checks that missing tags fall back to defaults and that
 * newline-joined participant strings still load.
 */
package com.landevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LandeVelWorldStateTest {
    @TempDir
    Path saves;

    @Test
    void savedStateComesBackAfterRestart() throws Exception {
        IntegratedServer server = server();
        LandeVelWorldState state = LandeVelWorldState.get(server);
        ServerPlayer alex = new ServerPlayer(server, server.overworld(), "Alex");
        server.setOperator("Alex", 2);
        // Fills the parts of the state that the snapshot reads: contracts, a participant, two run
        // ticks, a segment, an advancement, a lost life, a participant lock and a completion.
        state.setActiveContracts(List.of("falling_1", "famine_1", "act_1"));
        state.recordParticipant(alex);
        state.tickRun();
        state.tickRun();
        state.recordSegment("nether", "Alex");
        state.recordAdvancement("story/mine_stone", "Stone Age", "Alex");
        state.recordDeath(alex, state.loseLife());
        state.lockParticipants();
        state.markPlayerCompleted(alex);
        // Taken before saving, so the comparison covers exactly what survives the trip to disk.
        List<Object> before = snapshot(state);
        server.saveAll();
        server.stopServer();

        // A fresh server on the same saves folder, so the state can only come from the file.
        IntegratedServer reopened = server();
        assertEquals(before, snapshot(LandeVelWorldState.get(reopened)));
        reopened.stopServer();
    }

    @Test
    void olderSaveFallsBackForMissingTags() throws Exception {
        CompoundTag data = new CompoundTag();
        data.putBoolean(LandeVelWorldState.INITIAL_SELECTION_SHOWN_TAG, true);
        // Contracts stored as one comma-joined string, as in the older format.
        data.putString(LandeVelWorldState.ACTIVE_CONTRACTS_TAG, "falling_1,famine_1");
        data.putBoolean("RunStarted", true);
        // Participants stored as newline-joined names and uuid strings, with no per-player info
        // tags.
        data.putString("ParticipantNames", "Alex\nSteve");
        data.putString("ParticipantUuids", "uuid-a\nuuid-b");
        CompoundTag root = new CompoundTag();
        root.put("data", data);
        NbtIo.writeCompressed(root, saves.resolve("w/data/" + LandeVelWorldState.dataFileName()));

        IntegratedServer server = server();
        LandeVelWorldState state = LandeVelWorldState.get(server);

        // No operation tag was written, so the default id ender_0 is expected.
        assertEquals("ender_0", state.operationId());
        assertEquals(5, state.remainingLives()); // falling_1 sets 5 target lives
        assertEquals(List.of("Alex", "Steve"),
                state.participantInfos().stream().map(ContractRunSummary.PlayerInfo::name).toList());
        server.stopServer();
    }

    private IntegratedServer server() throws Exception {
        var access = new LevelStorageSource(saves).createAccess("w");
        var data = new PrimaryLevelData(new LevelSettings("w", GameType.SURVIVAL, false, Difficulty.NORMAL, false),
                new WorldOptions(1L, true, false), false);
        return new IntegratedServer(access, data);
    }

    /**
     * Gathers the read accessors into one list so a single equals call compares all of them.
     */
    private static List<Object> snapshot(LandeVelWorldState state) {
        return List.of(state.operationId(), state.activeContracts(), state.remainingLives(), state.contractFailed(),
                state.runStarted(), state.contractCompleted(), state.participantsLocked(), state.runTicks(),
                state.segmentTicks("nether"), state.participantNames(), state.participantInfos(),
                state.completedPlayers(), state.progressOrder(), state.deaths(), state.claimInitialSelection());
    }
}
