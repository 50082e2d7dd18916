/*
 * Holds an immutable snapshot of a finished contract run: score, per-section scores, participants,
 * segment times, world details, lives, mods, chosen contracts, progress and deaths. The canonical
 * constructors copy every list with List.copyOf, so a null list or null element throws
 * NullPointerException, and later changes to the source lists never reach the summary.
 */
package com.landevel;

import java.util.List;

public record ContractRunSummary(
        int score,
        List<SectionScore> sectionScores,
        List<String> participants,
        List<PlayerInfo> playerInfos,
        List<SegmentTime> segmentTimes,
        long seed,
        String worldType,
        int remainingLives,
        List<String> mods,
        List<String> selectedContracts,
        List<ProgressEntry> progress,
        List<DeathEntry> deaths
) {
    public record SectionScore(String section, int score, int maxScore) {
    }

    /**
     * A negative tick count marks a segment that was never reached. For example, ticks -1 makes
     * completed() false, while 0 or more counts as done.
     */
    public record SegmentTime(String segment, int ticks) {
        public boolean completed() {
            return ticks >= 0;
        }
    }

    public record PlayerInfo(String name, int maxPermissionLevel, List<String> gameModes) {
        /**
         * Copies gameModes so the record keeps its own unmodifiable list.
         */
        public PlayerInfo {
            gameModes = List.copyOf(gameModes);
        }

        /**
         * Any permission level above zero counts as having cheat rights.
         */
        public boolean hasCheatPermission() {
            return this.maxPermissionLevel > 0;
        }

        public boolean usedCreative() {
            // The match is exact and case-sensitive against the lowercase "creative".
            return this.gameModes.stream().anyMatch("creative"::equals);
        }
    }

    public record ProgressEntry(String id, String title, String actor, int ticks) {
    }

    public record DeathEntry(String actor, int ticks, int remainingLives) {
    }

    public ContractRunSummary {
        sectionScores = List.copyOf(sectionScores);
        participants = List.copyOf(participants);
        playerInfos = List.copyOf(playerInfos);
        segmentTimes = List.copyOf(segmentTimes);
        mods = List.copyOf(mods);
        selectedContracts = List.copyOf(selectedContracts);
        progress = List.copyOf(progress);
        deaths = List.copyOf(deaths);
    }
}
