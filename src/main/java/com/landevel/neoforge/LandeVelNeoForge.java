/*
 * NeoForge entry point for mod id ender_contract; its constructor runs the shared LandeVel.init.
 */
package com.landevel.neoforge;

import com.landevel.LandeVel;

import net.neoforged.fml.common.Mod;

@Mod("ender_contract")
public final class LandeVelNeoForge {
    public LandeVelNeoForge() {
        LandeVel.init();
    }
}
