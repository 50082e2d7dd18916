/*
 * Pairs an effect type with the numeric value that its handler reads.
 */
package com.landevel.contract;

public record ContractEffect(ContractEffectType type, double value) {
}
