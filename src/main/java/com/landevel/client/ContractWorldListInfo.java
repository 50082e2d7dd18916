package com.landevel.client;

import com.landevel.LandeVelPreloadSelection;
import com.landevel.contract.ContractOperations;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public final class ContractWorldListInfo {
    /**
     * Per-level cache of the saved operation id, keyed by level id and last-played time. A level
     * whose read failed or was vanilla is cached as empty until it is played again.
     */
    private static final Map<String, Optional<String>> OPERATION_CACHE = new ConcurrentHashMap<>();

    private ContractWorldListInfo() {
    }

    public static Component createDecoratedInfo(LevelSummary summary) {
        // Only worlds with a real contract operation get decorated info; vanilla/no-contract worlds get none.
        // ZH-CN: 只有带真实契约 operationId 的存档才生成附加信息，普通无契约世界返回 null。
        Optional<String> operationId = operationId(summary);
        if (operationId.isEmpty() || ContractOperations.isVanilla(operationId.get())) {
            return null;
        }

        // Locked, unconverted or incompatible worlds are skipped.
        // ZH-CN: 锁定、需要手动转换或不兼容的存档直接跳过。
        if (summary.isLocked() || summary.requiresManualConversion() || !summary.isCompatible()) {
            return null;
        }

        // Mirrors the vanilla world-list info line: game mode or hardcore first, then the contract
        // operation, commands, experimental flag, and version.
        MutableComponent info = summary.isHardcore()
                ? Component.empty().append(Component.translatable("gameMode.hardcore").withColor(0xFFFF0000))
                : Component.translatable("selectWorld.gameMode." + summary.getGameMode().getName());
        info.append(Component.literal(", "))
                .append(Component.translatable("screen.ender_contract.operation_display." + operationId.get()).withStyle(ChatFormatting.RED));
        if (summary.hasCommands()) {
            info.append(Component.literal(", "))
                    .append(Component.translatable("selectWorld.commands"));
        }
        if (summary.isExperimental()) {
            info.append(Component.literal(", "))
                    .append(Component.translatable("selectWorld.experimental").withStyle(ChatFormatting.YELLOW));
        }
        MutableComponent version = Component.literal(", ")
                .append(Component.translatable("selectWorld.version"))
                .append(CommonComponents.SPACE);
        MutableComponent versionInfo = summary.getWorldVersionName();
        // A world needing backup shows its version red when it is a downgrade and italic
        // otherwise; a normal world shows it unstyled.
        if (summary.shouldBackup()) {
            version.append(versionInfo.withStyle(summary.isDowngrade() ? ChatFormatting.RED : ChatFormatting.ITALIC));
        } else {
            version.append(versionInfo);
        }
        return info.append(version);
    }

    private static Optional<String> operationId(LevelSummary summary) {
        // computeIfAbsent opens world storage only on the first lookup of each level id and
        // last-played time; later list redraws reuse the cached Optional.
        return OPERATION_CACHE.computeIfAbsent(summary.getLevelId() + "@" + summary.getLastPlayed(), key -> readOperationId(summary.getLevelId()));
    }

    private static Optional<String> readOperationId(String levelId) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) {
            return Optional.empty();
        }
        // The storage access is closed by try-with-resources, so the level lock taken by
        // createAccess is released even when reading throws.
        try (LevelStorageSource.LevelStorageAccess access = minecraft.getLevelSource().createAccess(levelId)) {
            return LandeVelPreloadSelection.readSavedOperationId(access)
                    .filter(operationId -> !ContractOperations.isVanilla(operationId));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }
}
