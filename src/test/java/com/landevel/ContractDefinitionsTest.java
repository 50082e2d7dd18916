/*
 * Checks selection normalisation and the risk-score rules in ContractDefinitions against fixed
 * contract ids.
 */
package com.landevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.landevel.contract.ContractDefinitions;

import java.util.List;

import org.junit.jupiter.api.Test;

class ContractDefinitionsTest {
    /**
     * Ids that the score test treats as one full section: with all of them picked, the score is 15
     * more than the sum of their risks.
     */
    private static final List<String> ALL_END_GROUPS = List.of("specter_1", "bastion", "eternity", "extinction",
            "guardian", "unbroken", "wrath", "overture_1", "act_1", "act_2", "finale");

    @Test
    void normalizeSelectionKeepsFirstTierInTableOrderAndDropsUnknownIds() {
        // Of weakness_2 and weakness_1 only weakness_1 survives, the unknown id nope is dropped,
        // and famine_1 follows.
        assertEquals(List.of("weakness_1", "famine_1"),
                ContractDefinitions.normalizeSelection(List.of("weakness_2", "nope", "weakness_1", "famine_1")));
    }

    @Test
    void riskScoreAddsSectionBonusOnlyWhenEveryGroupIsPicked() {
        // Dropping the last id, finale, leaves one group unpicked, so the bonus must not be added.
        List<String> missingFinale = ALL_END_GROUPS.subList(0, ALL_END_GROUPS.size() - 1);

        assertEquals(risks(ALL_END_GROUPS) + 15, ContractDefinitions.riskScore(ALL_END_GROUPS));
        assertEquals(risks(missingFinale), ContractDefinitions.riskScore(missingFinale));
    }

    @Test
    void sectionMaxScoreCountsHighestTierPerGroupPlusBonus() {
        // weakness 40 + atrophy 40 + shattered_armor 30 + famine 50 + hypoxia 20 + levity 15 + frenzy 10
        // + burden 50 + falling 30 + access 50 + blunt_arrow 30, plus the decay bonus 20.
        assertEquals(385, ContractDefinitions.sectionMaxScore(ContractDefinitions.SECTION_DECAY));
    }

    private static int risks(List<String> ids) {
        return ids.stream().mapToInt(id -> ContractDefinitions.find(id).risk()).sum();
    }
}
