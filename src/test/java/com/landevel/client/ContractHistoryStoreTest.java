package com.landevel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landevel.ContractRunSummary;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContractHistoryStoreTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void createClient() {
        // A client on a fresh temp directory for each test, so each one starts without a history
        // file.
        new Minecraft(gameDir.toFile(), "Tester");
    }

    @Test
    void sameRunIsStoredOnce() {
        ContractHistoryStore.record(run(1, 100));
        // The same seed and score twice is stored as one run.
        ContractHistoryStore.record(run(1, 100));

        assertEquals(1, ContractHistoryStore.load().size());
    }

    @Test
    void historyKeepsNewest200Runs() {
        // 201 runs, seeds 0 to 200. The oldest, seed 0, is dropped, leaving seeds 1 to 200, oldest
        // first.
        for (int seed = 0; seed <= 200; seed++) {
            ContractHistoryStore.record(run(seed, 100));
        }

        List<ContractHistoryStore.Entry> entries = ContractHistoryStore.load();
        assertEquals(200, entries.size());
        assertEquals(1, entries.get(0).summary().seed());
        assertEquals(200, entries.get(199).summary().seed());
    }

    @Test
    void highestScoreIgnoresRunsWithCreative() {
        ContractRunSummary clean = run(1, 100, new ContractRunSummary.PlayerInfo("Alex", 0, List.of("survival")));
        ContractRunSummary creative = run(3, 800, new ContractRunSummary.PlayerInfo("Alex", 0, List.of("survival")),
                new ContractRunSummary.PlayerInfo("Steve", 0, List.of("survival", "creative")));

        // The 800-point run has a player who played in creative, so 100 is the highest score left.
        assertEquals(100, ContractHistoryStore.highestScore(List.of(entry(clean), entry(creative))));
    }

    @Test
    void malformedHistoryIsNotOverwritten() throws Exception {
        ContractHistoryStore.record(run(1, 100));
        Path file = gameDir.resolve("ender_contract/history.json");
        // An entry whose summary is no object is skipped alone.
        Files.writeString(file, Files.readString(file).replaceFirst("\"entries\": \\[", "\"entries\": [{\"summary\": 5},"));
        ContractHistoryStore.record(run(2, 100));
        // Run 1 and run 2 are kept, and the entry whose summary is 5 is left out.
        assertEquals(2, ContractHistoryStore.load().size());

        // A file that can't be read gives an empty history and is kept aside when a run is recorded.
        String broken = "{\"entries\": [ {\"summary\": ";
        Files.writeString(file, broken);
        assertTrue(ContractHistoryStore.load().isEmpty());
        ContractHistoryStore.record(run(3, 100));
        assertEquals(1, ContractHistoryStore.load().size());
        // The unreadable text is kept unchanged as history.json.bak, while history.json holds only
        // the new run.
        assertEquals(broken, Files.readString(file.resolveSibling("history.json.bak")));
    }

    private static ContractHistoryStore.Entry entry(ContractRunSummary summary) {
        return new ContractHistoryStore.Entry(0L, summary);
    }

    private static ContractRunSummary run(long seed, int score, ContractRunSummary.PlayerInfo... players) {
        return new ContractRunSummary(score, List.of(), List.of("Alex"), List.of(players), List.of(), seed,
                "minecraft:normal", 5, List.of(), List.of(), List.of(), List.of());
    }
}
