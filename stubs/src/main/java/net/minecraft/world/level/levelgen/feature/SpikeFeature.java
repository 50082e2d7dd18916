// Stand-in for the game's SpikeFeature: the ten obsidian pillars of the End, each with a crystal on
// top and the two guarded ones caged in iron bars.
package net.minecraft.world.level.levelgen.feature;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.levelgen.feature.configurations.SpikeConfiguration;

public class SpikeFeature {
    public static List<EndSpike> getSpikesForLevel(ServerLevelAccessor level) {
        List<EndSpike> spikes = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            double angle = 2.0D * (-Math.PI + Math.PI / 10.0D * i);
            // Heights and guarded pillars follow the index directly here; the game shuffles the
            // heights with the world seed and gives pillars a radius.
            spikes.add(new EndSpike((int) Math.floor(42.0D * Math.cos(angle)), (int) Math.floor(42.0D * Math.sin(angle)), 76 + i * 3, i == 1 || i == 2));
        }
        return spikes;
    }

    public void place(ServerLevelAccessor level, RandomSource random, SpikeConfiguration config) {
        for (EndSpike spike : getSpikesForLevel(level)) {
            placeSpike(level, random, config, spike);
        }
    }

    private void placeSpike(ServerLevelAccessor level, RandomSource random, SpikeConfiguration config, EndSpike spike) {
        for (int y = Level.GROUND; y < spike.getHeight(); y++) {
            // Each pillar is a single column in this stub, not a disc as in the game.
            level.setBlock(new BlockPos(spike.getCenterX(), y, spike.getCenterZ()), Blocks.OBSIDIAN.defaultBlockState(), 3);
        }
        if (spike.isGuarded()) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    for (int dy = 0; dy <= 3; dy++) {
                        if (Math.abs(dx) == 2 || Math.abs(dz) == 2 || dy == 3) {
                            // Every bar gets only north set true here, while the game sets each
                            // bar's four sides by where it sits in the cage.
                            level.setBlock(new BlockPos(spike.getCenterX() + dx, spike.getHeight() + dy, spike.getCenterZ() + dz),
                                    Blocks.IRON_BARS.defaultBlockState().setValue(IronBarsBlock.NORTH, true), 3);
                        }
                    }
                }
            }
        }
        EndCrystal crystal = EntityType.END_CRYSTAL.create(level.getLevel());
        crystal.moveTo(spike.getCenterX() + 0.5D, spike.getHeight() + 1, spike.getCenterZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
        crystal.setInvulnerable(config.crystalInvulnerable());
        level.getLevel().addFreshEntity(crystal);
        level.setBlock(new BlockPos(spike.getCenterX(), spike.getHeight(), spike.getCenterZ()), Blocks.BEDROCK.defaultBlockState(), 3);
    }

    public static class EndSpike {
        private final int centerX;
        private final int centerZ;
        private final int height;
        private final boolean guarded;

        public EndSpike(int centerX, int centerZ, int height, boolean guarded) {
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.height = height;
            this.guarded = guarded;
        }

        public int getCenterX() {
            return centerX;
        }

        public int getCenterZ() {
            return centerZ;
        }

        public int getHeight() {
            return height;
        }

        public boolean isGuarded() {
            return guarded;
        }
    }
}
