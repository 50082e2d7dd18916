/*
 * Describes a selectable operation mode together with its screen translation keys.
 */
package com.landevel.contract;

public record ContractOperation(
        String id,
        String titleKey,
        String subtitleKey,
        boolean vanilla,
        boolean hasIndicators
) {
}
