package com.landevel.play;

/** Job 2: the same as job 1, loaded as NeoForge loads it (the @Mod class, the client setup event). */
class Job02LoadsUnderNeoForgeTest extends Job01LoadsUnderFabricTest {
    @Override
    boolean neoforge() {
        return true;
    }
}
