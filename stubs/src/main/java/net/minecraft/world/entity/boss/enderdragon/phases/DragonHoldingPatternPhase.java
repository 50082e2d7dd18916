// Stand-in for the game's holding pattern: circle the pillars, then after 20 seconds land.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DragonHoldingPatternPhase extends AbstractDragonPhaseInstance {
    private int ticks;

    public DragonHoldingPatternPhase(EnderDragon dragon) {
        super(dragon);
    }

    /**
     * Now and then a fireball at the nearest player; after 20 seconds, landing.
     */
    @Override
    public void doServerTick() {
        // The game's holding pattern lands or strafes by chance, weighted by how many crystals
        // survive; here both happen on fixed timers.
        if (++ticks % 200 == 100) {
            Player target = dragon.level().getNearestPlayer(dragon, 150.0D);
            if (target != null) {
                DragonFireball fireball = EntityType.DRAGON_FIREBALL.create(dragon.level());
                fireball.setOwner(dragon);
                fireball.setPos(dragon.getX(), dragon.getY(), dragon.getZ());
                dragon.level().addFreshEntity(fireball);
                fireball.land(new HitResult(target.position()));
            }
        }
        if (ticks >= 400) {
            dragon.setPhase(new DragonLandingPhase(dragon));
        }
    }

    @Override
    public Vec3 getFlyTargetLocation() {
        double angle = ticks / 80.0D * Math.PI;
        return new Vec3(Math.cos(angle) * 40.0D, 90.0D, Math.sin(angle) * 40.0D);
    }

    @Override
    public String name() {
        return "holding_pattern";
    }
}
