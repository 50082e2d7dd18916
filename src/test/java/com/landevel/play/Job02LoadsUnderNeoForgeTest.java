package com.landevel.play;

import java.nio.file.Path;

/** Job 2: the same as job 1, loaded as NeoForge loads it (the @Mod class, the client setup event). */
class Job02LoadsUnderNeoForgeTest extends Job01LoadsUnderFabricTest {
    /**
     * Reruns every job 1 test with only the way the mod is loaded changed.
     */
    @Override
    Play start(Path dir) throws Exception {
        return Play.neoforge(dir);
    }
}
