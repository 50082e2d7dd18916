/*
 * Lists the operation modes a player can choose from, with lookup by id. Ids are normalized so
 * that any unknown id falls back to ENDER_0.
 */
package com.landevel.contract;

import java.util.List;

public final class ContractOperations {
    public static final String VANILLA = "vanilla";
    public static final String ENDER_0 = "ender_0";

    private static final List<ContractOperation> ALL = List.of(
            new ContractOperation(
                    VANILLA,
                    "screen.ender_contract.operation_select.vanilla",
                    "screen.ender_contract.operation_select.vanilla_desc",
                    true,
                    false
            ),
            new ContractOperation(
                    ENDER_0,
                    "screen.ender_contract.operation_select.ender_0",
                    "screen.ender_contract.operation_select.ender_0_desc",
                    false,
                    true
            )
    );

    private ContractOperations() {
    }

    public static List<ContractOperation> all() {
        return ALL;
    }

    /**
     * Returns null for an unknown id, including a null id, because the comparison runs on each
     * operation's own id.
     */
    public static ContractOperation find(String id) {
        for (ContractOperation operation : ALL) {
            if (operation.id().equals(id)) {
                return operation;
            }
        }

        return null;
    }

    /**
     * Any unrecognized id, including null, becomes ENDER_0, while a known id is returned
     * unchanged.
     */
    public static String normalize(String id) {
        return find(id) == null ? ENDER_0 : id;
    }

    /**
     * False for unknown ids rather than throwing; among the listed operations, only VANILLA has
     * the vanilla flag set.
     */
    public static boolean isVanilla(String id) {
        ContractOperation operation = find(id);
        return operation != null && operation.vanilla();
    }
}
