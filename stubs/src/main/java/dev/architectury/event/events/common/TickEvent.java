// Stand-in for the cross-loader API's TickEvent: after a server level or a player has ticked.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public interface TickEvent<T> {
    Event<ServerLevelTick> SERVER_LEVEL_POST = EventFactory.createLoop();
    Event<Player> PLAYER_POST = EventFactory.createLoop();

    void tick(T instance);

    interface LevelTick<T extends Level> extends TickEvent<T> {
    }

    interface ServerLevelTick extends LevelTick<ServerLevel> {
    }

    interface Player extends TickEvent<net.minecraft.world.entity.player.Player> {
    }
}
