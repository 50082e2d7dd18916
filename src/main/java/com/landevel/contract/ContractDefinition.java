/*
 * Describes one selectable contract: its section, its exclusive group, its risk points, whether it
 * is unlocked and its effects, plus the translation keys built from its id.
 */
package com.landevel.contract;

import java.util.List;

public record ContractDefinition(
        String id,
        String section,
        String exclusiveGroup,
        int risk,
        boolean unlocked,
        List<ContractEffect> effects
) {
    public ContractDefinition {
        // Copies the effects into an immutable list, so later changes to the caller's list do not
        // reach the record; a null list or a null element throws here.
        effects = List.copyOf(effects);
    }

    public String titleKey() {
        return "screen.ender_contract.contract." + id + ".name";
    }

    public String descriptionKey() {
        return "screen.ender_contract.contract." + id + ".desc";
    }
}
