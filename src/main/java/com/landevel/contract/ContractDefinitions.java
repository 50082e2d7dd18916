/*
 * Holds the fixed catalogue of contracts in five sections and scores a selection of contract ids
 * against it. Each definition has a section, an exclusive group shared by its tiers, a risk value
 * and one effect. The scoring methods take raw id collections and do not enforce one pick per
 * group; normalizeSelection does that, so scores stay within the limits only for normalized input.
 * A score adds each selected definition's risk, plus a section bonus when every unlocked group in
 * that section has a pick. The maximum-score methods compute the same total for the best possible
 * selection.
 */
package com.landevel.contract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ContractDefinitions {
    /**
     * These section strings are the keys shared by SECTION_ORDER, SECTION_BONUSES and every
     * definition's section field, so they must match exactly.
     */
    public static final String SECTION_DECAY = "decay";
    public static final String SECTION_RUIN = "ruin";
    public static final String SECTION_ENEMY = "enemy";
    public static final String SECTION_MOUNTAIN = "mountain";
    public static final String SECTION_END = "end";

    /**
     * Fixes the display order and the set of sections that totalMaxScore adds up; a section left
     * out of this list never counts toward the total.
     */
    private static final List<String> SECTION_ORDER = List.of(
            SECTION_DECAY, SECTION_RUIN, SECTION_ENEMY, SECTION_MOUNTAIN, SECTION_END
    );

    /**
     * Extra risk granted for a complete section, for example 20 more for decay once every decay
     * group has a pick; sections without an entry here get 0.
     */
    private static final List<SectionBonus> SECTION_BONUSES = List.of(
            new SectionBonus(SECTION_DECAY, 20),
            new SectionBonus(SECTION_RUIN, 15),
            new SectionBonus(SECTION_ENEMY, 20),
            new SectionBonus(SECTION_MOUNTAIN, 10),
            new SectionBonus(SECTION_END, 15)
    );

    /**
     * Order matters here: normalizeSelection keeps the first listed member of each group, and
     * section and selectedDefinitions return definitions in this order. Within a group the tiers
     * run from lowest to highest risk, so weakness_1 wins over weakness_2 when both are requested.
     */
    private static final List<ContractDefinition> ALL = List.of(
            effect("weakness_1", SECTION_DECAY, "weakness", 20, ContractEffectType.PLAYER_DAMAGE, 0.70D),
            effect("weakness_2", SECTION_DECAY, "weakness", 40, ContractEffectType.PLAYER_DAMAGE, 0.35D),
            effect("atrophy_1", SECTION_DECAY, "atrophy", 10, ContractEffectType.MAX_HEALTH, 0.60D),
            effect("atrophy_2", SECTION_DECAY, "atrophy", 20, ContractEffectType.MAX_HEALTH, 0.30D),
            effect("atrophy_3", SECTION_DECAY, "atrophy", 40, ContractEffectType.MAX_HEALTH, 0.10D),
            effect("shattered_armor_1", SECTION_DECAY, "shattered_armor", 20, ContractEffectType.ARMOR, 0.60D),
            effect("shattered_armor_2", SECTION_DECAY, "shattered_armor", 30, ContractEffectType.ARMOR, 0.25D),
            effect("famine_1", SECTION_DECAY, "famine", 30, ContractEffectType.FOOD, 0.50D),
            effect("famine_2", SECTION_DECAY, "famine", 50, ContractEffectType.FOOD, 0.15D),
            effect("hypoxia_1", SECTION_DECAY, "hypoxia", 10, ContractEffectType.AIR_SUPPLY, 0.40D),
            effect("hypoxia_2", SECTION_DECAY, "hypoxia", 20, ContractEffectType.AIR_SUPPLY, 0.05D),
            effect("levity", SECTION_DECAY, "levity", 15, ContractEffectType.KNOCKBACK_RESISTANCE, -1.0D),
            effect("frenzy", SECTION_DECAY, "frenzy", 10, ContractEffectType.NEGATIVE_EFFECT_DURATION, 1.50D),

            effect("burden_1", SECTION_DECAY, "burden", 20, ContractEffectType.INVENTORY_ROWS, 1.0D),
            effect("burden_2", SECTION_DECAY, "burden", 30, ContractEffectType.INVENTORY_ROWS, 2.0D),
            effect("burden_3", SECTION_DECAY, "burden", 50, ContractEffectType.INVENTORY_ROWS, 3.0D),
            effect("falling_1", SECTION_DECAY, "falling", 20, ContractEffectType.TARGET_LIVES, 5.0D),
            effect("falling_2", SECTION_DECAY, "falling", 30, ContractEffectType.TARGET_LIVES, 1.0D),
            effect("access_1", SECTION_DECAY, "access", 30, ContractEffectType.HOTBAR_SLOTS, 5.0D),
            effect("access_2", SECTION_DECAY, "access", 50, ContractEffectType.HOTBAR_SLOTS, 8.0D),
            effect("blunt_arrow", SECTION_DECAY, "blunt_arrow", 30, ContractEffectType.PROJECTILE_DAMAGE, 0.05D),

            effect("reinforced_bucket", SECTION_RUIN, "reinforced_bucket", 15, ContractEffectType.BUCKET_RECIPE, 1.0D),
            effect("rift_pearl", SECTION_RUIN, "rift_pearl", 10, ContractEffectType.ENDER_PEARL_MITE, 1.0D),
            effect("rusted_tools", SECTION_RUIN, "rusted_tools", 30, ContractEffectType.TOOL_TIER_DOWN, 1.0D),
            effect("drifting_boat", SECTION_RUIN, "drifting_boat", 20, ContractEffectType.BOAT_WATER_ONLY, 1.0D),
            effect("homebound", SECTION_RUIN, "homebound", 20, ContractEffectType.DIMENSION_PLACEMENT, 1.0D),
            effect("occupation_1", SECTION_RUIN, "occupation", 10, ContractEffectType.STACK_SIZE_LIMIT, 48.0D),
            effect("occupation_2", SECTION_RUIN, "occupation", 20, ContractEffectType.STACK_SIZE_LIMIT, 32.0D),
            effect("occupation_3", SECTION_RUIN, "occupation", 30, ContractEffectType.STACK_SIZE_LIMIT, 16.0D),
            effect("splintered_shield", SECTION_RUIN, "splintered_shield", 20, ContractEffectType.SHIELD_DURABILITY, 20.0D),
            effect("dull_mind", SECTION_RUIN, "dull_mind", 15, ContractEffectType.DULL_ENCHANTING, 1.0D),

            effect("brutal_force_1", SECTION_ENEMY, "brutal_force", 20, ContractEffectType.MOB_DAMAGE, 1.5D),
            effect("brutal_force_2", SECTION_ENEMY, "brutal_force", 30, ContractEffectType.MOB_DAMAGE, 2.0D),
            effect("flesh_1", SECTION_ENEMY, "flesh", 20, ContractEffectType.MOB_MAX_HEALTH, 1.8D),
            effect("flesh_2", SECTION_ENEMY, "flesh", 40, ContractEffectType.MOB_MAX_HEALTH, 2.6D),
            effect("vendetta", SECTION_ENEMY, "vendetta", 30, ContractEffectType.NEUTRAL_TARGET_PLAYERS, 1.0D),
            effect("gale_1", SECTION_ENEMY, "gale", 20, ContractEffectType.MOB_SPEED, 1.0D),
            effect("gale_2", SECTION_ENEMY, "gale", 30, ContractEffectType.MOB_SPEED, 2.0D),
            effect("precision", SECTION_ENEMY, "precision", 20, ContractEffectType.PERFECT_TARGETING, 1.0D),
            effect("patrol_1", SECTION_ENEMY, "patrol", 30, ContractEffectType.FOLLOW_RANGE, 32.0D),
            effect("patrol_2", SECTION_ENEMY, "patrol", 40, ContractEffectType.FOLLOW_RANGE, 64.0D),
            effect("refusal", SECTION_ENEMY, "refusal", 15, ContractEffectType.NO_TRADING, 1.0D),
            effect("elite", SECTION_ENEMY, "elite", 10, ContractEffectType.BABY_ZOMBIE_REPLACE, 1.0D),
            effect("venom", SECTION_ENEMY, "venom", 10, ContractEffectType.CAVE_SPIDER_REPLACE, 1.0D),
            effect("restless", SECTION_ENEMY, "restless", 10, ContractEffectType.SKELETON_SWAP_ON_DEATH, 1.0D),
            effect("renewal", SECTION_ENEMY, "renewal", 10, ContractEffectType.CREEPER_REVIVE, 1.0D),
            effect("flashburst", SECTION_ENEMY, "flashburst", 10, ContractEffectType.CREEPER_SHORT_FUSE, 1.0D),
            effect("blazing", SECTION_ENEMY, "blazing", 15, ContractEffectType.BLAZE_NO_COOLDOWN, 1.0D),
            effect("sea_crossing", SECTION_ENEMY, "sea_crossing", 20, ContractEffectType.IGNORE_FLUIDS, 1.0D),
            effect("forged", SECTION_ENEMY, "forged", 10, ContractEffectType.FIRE_IMMUNE_MOBS, 1.0D),
            effect("antisocial", SECTION_ENEMY, "antisocial", 10, ContractEffectType.NO_TAMING, 1.0D),

            effect("barren_1", SECTION_MOUNTAIN, "barren", 30, ContractEffectType.EMPTY_LOOT_CONTAINERS, 1.0D),
            effect("barren_2", SECTION_MOUNTAIN, "barren", 40, ContractEffectType.DISABLE_STRUCTURES, 1.0D),
            effect("rotation_1", SECTION_MOUNTAIN, "rotation", 20, ContractEffectType.DAYTIME_SPEED, 5.0D),
            effect("rotation_2", SECTION_MOUNTAIN, "rotation", 30, ContractEffectType.DAYTIME_SPEED, 100.0D),
            effect("blood_moon", SECTION_MOUNTAIN, "blood_moon", 10, ContractEffectType.FULL_MOON, 1.0D),
            effect("doorway", SECTION_MOUNTAIN, "doorway", 30, ContractEffectType.NETHER_PORTAL_LOCK, 1.0D),
            effect("lost_favor", SECTION_MOUNTAIN, "lost_favor", 10, ContractEffectType.FISHING_JUNK_ONLY, 1.0D),

            effect("specter_1", SECTION_END, "specter", 20, ContractEffectType.ENDERMAN_AGGRO_RADIUS, 16.0D),
            effect("specter_2", SECTION_END, "specter", 30, ContractEffectType.ENDERMAN_AGGRO_RADIUS, 32.0D),
            effect("bastion", SECTION_END, "bastion", 20, ContractEffectType.GUARDED_END_CRYSTALS, 1.0D),
            effect("eternity", SECTION_END, "eternity", 25, ContractEffectType.OBSIDIAN_END_CRYSTALS, 1.0D),
            effect("extinction", SECTION_END, "extinction", 30, ContractEffectType.END_FLUID_EVAPORATE, 1.0D),
            effect("guardian", SECTION_END, "guardian", 30, ContractEffectType.DRAGON_LANDING_SHULKERS, 1.0D),
            effect("unbroken", SECTION_END, "unbroken", 30, ContractEffectType.DRAGON_LAST_STAND_CRYSTALS, 1.0D),
            effect("wrath", SECTION_END, "wrath", 10, ContractEffectType.DRAGON_BREATH_CLOUD_GROWTH, 4.0D),
            effect("overture_1", SECTION_END, "overture", 30, ContractEffectType.END_OVERTURE, 1.0D),
            effect("overture_2", SECTION_END, "overture", 45, ContractEffectType.END_OVERTURE, 2.0D),
            effect("overture_3", SECTION_END, "overture", 60, ContractEffectType.END_OVERTURE, 3.0D),
            effect("act_1", SECTION_END, "act_1", 20, ContractEffectType.CRYSTAL_BLAZE_SPAWN, 1.0D),
            effect("act_2", SECTION_END, "act_2", 15, ContractEffectType.DRAGON_LOW_HEALTH_SPEED, 1.4D),
            effect("finale", SECTION_END, "finale", 20, ContractEffectType.DRAGON_DEATH_WARDENS, 1.0D)
    );

    private ContractDefinitions() {
    }

    public static List<String> sectionOrder() {
        return SECTION_ORDER;
    }

    public static List<ContractDefinition> all() {
        return ALL;
    }

    /**
     * Linear filter over ALL that keeps catalogue order; an unknown section gives an empty
     * immutable list.
     */
    public static List<ContractDefinition> section(String section) {
        List<ContractDefinition> definitions = new ArrayList<>();

        for (ContractDefinition definition : ALL) {
            if (definition.section().equals(section)) {
                definitions.add(definition);
            }
        }

        return List.copyOf(definitions);
    }

    /**
     * Linear scan by id that returns null for an unknown id, so callers must check the result.
     */
    public static ContractDefinition find(String id) {
        for (ContractDefinition definition : ALL) {
            if (definition.id().equals(id)) {
                return definition;
            }
        }

        return null;
    }

    /**
     * Membership test against a set, so duplicate and unknown ids are dropped silently and the
     * result follows ALL order rather than the order of ids; group and unlocked rules are not
     * applied here.
     */
    public static List<ContractDefinition> selectedDefinitions(Collection<String> ids) {
        Set<String> selected = new HashSet<>(ids);
        List<ContractDefinition> definitions = new ArrayList<>();

        for (ContractDefinition definition : ALL) {
            if (selected.contains(definition.id())) {
                definitions.add(definition);
            }
        }

        return List.copyOf(definitions);
    }

    // Keeps only unlocked ids, and at most the first one of each exclusive group.
    public static List<String> normalizeSelection(Collection<String> ids) {
        // Walks ALL rather than the request, so the winner of a group is the tier listed first in
        // the catalogue: a request for weakness_2 and weakness_1 keeps only weakness_1, in
        // catalogue order.
        Set<String> requested = new HashSet<>(ids);
        Set<String> selectedGroups = new HashSet<>();
        List<String> normalized = new ArrayList<>();

        for (ContractDefinition definition : ALL) {
            if (!requested.contains(definition.id()) || !definition.unlocked()) {
                continue;
            }

            // Set.add returns false once a group is taken, which drops every later tier of that
            // group.
            if (selectedGroups.add(definition.exclusiveGroup())) {
                normalized.add(definition.id());
            }
        }

        return List.copyOf(normalized);
    }

    /**
     * Sum of the risk of every known selected id plus the bonuses of completed sections. For
     * weakness_1 and atrophy_1 it is 20 + 10 = 30, with no decay bonus because the other decay
     * groups are still open; raw input such as weakness_1 and weakness_2 gives 60, since groups
     * are not checked here.
     */
    public static int riskScore(Collection<String> ids) {
        List<ContractDefinition> definitions = selectedDefinitions(ids);
        int score = 0;

        for (ContractDefinition definition : definitions) {
            score += definition.risk();
        }

        return score + sectionBonusScore(definitions);
    }

    /**
     * Looks up the bonus from SECTION_BONUSES and returns 0 for a section with no entry.
     */
    public static int sectionBonus(String section) {
        for (SectionBonus bonus : SECTION_BONUSES) {
            if (bonus.section().equals(section)) {
                return bonus.risk();
            }
        }

        return 0;
    }

    public static boolean isSectionBonusActive(String section, Collection<String> ids) {
        return isSectionComplete(section, selectedDefinitions(ids));
    }

    public static int sectionBonusScore(Collection<String> ids) {
        return sectionBonusScore(selectedDefinitions(ids));
    }

    /**
     * Risk of this section's selected definitions plus its bonus when the section is complete; the
     * best ruin picks give 160 + 15 = 175.
     */
    public static int sectionScore(String section, Collection<String> ids) {
        int score = 0;

        for (ContractDefinition definition : selectedDefinitions(ids)) {
            if (definition.section().equals(section)) {
                score += definition.risk();
            }
        }

        if (isSectionBonusActive(section, ids)) {
            score += sectionBonus(section);
        }

        return score;
    }

    /**
     * Best reachable score for one section: its bonus plus the highest-risk unlocked tier of each
     * group. The groups list makes each group count once. Ruin gives 15 + 10 + 30 + 20 + 20 + 30 +
     * 20 + 15 = 160, plus its bonus of 15, for 175.
     */
    public static int sectionMaxScore(String section) {
        List<String> groups = new ArrayList<>();
        int score = sectionBonus(section);

        for (ContractDefinition definition : ALL) {
            if (!definition.section().equals(section) || !definition.unlocked()) {
                continue;
            }

            if (!groups.contains(definition.exclusiveGroup())) {
                groups.add(definition.exclusiveGroup());
                score += maxGroupRisk(section, definition.exclusiveGroup());
            }
        }

        return score;
    }

    /**
     * Adds sectionMaxScore for each section in SECTION_ORDER, which is the ceiling that riskScore
     * reaches on a normalized selection.
     */
    public static int totalMaxScore() {
        int score = 0;

        for (String section : SECTION_ORDER) {
            score += sectionMaxScore(section);
        }

        return score;
    }

    /**
     * Only sections listed in SECTION_BONUSES can add to this sum, each once, when
     * isSectionComplete holds for it.
     */
    private static int sectionBonusScore(List<ContractDefinition> selectedDefinitions) {
        int score = 0;

        for (SectionBonus bonus : SECTION_BONUSES) {
            if (isSectionComplete(bonus.section(), selectedDefinitions)) {
                score += bonus.risk();
            }
        }

        return score;
    }

    // A section is complete when every unlocked group in it has a selected definition.
    private static boolean isSectionComplete(String section, List<ContractDefinition> selectedDefinitions) {
        // Gathers the selected ids and groups first, so that each catalogue entry needs only a set
        // lookup.
        Set<String> selectedIds = new HashSet<>();
        Set<String> selectedGroups = new HashSet<>();
        boolean hasDefinition = false;

        for (ContractDefinition definition : selectedDefinitions) {
            selectedIds.add(definition.id());
            selectedGroups.add(definition.exclusiveGroup());
        }

        for (ContractDefinition definition : ALL) {
            if (!definition.section().equals(section)) {
                continue;
            }

            hasDefinition = true;

            // A picked group covers every tier of that group, so atrophy_3 alone fills the atrophy
            // group; locked definitions never block completion.
            if (definition.unlocked()
                    && !selectedIds.contains(definition.id())
                    && !selectedGroups.contains(definition.exclusiveGroup())) {
                return false;
            }
        }

        // An unknown section has no definitions, so it is never complete and earns no bonus.
        return hasDefinition;
    }

    /**
     * Highest risk among the unlocked tiers of one group in one section, or 0 if there are none;
     * occupation gives 30.
     */
    private static int maxGroupRisk(String section, String group) {
        int risk = 0;

        for (ContractDefinition definition : ALL) {
            if (definition.section().equals(section)
                    && definition.exclusiveGroup().equals(group)
                    && definition.unlocked()) {
                risk = Math.max(risk, definition.risk());
            }
        }

        return risk;
    }

    /**
     * Builds an unlocked or locked entry with no effects whose exclusive group is its own id, so
     * it excludes nothing else.
     */
    private static ContractDefinition node(String id, String section, int risk, boolean unlocked) {
        return new ContractDefinition(id, section, id, risk, unlocked, List.of());
    }

    /**
     * Builds an unlocked entry that carries a single effect of the given type and value; every
     * entry in ALL is made this way.
     */
    private static ContractDefinition effect(
            String id,
            String section,
            String group,
            int risk,
            ContractEffectType type,
            double value
    ) {
        return new ContractDefinition(id, section, group, risk, true, List.of(new ContractEffect(type, value)));
    }

    private record SectionBonus(String section, int risk) {
    }
}
