// Stand-in for the game's AbstractVillager: a mob that trades with the player who talks to it.
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends PathfinderMob {
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    protected InteractionResult startTrading(Player player) {
        // This only records the player; the game also opens the trading screen.
        tradingPlayer = player;
        return InteractionResult.SUCCESS;
    }
}
