package com.landevel.fabric;

import com.landevel.LandeVel;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric entry point that hands common setup to the shared LandeVel.init, keeping
 * loader-specific code thin.
 */
public final class LandeVelFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        LandeVel.init();
    }
}
