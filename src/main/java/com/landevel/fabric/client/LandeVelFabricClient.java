package com.landevel.fabric.client;

import com.landevel.client.LandeVelClient;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-only Fabric entry point; runs LandeVelClient.init so client setup stays out of
 * dedicated servers.
 */
public final class LandeVelFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        LandeVelClient.init();
    }
}
