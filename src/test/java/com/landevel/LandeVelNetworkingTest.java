/*
 * Feeds hand-built or tampered buffers to LandeVelNetworking's readers. It checks that counts sent
 * over the wire are capped and that data past the cap stays unread.
 */
package com.landevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.landevel.contract.ContractDefinition;
import com.landevel.contract.ContractDefinitions;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class LandeVelNetworkingTest {
    private final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);

    @Test
    void contractIdCountIsCappedAtKnownDefinitions() {
        List<String> ids = ContractDefinitions.all().stream().map(ContractDefinition::id).toList();
        // Announces one id more than there are known definitions, then writes that extra id after
        // all the real ones.
        buffer.writeVarInt(ids.size() + 1);
        ids.forEach(buffer::writeUtf);
        buffer.writeUtf("beyond_cap");

        LandeVelNetworking.readContractIds(buffer);

        // The reader must stop at the cap, leaving the extra string as the next thing in the
        // buffer; 96 is the maximum length allowed for that read.
        assertEquals("beyond_cap", buffer.readUtf(96));
    }

    @Test
    void runSummarySectionCountIsCappedAtFiveSections() {
        ContractRunSummary summary = summary();
        LandeVelNetworking.writeRunSummary(buffer, summary);
        // Byte 0 is the score (< 128, one VarInt byte); byte 1 is the section count, now claiming 100.
        buffer.source().setByte(1, 100);

        // With the count capped, the reader consumes exactly the sections that were written and
        // the later fields still line up, so the decoded summary equals the original.
        assertEquals(summary, LandeVelNetworking.readRunSummary(buffer));
    }

    private static ContractRunSummary summary() {
        List<ContractRunSummary.SectionScore> sections = ContractDefinitions.sectionOrder().stream()
                .map(section -> new ContractRunSummary.SectionScore(section, 10, 100)).toList();
        return new ContractRunSummary(90, sections, List.of("Alex", "Steve"),
                List.of(new ContractRunSummary.PlayerInfo("Alex", 2, List.of("survival", "creative"))),
                List.of(new ContractRunSummary.SegmentTime("nether", 1200)), 42L, "minecraft:normal", 3,
                List.of("ender_contract 0.1.0"), List.of("weakness_1", "famine_1"),
                List.of(new ContractRunSummary.ProgressEntry("story/mine_stone", "Stone Age", "Alex", 300)),
                List.of(new ContractRunSummary.DeathEntry("Steve", 900, 2)));
    }
}
