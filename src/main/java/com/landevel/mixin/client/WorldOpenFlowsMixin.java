/*
 * Shows a contract selection screen before a world is opened or created on the client. Each of the
 * three handlers cancels the vanilla call and passes a callback to
 * LandeVelClient.openPreWorldContractSelection. That callback re-invokes the same method inside
 * LandeVelPreloadSelection.runBypassingPrompt, whose bypass flag makes the handlers return early
 * on the second pass, so vanilla loading proceeds. Fresh levels prompt whenever the bypass is off.
 * Existing saves prompt only when shouldPromptBeforeWorldLoad agrees for their storage access.
 */
package com.landevel.mixin.client;

import com.landevel.LandeVelPreloadSelection;
import com.landevel.client.LandeVelClient;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldOpenFlows.class)
public abstract class WorldOpenFlowsMixin {
    /**
     * Vanilla storage source, used to open a short-lived access to the named save so it can be
     * checked before the prompt.
     */
    @Shadow
    @Final
    private LevelStorageSource levelSource;

    @Inject(method = "openWorld", at = @At("HEAD"), cancellable = true)
    private void landeVel$selectBeforeOpeningWorld(String worldName, Runnable exitAction, CallbackInfo ci) {
        // Without this check the re-invoked openWorld would cancel itself again and the prompt
        // would repeat endlessly.
        if (LandeVelPreloadSelection.isBypassingPrompt()) {
            return;
        }
        if (!this.landeVel$shouldPrompt(worldName)) {
            return;
        }

        // Vanilla loading stops here. The captured worldName and exitAction are replayed when the
        // selection screen runs the callback.
        ci.cancel();
        LandeVelClient.openPreWorldContractSelection(() ->
                LandeVelPreloadSelection.runBypassingPrompt(
                        () -> ((WorldOpenFlows) (Object) this).openWorld(worldName, exitAction)
                )
        );
    }

    @Inject(method = "createFreshLevel", at = @At("HEAD"), cancellable = true)
    private void landeVel$selectBeforeFreshWorld(
            String levelName,
            LevelSettings levelSettings,
            WorldOptions options,
            Function<RegistryAccess, WorldDimensions> dimensionsFactory,
            Screen screen,
            CallbackInfo ci
    ) {
        if (LandeVelPreloadSelection.isBypassingPrompt()) {
            return;
        }

        // There is no save check on this path, so every fresh level passes through the selection
        // screen unless the bypass is active.
        ci.cancel();
        LandeVelClient.openPreWorldContractSelection(() ->
                LandeVelPreloadSelection.runBypassingPrompt(
                        () -> ((WorldOpenFlows) (Object) this).createFreshLevel(
                                levelName,
                                levelSettings,
                                options,
                                dimensionsFactory,
                                screen
                        )
                )
        );
    }

    @Inject(method = "createLevelFromExistingSettings", at = @At("HEAD"), cancellable = true)
    private void landeVel$selectBeforeCreatedWorld(
            LevelStorageSource.LevelStorageAccess levelAccess,
            ReloadableServerResources datapacks,
            LayeredRegistryAccess<RegistryLayer> registryAccess,
            WorldData worldData,
            CallbackInfo ci
    ) {
        if (LandeVelPreloadSelection.isBypassingPrompt()) {
            return;
        }
        // An access is already supplied here, so it is checked directly instead of through
        // landeVel$shouldPrompt.
        if (!LandeVelPreloadSelection.shouldPromptBeforeWorldLoad(levelAccess)) {
            return;
        }

        ci.cancel();
        LandeVelClient.openPreWorldContractSelection(() ->
                LandeVelPreloadSelection.runBypassingPrompt(
                        () -> ((WorldOpenFlows) (Object) this).createLevelFromExistingSettings(
                                levelAccess,
                                datapacks,
                                registryAccess,
                                worldData
                        )
                )
        );
    }

    private boolean landeVel$shouldPrompt(String worldName) {
        // Try-with-resources closes the temporary access before returning. Any exception while
        // opening or checking it counts as no prompt, so the world opens as usual.
        try (LevelStorageSource.LevelStorageAccess levelAccess = this.levelSource.createAccess(worldName)) {
            return LandeVelPreloadSelection.shouldPromptBeforeWorldLoad(levelAccess);
        } catch (Exception exception) {
            return false;
        }
    }
}
