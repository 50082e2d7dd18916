/*
 * Keeps a JSON history of finished contract runs in the game directory and reports high scores
 * from it. Every write goes through record: it calls load, appends the new run unless its
 * fingerprint matches a stored one, keeps the newest entries by timestamp and rewrites the whole
 * file through save. load reads leniently: missing fields take defaults and malformed entries are
 * skipped, but a file that cannot be parsed at all sets the shared loadFailed flag, which record
 * checks right after loading. record and load are synchronized on the class, so another load
 * cannot reset that flag between the two steps.
 */
package com.landevel.client;

import com.landevel.ContractRunSummary;
import com.landevel.LandeVel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.client.Minecraft;

public final class ContractHistoryStore {
    private static final int VERSION = 1;
    /**
     * Cap on stored runs; 200 stored plus one new gives 201, and record then removes index 0, the
     * oldest, once.
     */
    private static final int MAX_ENTRIES = 200;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Each load call resets this flag, and it becomes true only when opening or parsing the file
     * threw; an absent file leaves it false.
     */
    private static boolean loadFailed;

    private ContractHistoryStore() {
    }

    /**
     * The new entry is stamped with wall-clock milliseconds, so it normally sorts last; loaded
     * entries missing recordedAt read as 0 and are trimmed first.
     */
    public static synchronized void record(ContractRunSummary summary) {
        List<Entry> entries = new ArrayList<>(load());
        // A file that could not be read is kept as history.json.bak instead of being overwritten.
        if (loadFailed) {
            // If the move fails, the method returns without saving, so the run is not recorded and
            // the unreadable file stays in place; after a successful move, entries is empty and
            // the new file holds only this run.
            try {
                Files.move(historyFile(), historyFile().resolveSibling("history.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception exception) {
                LandeVel.LOGGER.warn("Failed to keep unreadable Ender Contract history.", exception);
                return;
            }
        }
        // Duplicates are matched by content, not time: recording the same run twice at different
        // moments still leaves a single entry.
        String fingerprint = fingerprint(summary);
        for (Entry entry : entries) {
            if (fingerprint(entry.summary()).equals(fingerprint)) {
                return;
            }
        }
        entries.add(new Entry(System.currentTimeMillis(), summary));
        // Sorting before trimming makes index 0 the oldest entry, which the loop removes until at
        // most MAX_ENTRIES remain.
        entries.sort(Comparator.comparingLong(Entry::recordedAt));
        while (entries.size() > MAX_ENTRIES) {
            entries.remove(0);
        }
        save(entries);
    }

    /**
     * Returns an immutable list, oldest first, or an empty list when the file is absent, has no
     * entries array or cannot be parsed; only the last case sets loadFailed, so a root without an
     * entries array is overwritten by the next record rather than moved aside.
     */
    public static synchronized List<Entry> load() {
        loadFailed = false;
        Path file = historyFile();
        if (!Files.isRegularFile(file)) {
            return List.of();
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Throws into the outer catch when the text is not valid JSON or its root is not an
            // object.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray array = root.getAsJsonArray("entries");
            if (array == null) {
                return List.of();
            }
            List<Entry> entries = new ArrayList<>();
            for (JsonElement element : array) {
                Entry entry;
                // An error in one entry drops only that entry instead of failing the whole file.
                try {
                    entry = readEntry(element);
                } catch (RuntimeException exception) {
                    entry = null;
                }
                if (entry != null) {
                    entries.add(entry);
                }
            }
            entries.sort(Comparator.comparingLong(Entry::recordedAt));
            return List.copyOf(entries);
        } catch (Exception exception) {
            LandeVel.LOGGER.warn("Failed to load Ender Contract history.", exception);
            loadFailed = true;
            return List.of();
        }
    }

    /**
     * Returns 0 when the list is empty or no entry qualifies, so a best score of 0 and no eligible
     * run look the same to callers.
     */
    public static int highestScore(List<Entry> entries) {
        return entries.stream()
            .filter(entry -> isLeaderboardEligible(entry.summary()))
            .mapToInt(entry -> entry.summary().score())
            .max()
            .orElse(0);
    }

    /**
     * A summary with no player infos passes, because noneMatch on an empty stream is true.
     */
    public static boolean isLeaderboardEligible(ContractRunSummary summary) {
        return summary.playerInfos().stream()
            .noneMatch(player -> player.hasCheatPermission() || player.usedCreative());
    }

    /**
     * Errors are logged and swallowed, so the caller cannot tell whether the write succeeded.
     */
    private static void save(List<Entry> entries) {
        Path file = historyFile();
        try {
            Files.createDirectories(file.getParent());
            JsonObject root = new JsonObject();
            root.addProperty("version", VERSION);
            JsonArray array = new JsonArray();
            for (Entry entry : entries) {
                array.add(writeEntry(entry));
            }
            root.add("entries", array);
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception exception) {
            LandeVel.LOGGER.warn("Failed to save Ender Contract history.", exception);
        }
    }

    /**
     * Resolved from the running client on each call, so it needs the Minecraft instance to exist.
     */
    private static Path historyFile() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("ender_contract").resolve("history.json");
    }

    private static JsonObject writeEntry(Entry entry) {
        JsonObject object = new JsonObject();
        object.addProperty("recordedAt", entry.recordedAt());
        object.add("summary", writeSummary(entry.summary()));
        return object;
    }

    /**
     * Returns null, which load skips, for a non-object element or a missing summary; a missing
     * recordedAt becomes 0.
     */
    private static Entry readEntry(JsonElement element) {
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        // getAsJsonObject throws if "summary" exists but is not an object; load then skips just
        // this entry.
        ContractRunSummary summary = readSummary(object.getAsJsonObject("summary"));
        if (summary == null) {
            return null;
        }
        return new Entry(getLong(object, "recordedAt", 0), summary);
    }

    private static JsonObject writeSummary(ContractRunSummary summary) {
        JsonObject object = new JsonObject();
        object.addProperty("score", summary.score());
        object.add("sectionScores", writeSections(summary.sectionScores()));
        object.add("participants", writeStrings(summary.participants()));
        object.add("playerInfos", writePlayerInfos(summary.playerInfos()));
        object.add("segmentTimes", writeSegments(summary.segmentTimes()));
        object.addProperty("seed", summary.seed());
        object.addProperty("worldType", summary.worldType());
        object.addProperty("remainingLives", summary.remainingLives());
        object.add("mods", writeStrings(summary.mods()));
        object.add("selectedContracts", writeStrings(summary.selectedContracts()));
        object.add("progress", writeProgress(summary.progress()));
        object.add("deaths", writeDeaths(summary.deaths()));
        return object;
    }

    private static ContractRunSummary readSummary(JsonObject object) {
        if (object == null) {
            return null;
        }
        return new ContractRunSummary(
            getInt(object, "score", 0),
            readSections(object.getAsJsonArray("sectionScores")),
            readStrings(object.getAsJsonArray("participants")),
            readPlayerInfos(object),
            readSegments(object.getAsJsonArray("segmentTimes")),
            getLong(object, "seed", 0),
            getString(object, "worldType", "unknown"),
            getInt(object, "remainingLives", 0),
            readStrings(object.getAsJsonArray("mods")),
            readStrings(object.getAsJsonArray("selectedContracts")),
            readProgress(object.getAsJsonArray("progress")),
            readDeaths(object.getAsJsonArray("deaths"))
        );
    }

    private static JsonArray writePlayerInfos(List<ContractRunSummary.PlayerInfo> playerInfos) {
        JsonArray array = new JsonArray();
        for (ContractRunSummary.PlayerInfo playerInfo : playerInfos) {
            JsonObject object = new JsonObject();
            object.addProperty("name", playerInfo.name());
            object.addProperty("maxPermissionLevel", playerInfo.maxPermissionLevel());
            object.add("gameModes", writeStrings(playerInfo.gameModes()));
            array.add(object);
        }
        return array;
    }

    /**
     * Without a playerInfos array, one info is built per participant name with permission level 0
     * and no game modes; an array that is present but empty gives no infos and no fallback.
     */
    private static List<ContractRunSummary.PlayerInfo> readPlayerInfos(JsonObject summary) {
        JsonArray array = summary.getAsJsonArray("playerInfos");
        if (array != null) {
            List<ContractRunSummary.PlayerInfo> playerInfos = new ArrayList<>();
            for (JsonObject object : objects(array)) {
                playerInfos.add(new ContractRunSummary.PlayerInfo(
                    getString(object, "name", ""),
                    getInt(object, "maxPermissionLevel", 0),
                    readStrings(object.getAsJsonArray("gameModes"))
                ));
            }
            return playerInfos;
        }

        List<ContractRunSummary.PlayerInfo> playerInfos = new ArrayList<>();
        for (String player : readStrings(summary.getAsJsonArray("participants"))) {
            playerInfos.add(new ContractRunSummary.PlayerInfo(player, 0, List.of()));
        }
        return playerInfos;
    }

    private static JsonArray writeSections(List<ContractRunSummary.SectionScore> sections) {
        JsonArray array = new JsonArray();
        for (ContractRunSummary.SectionScore section : sections) {
            JsonObject object = new JsonObject();
            object.addProperty("section", section.section());
            object.addProperty("score", section.score());
            object.addProperty("maxScore", section.maxScore());
            array.add(object);
        }
        return array;
    }

    private static List<ContractRunSummary.SectionScore> readSections(JsonArray array) {
        List<ContractRunSummary.SectionScore> sections = new ArrayList<>();
        for (JsonObject object : objects(array)) {
            sections.add(new ContractRunSummary.SectionScore(
                getString(object, "section", "unknown"),
                getInt(object, "score", 0),
                getInt(object, "maxScore", 0)
            ));
        }
        return sections;
    }

    private static JsonArray writeSegments(List<ContractRunSummary.SegmentTime> segments) {
        JsonArray array = new JsonArray();
        for (ContractRunSummary.SegmentTime segment : segments) {
            JsonObject object = new JsonObject();
            object.addProperty("segment", segment.segment());
            object.addProperty("ticks", segment.ticks());
            array.add(object);
        }
        return array;
    }

    private static List<ContractRunSummary.SegmentTime> readSegments(JsonArray array) {
        List<ContractRunSummary.SegmentTime> segments = new ArrayList<>();
        for (JsonObject object : objects(array)) {
            // A missing ticks value becomes -1 here, unlike the 0 used for progress and death
            // ticks.
            segments.add(new ContractRunSummary.SegmentTime(
                getString(object, "segment", "unknown"),
                getInt(object, "ticks", -1)
            ));
        }
        return segments;
    }

    private static JsonArray writeProgress(List<ContractRunSummary.ProgressEntry> progress) {
        JsonArray array = new JsonArray();
        for (ContractRunSummary.ProgressEntry entry : progress) {
            JsonObject object = new JsonObject();
            object.addProperty("id", entry.id());
            object.addProperty("title", entry.title());
            object.addProperty("actor", entry.actor());
            object.addProperty("ticks", entry.ticks());
            array.add(object);
        }
        return array;
    }

    private static List<ContractRunSummary.ProgressEntry> readProgress(JsonArray array) {
        List<ContractRunSummary.ProgressEntry> progress = new ArrayList<>();
        for (JsonObject object : objects(array)) {
            progress.add(new ContractRunSummary.ProgressEntry(
                getString(object, "id", "unknown"),
                getString(object, "title", getString(object, "id", "unknown")),
                getString(object, "actor", ""),
                getInt(object, "ticks", 0)
            ));
        }
        return progress;
    }

    private static JsonArray writeDeaths(List<ContractRunSummary.DeathEntry> deaths) {
        JsonArray array = new JsonArray();
        for (ContractRunSummary.DeathEntry entry : deaths) {
            JsonObject object = new JsonObject();
            object.addProperty("actor", entry.actor());
            object.addProperty("ticks", entry.ticks());
            object.addProperty("remainingLives", entry.remainingLives());
            array.add(object);
        }
        return array;
    }

    private static List<ContractRunSummary.DeathEntry> readDeaths(JsonArray array) {
        List<ContractRunSummary.DeathEntry> deaths = new ArrayList<>();
        for (JsonObject object : objects(array)) {
            deaths.add(new ContractRunSummary.DeathEntry(
                getString(object, "actor", ""),
                getInt(object, "ticks", 0),
                getInt(object, "remainingLives", 0)
            ));
        }
        return deaths;
    }

    private static JsonArray writeStrings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /**
     * Keeps only primitive elements, read as text, so a number becomes its decimal string while
     * nested arrays, objects and JSON nulls are dropped.
     */
    private static List<String> readStrings(JsonArray array) {
        if (array == null) {
            return List.of();
        }
        List<String> values = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.isJsonPrimitive()) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    private static List<JsonObject> objects(JsonArray array) {
        if (array == null) {
            return List.of();
        }
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                objects.add(element.getAsJsonObject());
            }
        }
        return objects;
    }

    /**
     * Any primitive is read as text, so a numeric or boolean value gives its string form; absent
     * or non-primitive values give the fallback.
     */
    private static String getString(JsonObject object, String key, String fallback) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
    }

    private static int getInt(JsonObject object, String key, int fallback) {
        JsonElement element = object.get(key);
        // getAsInt throws on a primitive that is not numeric, such as a non-numeric string; load
        // then skips the entry.
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : fallback;
    }

    /**
     * As in getInt, a non-numeric string throws and load then skips the entry.
     */
    private static long getLong(JsonObject object, String key, long fallback) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsLong() : fallback;
    }

    /**
     * Builds record's duplicate key from seed, score, the participants and contracts each joined
     * with commas, then one segment:ticks part per segment, all joined with "|". Seed 42, score
     * 1500, participants A and B, contract c1 and segment s1 at 1200 ticks give
     * 42|1500|A,B|c1|s1:1200. List order matters, and deaths, progress and recordedAt are left
     * out.
     */
    private static String fingerprint(ContractRunSummary summary) {
        StringJoiner joiner = new StringJoiner("|");
        joiner.add(String.valueOf(summary.seed()));
        joiner.add(String.valueOf(summary.score()));
        joiner.add(String.join(",", summary.participants()));
        joiner.add(String.join(",", summary.selectedContracts()));
        for (ContractRunSummary.SegmentTime segment : summary.segmentTimes()) {
            joiner.add(segment.segment() + ":" + segment.ticks());
        }
        return joiner.toString();
    }

    /**
     * recordedAt is epoch milliseconds when written by record, or 0 when the stored value is
     * missing; entries are ordered by it.
     */
    public record Entry(long recordedAt, ContractRunSummary summary) {
    }
}
