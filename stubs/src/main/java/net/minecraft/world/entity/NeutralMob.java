// Stand-in for the game's NeutralMob: a mob that only turns on players that anger it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public interface NeutralMob {
    void setTarget(LivingEntity target);

    void setLastHurtByPlayer(Player player);

    void setPersistentAngerTarget(UUID target);

    void startPersistentAngerTimer();
}
