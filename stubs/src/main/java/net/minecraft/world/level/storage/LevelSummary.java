// Stand-in for the game's LevelSummary: one line of the world list.
package net.minecraft.world.level.storage;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.GameType;

public class LevelSummary {
    private final String levelId;
    private final PrimaryLevelData data;
    private final long lastPlayed;
    private final boolean locked;

    public LevelSummary(String levelId, PrimaryLevelData data, long lastPlayed, boolean locked) {
        this.levelId = levelId;
        this.data = data;
        this.lastPlayed = lastPlayed;
        this.locked = locked;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return data.getLevelName();
    }

    public long getLastPlayed() {
        return lastPlayed;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * This and the next three return fixed values here; the game derives them from the version the
     * world was saved with.
     */
    public boolean requiresManualConversion() {
        return false;
    }

    public boolean isCompatible() {
        return true;
    }

    public boolean shouldBackup() {
        return false;
    }

    public boolean isDowngrade() {
        return false;
    }

    public boolean isHardcore() {
        return data.isHardcore();
    }

    public GameType getGameMode() {
        return data.getGameType();
    }

    public boolean hasCommands() {
        return data.getAllowCommands();
    }

    public boolean isExperimental() {
        return false;
    }

    public MutableComponent getWorldVersionName() {
        // A fixed name here; the game shows the version stored in the world's level.dat.
        return Component.literal("1.21.1");
    }

    /**
     * The grey line under a world's name: game mode, cheats and version.
     */
    public Component createInfo() {
        if (isLocked()) {
            return Component.translatable("selectWorld.locked").withStyle(ChatFormatting.RED);
        }
        MutableComponent info = isHardcore()
                ? Component.empty().append(Component.translatable("gameMode.hardcore").withColor(0xFFFF0000))
                : Component.translatable("selectWorld.gameMode." + getGameMode().getName());
        if (hasCommands()) {
            info.append(Component.literal(", ")).append(Component.translatable("selectWorld.commands"));
        }
        return info.append(Component.literal(", ")).append(Component.translatable("selectWorld.version")).append(CommonComponents.SPACE).append(getWorldVersionName());
    }
}
