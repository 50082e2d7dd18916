/*
 * Runs the client setup for ender_contract on NeoForge, client side only. enqueueWork defers
 * LandeVelClient.init to the main thread instead of running it on the parallel setup event thread.
 */
package com.landevel.neoforge.client;

import com.landevel.client.LandeVelClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "ender_contract", value = Dist.CLIENT)
public final class LandeVelNeoForgeClient {
    private LandeVelNeoForgeClient() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(LandeVelClient::init);
    }
}
