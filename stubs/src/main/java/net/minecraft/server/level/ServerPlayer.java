// Stand-in for the game's ServerPlayer: a connected player on the server, with game mode,
// permissions, spawn protection, dimension changes and the End credits.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    private final PlayerAdvancements advancements;
    private int spawnInvulnerableTime = 60;
    public boolean seenCredits;
    public boolean wonGame;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        // The UUID always comes from the name in offline-mode form; the game takes it from the
        // player's profile instead.
        this.uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        this.advancements = new PlayerAdvancements(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(this) >= level;
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source)
                || (isCreative() || isSpectator()) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        if (spawnInvulnerableTime > 0 && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void die(DamageSource source) {
        boolean wasDead = isDead();
        super.die(source);
        if (!wasDead && isDead() && connection != null) {
            connection.sendDeath(source);
        }
    }

    @Override
    public void tick() {
        if (spawnInvulnerableTime > 0) {
            spawnInvulnerableTime--;
        }
        super.tick();
    }

    public void respawnAt(ServerLevel level, Vec3 position) {
        resetDeath();
        spawnInvulnerableTime = 60;
        if (level() != level) {
            serverLevel().removeEntity(this);
            setLevel(level);
            level.addFreshEntity(this);
        }
        setPos(position.x(), position.y(), position.z());
    }

    @Override
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel from = serverLevel();
        ServerLevel to = transition.newLevel();
        if (to != from) {
            from.removeEntity(this);
            setLevel(to);
            to.addFreshEntity(this);
        }
        moveTo(transition.pos().x(), transition.pos().y(), transition.pos().z(), transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        if (connection != null) {
            connection.sendLevel(to.dimension());
        }
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    /**
     * Ignores keepInventory and any bed or anchor, always giving the overworld's shared spawn with
     * zero motion and rotation; the game tries the player's own respawn point first.
     */
    public DimensionTransition findRespawnPositionAndUseSpawnBlock(boolean keepInventory, DimensionTransition.PostDimensionTransition postTransition) {
        ServerLevel overworld = server.overworld();
        return new DimensionTransition(overworld, overworld.getSharedSpawnPos(), Vec3.ZERO, 0.0F, 0.0F, false, postTransition);
    }

    /**
     * Taking the exit portal the first time shows the credits; the client asks to respawn after them.
     */
    public void showEndCredits() {
        serverLevel().removeEntity(this);
        if (!wonGame) {
            wonGame = true;
            if (connection != null) {
                // Unlike the game's win packet, this one carries no flag telling the client
                // whether the credits were already seen.
                connection.sendWinGame();
            }
            seenCredits = true;
        }
    }
}
