/*
 * Applies the effects of the selected contracts to a running Minecraft game: players, mobs, the
 * Ender Dragon, wardens, End crystals and spikes, daytime, inventory slots, food, damage and loot
 * all pass through these static hooks. Active contracts come from three places. Player- and
 * level-scoped checks read the per-world state through LandeVelWorldState, global checks read the
 * static server list set by setServerActiveContracts, and client-side queries read the client
 * list. Each numeric lookup folds every matching ContractEffect into a product, a maximum, a
 * minimum or a smallest positive value. Many hooks do nothing until setServerContractActive(true)
 * has been called, and player hooks also need the world's own run flag. Delayed work, such as the
 * End entry spawns and dimension pauses, is kept in concurrent maps keyed by UUID and counted down
 * by tickPlayer, while one-shot mob and dragon behaviour is remembered through entity tags.
 */
package com.landevel;

import com.landevel.contract.ContractDefinitions;
import com.landevel.contract.ContractEffect;
import com.landevel.contract.ContractEffectType;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Unit;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class LandeVelEffects {
    /**
     * Used by targetLives when no selected contract gives a positive TARGET_LIVES value.
     */
    public static final int DEFAULT_TARGET_LIVES = 15;

    /**
     * Fixed modifier ids let each tick find, compare and replace the modifier this class added, so
     * repeated ticks never stack a second copy on the same attribute.
     */
    private static final ResourceLocation MAX_HEALTH_MODIFIER = ResourceLocation.fromNamespaceAndPath("ender_contract", "max_health_contract");
    private static final ResourceLocation ARMOR_MODIFIER = ResourceLocation.fromNamespaceAndPath("ender_contract", "armor_contract");
    private static final ResourceLocation KNOCKBACK_RESISTANCE_MODIFIER = ResourceLocation.fromNamespaceAndPath("ender_contract", "knockback_resistance_contract");
    private static final ResourceLocation MOB_MAX_HEALTH_MODIFIER = ResourceLocation.fromNamespaceAndPath("ender_contract", "mob_max_health_contract");
    private static final ResourceLocation MOB_FOLLOW_RANGE_MODIFIER = ResourceLocation.fromNamespaceAndPath("ender_contract", "mob_follow_range_contract");
    /**
     * Key of the boolean in an item's custom data that marks a barrier as a locked-slot
     * placeholder rather than an ordinary barrier item.
     */
    private static final String LOCKED_SLOT_BARRIER = "LandeVelLockedSlot";
    /**
     * Entity tags, which are saved with the entity, mark one-time events already done on a mob or
     * dragon, and also the guards this class spawned.
     */
    private static final String SPAWN_REPLACEMENT_CHECKED_TAG = "ender_contract.spawn_replacement_checked";
    private static final String RESTLESS_USED_TAG = "ender_contract.restless_used";
    private static final String LAST_STAND_USED_TAG = "ender_contract.last_stand_used";
    private static final String LOW_HEALTH_SPEED_USED_TAG = "ender_contract.low_health_speed_used";
    private static final String SHULKER_GUARD_TAG = "ender_contract.shulker_guard";
    private static final String OVERTURE_GUARD_TAG = "ender_contract.overture_guard";
    private static final String DRAGON_KILL_RECORDED_TAG = "ender_contract.dragon_kill_recorded";
    private static final String FINALE_USED_TAG = "ender_contract.finale_used";
    /**
     * A queued player waits this many of their own ticks in the End before the altar spawns are
     * tried, and then a dragon must also have ticked END_ENTRY_DRAGON_READY_TICKS times under an
     * active contract.
     */
    private static final int END_ENTRY_DELAY_TICKS = 160;
    private static final int END_ENTRY_DRAGON_READY_TICKS = 100;
    /**
     * With both pause delays at zero, a queued pause is checked on the first processed tick after
     * queueing.
     */
    private static final int END_DIMENSION_PAUSE_DELAY_TICKS = 0;
    private static final int DIMENSION_PAUSE_DELAY_TICKS = 0;
    /**
     * Accelerated time covers day phases from 23000 through the wrap to 13000; phases 13000 to
     * 22999 run at normal speed.
     */
    private static final long DAYTIME_SPEED_START = 23_000L;
    private static final long DAYTIME_SPEED_END = 13_000L;
    /**
     * Horizontal distance from the End's origin beyond which players get the permanent Wither II;
     * it is compared squared, so 300 becomes 90000.
     */
    private static final int END_ORIGIN_WITHER_DISTANCE = 300;
    /**
     * 1200 ticks, which is 60 seconds at 20 ticks a second.
     */
    private static final long CONTRACT_WARDEN_DIG_COOLDOWN_TICKS = 20L * 60L;
    /**
     * Tolerance for treating a multiplier as exactly 1 or a modifier amount as unchanged.
     */
    private static final double EPSILON = 0.00001D;
    /**
     * Column offsets around the origin used by the altar spawns; the End entry waits until each of
     * these columns reports a loaded chunk.
     */
    private static final int[][] ALTAR_OFFSETS = {
        {6, 0},
        {-6, 0},
        {0, 6},
        {0, -6}
    };
    /**
     * Per-thread flag set by scalePlayerDamage once it has scaled a hit, so a nested damage call
     * on the same thread is not scaled a second time; it stays set until clearDamageScalingGuard
     * runs.
     */
    private static final ThreadLocal<Boolean> DAMAGE_SCALING_ACTIVE = ThreadLocal.withInitial(() -> false);
    /**
     * Player UUID to the remaining countdown ticks before the End entry spawns are tried.
     */
    private static final Map<UUID, Integer> PENDING_END_ENTRIES = new ConcurrentHashMap<>();
    /**
     * Dragon UUID to the number of ticks tickDragon has seen while the server contract was active.
     */
    private static final Map<UUID, Integer> DRAGON_ACTIVE_TICKS = new ConcurrentHashMap<>();
    /**
     * Player UUID to the dimension and countdown of a queued pause; entries are replaced, not
     * changed in place, on each tick.
     */
    private static final Map<UUID, PendingDimensionPause> PENDING_DIMENSION_PAUSES = new ConcurrentHashMap<>();
    /**
     * Players whose pause was dropped when the run stopped; their next tickPlayer removes the
     * protection.
     */
    private static final Set<UUID> DROPPED_DIMENSION_PAUSES = ConcurrentHashMap.newKeySet();
    /**
     * UUIDs of dead mobs that were replaced by a new entity; shouldSuppressDrops consumes each id
     * once.
     */
    private static final Set<UUID> SUPPRESSED_DROP_ENTITIES = ConcurrentHashMap.newKeySet();
    /**
     * Lists used by the global checks that have no player or level at hand; each setter replaces
     * the whole list rather than editing it.
     */
    private static List<String> serverActiveContracts = List.of();
    private static List<String> clientActiveContracts = List.of();
    /**
     * Flags that gate the server-side and client-side lists; turning either one off also empties
     * its list.
     */
    private static boolean serverContractActive;
    private static boolean clientContractActive;

    /**
     * Holds only static state; the private constructor prevents instances.
     */
    private LandeVelEffects() {
    }

    /**
     * Server-side per-player tick hook. Order matters: the dropped-pause cleanup runs before the
     * run check because it must still happen after the run stops, and the difficulty is locked
     * even while paused. All later work, including the pending countdowns, is frozen while the
     * pause state is set.
     */
    public static void tickPlayer(Player player) {
        if (player.level().isClientSide()) {
            return;
        }

        // A dimension pause dropped when the run stopped takes its loading protection with it.
        if (DROPPED_DIMENSION_PAUSES.remove(player.getUUID()) && player instanceof ServerPlayer serverPlayer) {
            protectDimensionLoadingPlayer(serverPlayer, false);
        }

        MinecraftServer server = player.getServer();
        if (!isContractRunActive(server)) {
            return;
        }

        ServerPlayer serverPlayer = player instanceof ServerPlayer currentPlayer ? currentPlayer : null;

        if (serverPlayer != null) {
            LandeVelCompletion.cleanupCompletedPlayerState(serverPlayer);
        }

        lockDifficulty(server);

        if (LandeVelPauseState.isPaused(server)) {
            return;
        }

        // Pending pauses and End entries count down only on unpaused ticks, so time spent paused
        // does not shorten their delays.
        processPendingDimensionPause(player);
        processPendingEndEntry(player);

        if (serverPlayer != null) {
            LandeVelCompletion.tickPlayer(serverPlayer);
        }

        // Attribute modifiers are recomputed each tick from the current contracts, so a contract
        // added or removed mid-run takes effect on the next tick without other bookkeeping.
        applyEndDomainWither(player);
        applyAttributeMultiplier(player, Attributes.MAX_HEALTH, MAX_HEALTH_MODIFIER, multiplier(player, ContractEffectType.MAX_HEALTH));
        applyAttributeMultiplier(player, Attributes.ARMOR, ARMOR_MODIFIER, multiplier(player, ContractEffectType.ARMOR));
        // Knockback resistance uses the most negative KNOCKBACK_RESISTANCE value as a flat
        // addition; with no negative values the modifier is removed.
        applyAttributeAddition(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_RESISTANCE_MODIFIER, minValue(player, ContractEffectType.KNOCKBACK_RESISTANCE));

        // Keeps health within a maximum that the modifier may just have lowered; e.g. 20 health
        // with a 0.5 multiplier gives max 10, and health is cut to 10.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }

        // The maximum here is whatever getMaxAirSupply now reports, which may be lower than the
        // supply the player already had.
        int maxAir = player.getMaxAirSupply();

        if (player.getAirSupply() > maxAir) {
            player.setAirSupply(maxAir);
        }

        // After the sync, every locked slot holds a barrier, so overflow added by
        // splitOversizedStacks cannot land in a locked slot.
        syncLockedSlotPlaceholders(player);
        splitOversizedStacks(player);

        Inventory inventory = player.getInventory();
        ItemStack selectedStack = inventory.getSelected();

        // If the selected hotbar slot is locked but holds something else, a barrier is forced into
        // it and open menus are resynced.
        if (isInventorySlotLocked(player, inventory.selected) && !isLockedSlotBarrier(selectedStack)) {
            inventory.setItem(inventory.selected, lockedSlotBarrier());
            inventory.setChanged();

            if (serverPlayer != null) {
                serverPlayer.containerMenu.broadcastChanges();
            }
        }
    }

    /**
     * Runs the completion checks and the daytime acceleration once per level tick, only while the
     * run is active and not paused.
     */
    public static void tickLevel(ServerLevel level) {
        if (!isContractRunActive(level.getServer())) {
            return;
        }

        if (LandeVelPauseState.isPaused(level.getServer())) {
            return;
        }

        LandeVelCompletion.tickRun(level);
        accelerateDaytime(level);
    }

    public static boolean shouldRemoveSpawnInvulnerability(ServerPlayer player) {
        return isContractRunActive(player.getServer());
    }

    /**
     * The causing entity is preferred, with the direct entity as fallback. A player attacker uses
     * the product of its PLAYER_DAMAGE values, times PROJECTILE_DAMAGE for projectile hits, and
     * any other living attacker uses the global MOB_DAMAGE product; anything else stays at 1. E.g.
     * 0.8 with a projectile 0.5 turns 10 damage into 10 × 0.4 = 4.
     */
    public static float scalePlayerDamage(DamageSource source, float amount) {
        // Already inside a scaled hit on this thread, so the amount passes through unchanged.
        if (DAMAGE_SCALING_ACTIVE.get()) {
            return amount;
        }

        Entity attacker = source.getEntity();

        if (attacker == null) {
            attacker = source.getDirectEntity();
        }

        double multiplier = 1.0D;

        if (attacker instanceof Player player) {
            multiplier = multiplier(player, ContractEffectType.PLAYER_DAMAGE);

            if (source.is(DamageTypeTags.IS_PROJECTILE)) {
                multiplier *= multiplier(player, ContractEffectType.PROJECTILE_DAMAGE);
            }
        } else if (attacker instanceof LivingEntity) {
            multiplier = mobDamageMultiplier();
        }

        if (Math.abs(multiplier - 1.0D) < EPSILON) {
            return amount;
        }

        // The guard is set only when scaling actually happened. The caller must call
        // clearDamageScalingGuard afterwards, or every later hit on this thread passes through
        // unscaled.
        DAMAGE_SCALING_ACTIVE.set(true);
        return (float) (amount * multiplier);
    }

    public static void clearDamageScalingGuard() {
        DAMAGE_SCALING_ACTIVE.set(false);
    }

    public static double foodMultiplier(Player player) {
        return multiplier(player, ContractEffectType.FOOD);
    }

    /**
     * Undoes part of a food gain after eating, using the levels captured before it. E.g. food
     * 10→16 and saturation 2→8 with multiplier 0.5: food becomes 10 + floor(3) = 13 and saturation
     * becomes 2 + 3 = 5. Both results are capped at the current values, so a multiplier above 1
     * never adds food, and saturation is also capped at the new food level.
     */
    public static void reduceFoodGain(Player player, int previousFoodLevel, float previousSaturation, double multiplier) {
        if (Math.abs(multiplier - 1.0D) < EPSILON) {
            return;
        }

        FoodData foodData = player.getFoodData();
        int foodGain = Math.max(0, foodData.getFoodLevel() - previousFoodLevel);
        float saturationGain = Math.max(0.0F, foodData.getSaturationLevel() - previousSaturation);
        // EPSILON keeps a product such as 2.9999999 from flooring down a whole point.
        int adjustedFood = previousFoodLevel + (int) Math.floor(foodGain * multiplier + EPSILON);
        float adjustedSaturation = previousSaturation + (float) (saturationGain * multiplier);

        foodData.setFoodLevel(Math.min(foodData.getFoodLevel(), adjustedFood));
        foodData.setSaturation(Math.min(Math.min(foodData.getSaturationLevel(), adjustedSaturation), foodData.getFoodLevel()));
    }

    /**
     * Lengthens harmful, non-instant effects on players by the largest NEGATIVE_EFFECT_DURATION
     * value, rounding up and never shortening: 200 ticks × 1.5 gives 300, while 0.5 keeps 200.
     * Infinite, zero-length, null and non-player cases are returned as given. A new instance is
     * built with the same amplifier and visibility flags instead of editing the input.
     */
    public static MobEffectInstance extendNegativeEffectDuration(LivingEntity entity, MobEffectInstance effectInstance) {
        if (!(entity instanceof Player player) || effectInstance == null || effectInstance.isInfiniteDuration() || effectInstance.getDuration() <= 0) {
            return effectInstance;
        }

        if (effectInstance.getEffect().value().getCategory() != MobEffectCategory.HARMFUL || effectInstance.getEffect().value().isInstantenous()) {
            return effectInstance;
        }

        double multiplier = maxValue(player, ContractEffectType.NEGATIVE_EFFECT_DURATION);

        if (Math.abs(multiplier - 1.0D) < EPSILON) {
            return effectInstance;
        }

        int duration = Math.max(effectInstance.getDuration(), (int) Math.ceil(effectInstance.getDuration() * multiplier));
        return new MobEffectInstance(
            effectInstance.getEffect(),
            duration,
            effectInstance.getAmplifier(),
            effectInstance.isAmbient(),
            effectInstance.isVisible(),
            effectInstance.showIcon()
        );
    }

    /**
     * Scales max air by the product of the AIR_SUPPLY values, flooring with EPSILON and never
     * going below 1: 300 × 0.5 gives 150, and 300 × 0.001 = 0.3 becomes 1.
     */
    public static int reducedMaxAirSupply(Player player, int originalMaxAir) {
        double multiplier = multiplier(player, ContractEffectType.AIR_SUPPLY);

        if (Math.abs(multiplier - 1.0D) < EPSILON) {
            return originalMaxAir;
        }

        return Math.max(1, (int) Math.floor(originalMaxAir * multiplier + EPSILON));
    }

    /**
     * An effect type counts as active only when some selected contract gives it a positive value;
     * values of zero or below never switch it on.
     */
    public static boolean isActive(Player player, ContractEffectType type) {
        return maxValue(player, type) > 0.0D;
    }

    /**
     * Reads the client list on the client, the static server list when the level has no server,
     * and otherwise the world state's contracts, which are empty unless its run flag is set.
     */
    public static boolean isActive(Level level, ContractEffectType type) {
        return maxValue(activeContracts(level), type) > 0.0D;
    }

    /**
     * Uses the static server list, so it answers without a player, level or server at hand.
     */
    public static boolean isActiveGlobally(ContractEffectType type) {
        return serverContractActive && maxValue(serverActiveContracts, type) > 0.0D;
    }

    /**
     * The normalized list stored here feeds every global check.
     */
    public static void setServerActiveContracts(Collection<String> activeContracts) {
        serverActiveContracts = ContractDefinitions.normalizeSelection(activeContracts);
    }

    public static void setClientActiveContracts(Collection<String> activeContracts) {
        clientActiveContracts = ContractDefinitions.normalizeSelection(activeContracts);
    }

    /**
     * Turning the run off also drops queued End entries, pauses and suppressed-drop ids so they
     * cannot fire in a later run; a player whose pause is dropped loses its loading protection on
     * their next tick. DRAGON_ACTIVE_TICKS is not cleared here.
     */
    public static void setServerContractActive(boolean active) {
        serverContractActive = active;

        if (!active) {
            serverActiveContracts = List.of();
            PENDING_END_ENTRIES.clear();
            DROPPED_DIMENSION_PAUSES.addAll(PENDING_DIMENSION_PAUSES.keySet());
            PENDING_DIMENSION_PAUSES.clear();
            SUPPRESSED_DROP_ENTITIES.clear();
        }
    }

    public static void setClientContractActive(boolean active) {
        clientContractActive = active;

        if (!active) {
            clientActiveContracts = List.of();
        }
    }

    /**
     * Global stack limit: 64 while the server contract is off; otherwise the smallest positive
     * STACK_SIZE_LIMIT, clamped to 1..64.
     */
    public static int stackSizeLimit() {
        return serverContractActive ? stackSizeLimit(serverActiveContracts) : 64;
    }

    /**
     * Takes the smallest positive TARGET_LIVES across the selection and rounds it: 2.6 gives 3,
     * 0.4 rounds to 0 and is raised to 1, and no value gives DEFAULT_TARGET_LIVES.
     */
    public static int targetLives(Collection<String> activeContracts) {
        double targetLives = minPositiveValue(activeContracts, ContractEffectType.TARGET_LIVES);

        if (targetLives <= 0.0D) {
            return DEFAULT_TARGET_LIVES;
        }

        return Math.max(1, (int) Math.round(targetLives));
    }

    /**
     * Uses the largest SHIELD_DURABILITY value, and the cost never drops below the original: 3 ×
     * 1.5 = 4.5 rounds up to 5, while 0.5 keeps 3.
     */
    public static int shieldDurabilityCost(Player player, int originalCost) {
        double multiplier = maxValue(player, ContractEffectType.SHIELD_DURABILITY);

        if (multiplier <= 0.0D) {
            return originalCost;
        }

        return Math.max(originalCost, (int) Math.ceil(originalCost * multiplier));
    }

    /**
     * While the server contract is active, mobs may only target players: any other target becomes
     * null, and players and null pass through.
     */
    public static LivingEntity filterMobTarget(LivingEntity target) {
        return serverContractActive && !(target instanceof Player) ? null : target;
    }

    /**
     * Server-side mob hook. Spawn replacement runs first and stops here when the mob was swapped
     * out, because the original is already discarded. Targets that are not players are dropped,
     * then health, follow range, speed, pathfinding and aggression are reapplied every tick from
     * the static server list.
     */
    public static void tickMob(Mob mob) {
        if (mob.level().isClientSide()) {
            return;
        }

        if (!serverContractActive) {
            return;
        }

        if (handleSpawnReplacement(mob)) {
            return;
        }

        LivingEntity target = mob.getTarget();

        if (target != null && !(target instanceof Player)) {
            mob.setTarget(null);
        }

        applyMobMaxHealth(mob);
        applyMobFollowRange(mob);
        applyMobSpeed(mob);
        applyFluidPathfinding(mob);
        targetNearestPlayerForEnderMan(mob);
        targetNearestPlayerForNeutralMob(mob);

        // Fire is cleared each tick rather than blocked, so a burning mob is put out on its next
        // tick.
        if (preventsMobFire(mob)) {
            mob.setRemainingFireTicks(0);
        }
    }

    /**
     * Only players can pass this check; any other target gets false.
     */
    public static boolean mobCanAlwaysSee(Entity target) {
        return target instanceof Player && isActiveGlobally(ContractEffectType.PERFECT_TARGETING);
    }

    /**
     * Raises a search range to the largest FOLLOW_RANGE value, e.g. 16 becomes 48 with a floor of
     * 48. It never lowers the range, and with no positive value the range is unchanged.
     */
    public static double targetSearchRange(double currentRange) {
        double floor = maxGlobalValue(ContractEffectType.FOLLOW_RANGE);
        return floor <= 0.0D ? currentRange : Math.max(currentRange, floor);
    }

    public static boolean noTrading(Level level) {
        return isActive(level, ContractEffectType.NO_TRADING);
    }

    public static boolean noTradingGlobally() {
        return isActiveGlobally(ContractEffectType.NO_TRADING);
    }

    public static boolean preventTaming(Level level) {
        return isActive(level, ContractEffectType.NO_TAMING);
    }

    public static boolean isShortFuseCreeperActive() {
        return isActiveGlobally(ContractEffectType.CREEPER_SHORT_FUSE);
    }

    public static boolean isBlazeNoCooldownActive() {
        return isActiveGlobally(ContractEffectType.BLAZE_NO_COOLDOWN);
    }

    public static boolean shouldEmptyLootContainers(Level level) {
        return isActive(level, ContractEffectType.EMPTY_LOOT_CONTAINERS);
    }

    /**
     * Shares the EMPTY_LOOT_CONTAINERS effect with container loot.
     */
    public static boolean shouldEmptyVaultRewards(ServerLevel level) {
        return isActive(level, ContractEffectType.EMPTY_LOOT_CONTAINERS);
    }

    /**
     * Strongholds and fortresses are never skipped, even when structures are disabled.
     */
    public static boolean shouldSkipStructure(Holder<Structure> structure) {
        return isActiveGlobally(ContractEffectType.DISABLE_STRUCTURES) && !isPreservedStructure(structure);
    }

    public static boolean shouldForceFullMoon() {
        return isActiveGlobally(ContractEffectType.FULL_MOON);
    }

    /**
     * Also true when only the client's own list has FULL_MOON, so the tint can show on a client
     * that has no server list.
     */
    public static boolean shouldTintMoonRed() {
        return isActiveGlobally(ContractEffectType.FULL_MOON)
            || clientContractActive && maxValue(clientActiveContracts, ContractEffectType.FULL_MOON) > 0.0D;
    }

    /**
     * Only blocks portal lighting from inside the Nether; other dimensions and accessors that are
     * not a Level return false.
     */
    public static boolean preventsNetherPortalActivation(LevelAccessor levelAccessor) {
        return levelAccessor instanceof Level level
            && level.dimension() == Level.NETHER
            && isActive(level, ContractEffectType.NETHER_PORTAL_LOCK);
    }

    /**
     * Only the main fishing table is swapped for the junk table; any other table passes through.
     */
    public static ResourceKey<LootTable> fishingLootTable(ResourceKey<LootTable> original) {
        if (BuiltInLootTables.FISHING.equals(original) && isActiveGlobally(ContractEffectType.FISHING_JUNK_ONLY)) {
            return BuiltInLootTables.FISHING_JUNK;
        }

        return original;
    }

    /**
     * Matches water and lava states, source or flowing, only in the End and only when the level's
     * contracts include END_FLUID_EVAPORATE.
     */
    public static boolean shouldEvaporateEndFluid(LevelAccessor levelAccessor, BlockState state) {
        if (!(levelAccessor instanceof Level level)
            || level.dimension() != Level.END
            || !isActive(level, ContractEffectType.END_FLUID_EVAPORATE)) {
            return false;
        }

        return state.is(Blocks.WATER) || state.is(Blocks.LAVA);
    }

    public static void evaporateEndFluid(LevelAccessor levelAccessor, BlockPos pos) {
        if (levelAccessor instanceof Level level) {
            // Block flag 3 updates the neighbours and sends the change to clients.
            level.levelEvent(1501, pos, 0);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    /**
     * Spawns the End entry guards according to the rounded largest END_OVERTURE level: 1 gives two
     * elder guardians at x ±6, 2 adds a warden at z 6, and 3 adds a wither at z -6. Nothing spawns
     * when an overture-tagged mob is already near the altar, and that includes the wardens from
     * handleDragonKilled, which carry the same tag.
     */
    public static void handlePlayerEnteredEnd(ServerPlayer player) {
        if (!serverContractActive) {
            return;
        }

        if (player.level().dimension() != Level.END || !(player.level() instanceof ServerLevel level)) {
            return;
        }

        int overture = (int) Math.round(maxGlobalValue(ContractEffectType.END_OVERTURE));

        if (overture <= 0) {
            return;
        }

        if (hasTaggedMobNearAltar(level, OVERTURE_GUARD_TAG)) {
            return;
        }

        spawnMobAtAltar(level, EntityType.ELDER_GUARDIAN, 6, 0, OVERTURE_GUARD_TAG);
        spawnMobAtAltar(level, EntityType.ELDER_GUARDIAN, -6, 0, OVERTURE_GUARD_TAG);

        if (overture >= 2) {
            spawnMobAtAltar(level, EntityType.WARDEN, 0, 6, OVERTURE_GUARD_TAG);
        }

        if (overture >= 3) {
            spawnMobAtAltar(level, EntityType.WITHER, 0, -6, OVERTURE_GUARD_TAG);
        }

        LandeVel.LOGGER.info("Applied End entry contracts for {}", player.getScoreboardName());
    }

    /**
     * Starts or restarts the countdown for a player in the End; processPendingEndEntry counts it
     * down and then calls handlePlayerEnteredEnd. Queueing the same player again resets the count
     * to 160.
     */
    public static void queuePlayerEnteredEnd(ServerPlayer player) {
        if (!serverContractActive) {
            return;
        }

        if (player.level().dimension() != Level.END || !isActiveGlobally(ContractEffectType.END_OVERTURE)) {
            return;
        }

        PENDING_END_ENTRIES.put(player.getUUID(), END_ENTRY_DELAY_TICKS);
        LandeVel.LOGGER.info("Queued End entry contracts for {}", player.getScoreboardName());
    }

    /**
     * Records the player's current dimension and at once makes them invulnerable and weightless.
     * processPendingDimensionPause lifts this and requests the pause once the chunk under them is
     * loaded, or drops it if they change dimension first.
     */
    public static void queueDimensionPause(ServerPlayer player) {
        if (!serverContractActive) {
            return;
        }

        int delay = player.level().dimension() == Level.END ? END_DIMENSION_PAUSE_DELAY_TICKS : DIMENSION_PAUSE_DELAY_TICKS;

        PENDING_DIMENSION_PAUSES.put(player.getUUID(), new PendingDimensionPause(player.level().dimension(), delay));
        protectDimensionLoadingPlayer(player, true);
        LandeVel.LOGGER.info(
            "Queued dimension pause for {} in {}; delay={} ticks",
            player.getScoreboardName(),
            player.level().dimension().location(),
            delay
        );
    }

    /**
     * Applies to living non-players only while IGNORE_FLUIDS is active, and leaves out water
     * animals, drowned, striders, guardians, elder guardians, axolotls and turtles, matched by
     * class or exact type.
     */
    public static boolean ignoresFluids(Entity entity) {
        if (!(entity instanceof LivingEntity) || entity instanceof Player) {
            return false;
        }

        if (!isActiveGlobally(ContractEffectType.IGNORE_FLUIDS)) {
            return false;
        }

        EntityType<?> type = entity.getType();

        return !(entity instanceof WaterAnimal)
            && !(entity instanceof Drowned)
            && type != EntityType.STRIDER
            && type != EntityType.GUARDIAN
            && type != EntityType.ELDER_GUARDIAN
            && type != EntityType.AXOLOTL
            && type != EntityType.TURTLE;
    }

    /**
     * Mobs that ignore fluids are also kept free of fire even when FIRE_IMMUNE_MOBS is not active.
     */
    public static boolean preventsMobFire(Entity entity) {
        return entity instanceof LivingEntity
            && !(entity instanceof Player)
            && (isActiveGlobally(ContractEffectType.FIRE_IMMUNE_MOBS) || ignoresFluids(entity));
    }

    /**
     * Returns the given air supply for mobs that ignore fluids and Integer.MIN_VALUE for every
     * other entity, so the caller can tell the two cases apart.
     */
    public static int preventFluidDrowning(Entity entity, int airSupply) {
        return ignoresFluids(entity) ? airSupply : Integer.MIN_VALUE;
    }

    /**
     * The skeleton swap is tried before the creeper revive. Each one swaps the mob for a new
     * entity and, when that succeeds, marks the dead mob's drops for suppression.
     */
    public static void handleMobDeath(LivingEntity entity, DamageSource source) {
        if (entity.level().isClientSide()) {
            return;
        }

        if (!serverContractActive) {
            return;
        }

        handleRestlessDeath(entity);
        handleCreeperRevive(entity, source);
    }

    /**
     * Removing the id makes this return true at most once per dead entity.
     */
    public static boolean shouldSuppressDrops(LivingEntity entity) {
        return SUPPRESSED_DROP_ENTITIES.remove(entity.getUUID());
    }

    /**
     * Unlike the death revive, this does not check who caused the explosion and does not suppress
     * drops.
     */
    public static void reviveExplodingCreeper(Creeper creeper) {
        if (isActiveGlobally(ContractEffectType.CREEPER_REVIVE)) {
            replaceMob(creeper, EntityType.CREEPER, false);
        }
    }

    /**
     * Entry used while spikes are generated; vanilla-guarded spikes get no extra cage here unless
     * GUARDED_END_CRYSTALS is active.
     */
    public static void placeEndCrystalProtection(ServerLevelAccessor levelAccessor, SpikeFeature.EndSpike spike) {
        if (!serverContractActive) {
            return;
        }

        placeEndCrystalProtection(levelAccessor, spike, false);
    }

    /**
     * Builds a cage on top of a spike. The highest spike gets obsidian when OBSIDIAN_END_CRYSTALS
     * is active; otherwise every spike gets iron bars when GUARDED_END_CRYSTALS is active, and
     * vanilla-guarded spikes get them when called from restoreEndCrystals. Obsidian takes
     * priority, so one spike never gets both.
     */
    private static void placeEndCrystalProtection(ServerLevelAccessor levelAccessor, SpikeFeature.EndSpike spike, boolean includeVanillaGuardedSpikes) {
        if (levelAccessor == null || spike == null) {
            return;
        }

        boolean obsidianCage = isActiveGlobally(ContractEffectType.OBSIDIAN_END_CRYSTALS)
            && isHighestEndSpike(spike);
        boolean ironCage = !obsidianCage
            && (isActiveGlobally(ContractEffectType.GUARDED_END_CRYSTALS)
            || includeVanillaGuardedSpikes && spike.isGuarded());

        if (!obsidianCage && !ironCage) {
            return;
        }

        BlockState cageBlock = obsidianCage ? Blocks.OBSIDIAN.defaultBlockState() : null;

        // The walls are the 16 edge cells of the 5×5 square at heights 0 to 2, and height 3 is a
        // full 5×5 roof: 48 + 25 = 73 blocks, leaving the 3×3×3 inside free.
        for (int xOffset = -2; xOffset <= 2; xOffset++) {
            for (int zOffset = -2; zOffset <= 2; zOffset++) {
                for (int yOffset = 0; yOffset <= 3; yOffset++) {
                    boolean xEdge = Math.abs(xOffset) == 2;
                    boolean zEdge = Math.abs(zOffset) == 2;
                    boolean top = yOffset == 3;

                    if (!xEdge && !zEdge && !top) {
                        continue;
                    }

                    BlockPos pos = new BlockPos(
                        spike.getCenterX() + xOffset,
                        spike.getHeight() + yOffset,
                        spike.getCenterZ() + zOffset
                    );

                    BlockState state = obsidianCage ? cageBlock : ironBarsState(xOffset, zOffset, top);
                    levelAccessor.setBlock(pos, state, 3);
                }
            }
        }
    }

    /**
     * Each call spawns four shulkers, one at each altar offset, tagged so that
     * blockShulkerGuardDamage shields them.
     */
    public static void handleDragonLanding(EnderDragon dragon) {
        if (!isActiveGlobally(ContractEffectType.DRAGON_LANDING_SHULKERS)) {
            return;
        }

        if (!(dragon.level() instanceof ServerLevel level)) {
            return;
        }

        spawnMobAtAltar(level, EntityType.SHULKER, 6, 0, SHULKER_GUARD_TAG);
        spawnMobAtAltar(level, EntityType.SHULKER, -6, 0, SHULKER_GUARD_TAG);
        spawnMobAtAltar(level, EntityType.SHULKER, 0, 6, SHULKER_GUARD_TAG);
        spawnMobAtAltar(level, EntityType.SHULKER, 0, -6, SHULKER_GUARD_TAG);
    }

    /**
     * Shulker guards only take damage that a player causes, either directly or through an entity
     * whose causing entity is that player.
     */
    public static boolean blockShulkerGuardDamage(Shulker shulker, DamageSource source) {
        return shulker.getTags().contains(SHULKER_GUARD_TAG) && !isPlayerDamage(source);
    }

    /**
     * Each destroyed crystal leaves a persistent blaze at its position and rotation.
     */
    public static void handleCrystalDestroyed(EndCrystal crystal, DamageSource source) {
        if (!isActiveGlobally(ContractEffectType.CRYSTAL_BLAZE_SPAWN)) {
            return;
        }

        if (!(crystal.level() instanceof ServerLevel level)) {
            return;
        }

        Entity blaze = EntityType.BLAZE.create(level);

        if (blaze instanceof Mob mob) {
            mob.moveTo(crystal.getX(), crystal.getY(), crystal.getZ(), crystal.getYRot(), crystal.getXRot());
            mob.setPersistenceRequired();
            level.addFreshEntity(mob);
        }
    }

    /**
     * Counts ticks for isEndDragonReady, then fires two one-shot health events: below 25% of max
     * health the crystals and cages come back, and below 50% the speed-up event plays. Tags keep
     * each event from firing twice for the same dragon.
     */
    public static void tickDragon(EnderDragon dragon) {
        if (dragon.level().isClientSide()) {
            return;
        }

        if (!serverContractActive) {
            return;
        }

        trackDragonActiveTick(dragon);

        // With 200 max health the two thresholds are 50 and 100.
        if (isActiveGlobally(ContractEffectType.DRAGON_LAST_STAND_CRYSTALS)
            && !dragon.getTags().contains(LAST_STAND_USED_TAG)
            && dragon.getHealth() < dragon.getMaxHealth() * 0.25F) {
            dragon.addTag(LAST_STAND_USED_TAG);
            restoreEndCrystals(dragon);
            playDragonHealthEvent(dragon, true);
        }

        if (isActiveGlobally(ContractEffectType.DRAGON_LOW_HEALTH_SPEED)
            && !dragon.getTags().contains(LOW_HEALTH_SPEED_USED_TAG)
            && dragon.getHealth() < dragon.getMaxHealth() * 0.5F) {
            dragon.addTag(LOW_HEALTH_SPEED_USED_TAG);
            playDragonHealthEvent(dragon, false);
        }
    }

    /**
     * While a contract is active on this side, the base vertical speed is replaced by 0.1 whatever
     * value was passed in, and is then multiplied by the low-health factor.
     */
    public static double scaleDragonVerticalMovement(EnderDragon dragon, double baseSpeed) {
        boolean active = dragon.level().isClientSide() ? clientContractActive : serverContractActive;
        double contractBaseSpeed = active ? 0.1D : baseSpeed;
        return contractBaseSpeed * dragonLowHealthSpeedMultiplier(dragon);
    }

    public static float scaleDragonHorizontalMovement(EnderDragon dragon, float baseSpeed) {
        return (float) (baseSpeed * dragonLowHealthSpeedMultiplier(dragon));
    }

    /**
     * Scales the per-tick cloud growth by the largest DRAGON_BREATH_CLOUD_GROWTH, e.g. 0.01 × 3 =
     * 0.03; with no positive value it is left as is.
     */
    public static float scaleDragonBreathCloudGrowth(float radiusPerTick) {
        double multiplier = maxGlobalValue(ContractEffectType.DRAGON_BREATH_CLOUD_GROWTH);

        if (multiplier <= 0.0D) {
            return radiusPerTick;
        }

        return (float) (radiusPerTick * multiplier);
    }

    /**
     * Only forwards when health has actually reached zero or below.
     */
    public static void handleDragonHealthDepleted(EnderDragon dragon) {
        if (dragon.getHealth() > 0.0F) {
            return;
        }

        handleDragonKilled(dragon);
    }

    /**
     * addTag returns false when the tag is already present, so the kill is recorded and the finale
     * spawned at most once per dragon, even if this is reached by more than one path. The kill is
     * recorded whenever the server contract is on, while the four wardens also need
     * DRAGON_DEATH_WARDENS.
     */
    public static void handleDragonKilled(EnderDragon dragon) {
        if (!(dragon.level() instanceof ServerLevel level)) {
            return;
        }

        if (serverContractActive && dragon.addTag(DRAGON_KILL_RECORDED_TAG)) {
            LandeVelCompletion.recordDragonKilled(dragon);
        }

        if (!isActiveGlobally(ContractEffectType.DRAGON_DEATH_WARDENS)) {
            return;
        }

        if (!dragon.addTag(FINALE_USED_TAG)) {
            return;
        }

        spawnMobAtAltar(level, EntityType.WARDEN, 6, 0, OVERTURE_GUARD_TAG);
        spawnMobAtAltar(level, EntityType.WARDEN, -6, 0, OVERTURE_GUARD_TAG);
        spawnMobAtAltar(level, EntityType.WARDEN, 0, 6, OVERTURE_GUARD_TAG);
        spawnMobAtAltar(level, EntityType.WARDEN, 0, -6, OVERTURE_GUARD_TAG);
    }

    public static boolean isContractSpawnedWarden(Warden warden) {
        return warden.getTags().contains(OVERTURE_GUARD_TAG);
    }

    /**
     * Keeps contract wardens from despawning and sets a 1200-tick dig cooldown. Because
     * tickContractWarden calls this every tick, the cooldown is renewed each tick and does not run
     * out while the warden is ticking.
     */
    public static void keepContractWardenPersistent(Warden warden) {
        if (!isContractSpawnedWarden(warden)) {
            return;
        }

        warden.setPersistenceRequired();
        warden.getBrain().setMemoryWithExpiry(MemoryModuleType.DIG_COOLDOWN, Unit.INSTANCE, CONTRACT_WARDEN_DIG_COOLDOWN_TICKS);
    }

    /**
     * Any digging pose is also set back to standing on the same tick.
     */
    public static void tickContractWarden(Warden warden) {
        if (!isContractSpawnedWarden(warden)) {
            return;
        }

        keepContractWardenPersistent(warden);

        if (warden.hasPose(Pose.DIGGING)) {
            warden.setPose(Pose.STANDING);
        }
    }

    /**
     * Applies the largest DRAGON_LOW_HEALTH_SPEED only while health is below half of max and the
     * value exceeds 1. E.g. a value of 2.0 at 90 of 200 health doubles the speed, while at 100
     * health it returns 1.
     */
    private static double dragonLowHealthSpeedMultiplier(EnderDragon dragon) {
        double multiplier = maxGlobalValue(ContractEffectType.DRAGON_LOW_HEALTH_SPEED);

        if (multiplier <= 1.0D || dragon.getHealth() >= dragon.getMaxHealth() * 0.5F) {
            return 1.0D;
        }

        return multiplier;
    }

    /**
     * Plays a growl and a wing flap for players in range, with no player excluded, and two
     * particle bursts 3 blocks above the dragon. The major form is louder and lower-pitched, with
     * more particles and end-rod particles instead of portal particles.
     */
    private static void playDragonHealthEvent(EnderDragon dragon, boolean major) {
        if (!(dragon.level() instanceof ServerLevel level)) {
            return;
        }

        level.playSound(
            null,
            dragon.blockPosition(),
            SoundEvents.ENDER_DRAGON_GROWL,
            SoundSource.HOSTILE,
            major ? 5.0F : 3.5F,
            major ? 0.62F : 0.82F
        );
        level.playSound(
            null,
            dragon.blockPosition(),
            SoundEvents.ENDER_DRAGON_FLAP,
            SoundSource.HOSTILE,
            major ? 3.0F : 2.0F,
            major ? 0.7F : 1.15F
        );
        level.sendParticles(
            ParticleTypes.DRAGON_BREATH,
            dragon.getX(),
            dragon.getY() + 3.0D,
            dragon.getZ(),
            major ? 180 : 100,
            7.0D,
            3.0D,
            7.0D,
            major ? 0.12D : 0.08D
        );
        level.sendParticles(
            major ? ParticleTypes.END_ROD : ParticleTypes.PORTAL,
            dragon.getX(),
            dragon.getY() + 3.0D,
            dragon.getZ(),
            major ? 90 : 70,
            6.0D,
            2.5D,
            6.0D,
            major ? 0.16D : 0.22D
        );
    }

    /**
     * Caps each enchantment on the result at the higher of its levels on the two inputs, e.g. two
     * Sharpness IV items that would combine to V stay at IV. Enchantments found on neither input,
     * where the allowed level is 0, are left alone. Returns true only when the result was changed.
     */
    public static boolean clampAnvilEnchantmentLevels(Player player, ItemStack left, ItemStack right, ItemStack result) {
        if (!isActive(player, ContractEffectType.DULL_ENCHANTING) || result.isEmpty()) {
            return false;
        }

        ItemEnchantments leftEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(left);
        ItemEnchantments rightEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(right);
        ItemEnchantments resultEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(result);
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(resultEnchantments);
        boolean changed = false;

        for (var enchantment : resultEnchantments.keySet()) {
            int allowedLevel = Math.max(leftEnchantments.getLevel(enchantment), rightEnchantments.getLevel(enchantment));
            int resultLevel = resultEnchantments.getLevel(enchantment);

            if (allowedLevel > 0 && resultLevel > allowedLevel) {
                mutable.set(enchantment, allowedLevel);
                changed = true;
            }
        }

        if (changed) {
            EnchantmentHelper.setEnchantments(result, mutable.toImmutable());
        }

        return changed;
    }

    /**
     * Returns null when the contract is off or the held item has no lower tier, meaning no
     * override. Otherwise it returns whether the tool one tier lower could harvest the block, e.g.
     * an iron pickaxe is judged as stone.
     */
    public static Boolean downgradedToolCanHarvest(Player player, BlockState state) {
        if (!isActive(player, ContractEffectType.TOOL_TIER_DOWN)) {
            return null;
        }

        ItemStack downgraded = downgradedTool(player.getMainHandItem());

        if (downgraded.isEmpty()) {
            return null;
        }

        return downgraded.isCorrectToolForDrops(state);
    }

    /**
     * Slides a window 3 wide and 2 tall over the grid; a 3×3 grid tries the origins (0,0) and
     * (0,1), and grids narrower than 3 or shorter than 2 never match.
     */
    public static boolean isDiamondBucketRecipe(CraftingInput input) {
        for (int y = 0; y <= input.height() - 2; y++) {
            for (int x = 0; x <= input.width() - 3; x++) {
                if (isDiamondBucketRecipeAt(input, x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Main inventory slots 9 to 35 form three rows of nine and are locked from slot 9 onward: with
     * 2 locked rows, slots 9 to 26 are locked. Hotbar slots lock from the right: with 3 locked
     * slots, 8, 7 and 6 are locked. The counts are the rounded largest INVENTORY_ROWS and
     * HOTBAR_SLOTS values, and other slot numbers are never locked.
     */
    public static boolean isInventorySlotLocked(Player player, int slot) {
        if (player == null || slot < 0) {
            return false;
        }

        int lockedRows = (int) Math.round(maxValue(player, ContractEffectType.INVENTORY_ROWS));

        if (slot >= 9 && slot < 36) {
            int row = (slot - 9) / 9;

            if (row < lockedRows) {
                return true;
            }
        }

        int lockedHotbarSlots = (int) Math.round(maxValue(player, ContractEffectType.HOTBAR_SLOTS));

        return slot >= 0 && slot < 9 && slot >= 9 - lockedHotbarSlots;
    }

    /**
     * Only barriers carrying the placeholder flag count, so an ordinary barrier a player holds is
     * left alone.
     */
    public static boolean isLockedSlotBarrier(ItemStack stack) {
        if (stack.isEmpty() || !stack.is(Items.BARRIER)) {
            return false;
        }

        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        return customData != null && customData.copyTag().getBoolean(LOCKED_SLOT_BARRIER);
    }

    public static ItemStack lockedSlotBarrier() {
        ItemStack stack = new ItemStack(Items.BARRIER);
        CompoundTag tag = new CompoundTag();
        tag.putBoolean(LOCKED_SLOT_BARRIER, true);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /**
     * Returns slot 0 when all nine hotbar slots are locked.
     */
    public static int firstUnlockedHotbarSlot(Player player) {
        for (int slot = 0; slot < 9; slot++) {
            if (!isInventorySlotLocked(player, slot)) {
                return slot;
            }
        }

        return 0;
    }

    /**
     * Without a server, the value comes from the client list, but only on the client side with the
     * client contract active; otherwise it is 1.
     */
    public static double multiplier(Player player, ContractEffectType type) {
        MinecraftServer server = player.getServer();

        if (server == null) {
            return player.level().isClientSide() && clientContractActive
                ? multiplier(LandeVelClientState.activeContracts(), type)
                : 1.0D;
        }

        return multiplier(server, type);
    }

    public static double multiplier(MinecraftServer server, ContractEffectType type) {
        if (!isContractRunActive(server)) {
            return 1.0D;
        }

        return multiplier(LandeVelWorldState.get(server).activeContracts(), type);
    }

    /**
     * Multiplies every matching effect: 0.5 and 0.8 give 0.4, and no matching effect gives 1.
     */
    public static double multiplier(Collection<String> activeContracts, ContractEffectType type) {
        double multiplier = 1.0D;

        for (ContractEffect effect : activeEffects(activeContracts, type)) {
            multiplier *= effect.value();
        }

        return multiplier;
    }

    public static double maxValue(Player player, ContractEffectType type) {
        MinecraftServer server = player.getServer();

        if (server == null) {
            return player.level().isClientSide() && clientContractActive
                ? maxValue(LandeVelClientState.activeContracts(), type)
                : 0.0D;
        }

        if (!isContractRunActive(server)) {
            return 0.0D;
        }

        return maxValue(LandeVelWorldState.get(server).activeContracts(), type);
    }

    /**
     * Largest matching value, never below 0; zero or negative effects cannot raise it, so no
     * effect, or only negative ones, gives 0.
     */
    public static double maxValue(Collection<String> activeContracts, ContractEffectType type) {
        double max = 0.0D;

        for (ContractEffect effect : activeEffects(activeContracts, type)) {
            max = Math.max(max, effect.value());
        }

        return max;
    }

    private static double minValue(Player player, ContractEffectType type) {
        MinecraftServer server = player.getServer();

        if (server == null) {
            return player.level().isClientSide() && clientContractActive
                ? minValue(LandeVelClientState.activeContracts(), type)
                : 0.0D;
        }

        if (!isContractRunActive(server)) {
            return 0.0D;
        }

        return minValue(LandeVelWorldState.get(server).activeContracts(), type);
    }

    /**
     * Starts at 0, so only negative values can lower it: -0.2 and -0.5 give -0.5, while positive
     * values alone give 0.
     */
    private static double minValue(Collection<String> activeContracts, ContractEffectType type) {
        double min = 0.0D;

        for (ContractEffect effect : activeEffects(activeContracts, type)) {
            min = Math.min(min, effect.value());
        }

        return min;
    }

    /**
     * Forces Hard difficulty and locks it, writing only when the current setting differs, so the
     * repeated per-tick calls write once.
     */
    public static void lockDifficulty(MinecraftServer server) {
        if (server == null) {
            return;
        }

        if (server.getWorldData().getDifficulty() != Difficulty.HARD) {
            server.setDifficulty(Difficulty.HARD, true);
        }

        if (!server.getWorldData().isDifficultyLocked()) {
            server.setDifficultyLocked(true);
        }
    }

    private static double mobDamageMultiplier() {
        return multiplier(serverActiveContracts, ContractEffectType.MOB_DAMAGE);
    }

    private static double maxGlobalValue(ContractEffectType type) {
        return maxValue(serverActiveContracts, type);
    }

    /**
     * When the multiplier raises max health and the modifier has just changed, the mob is healed
     * to the new max, e.g. a 20-health mob at ×1.5 becomes 30 of 30. Because this happens only on
     * a change, later damage is not healed every tick; otherwise health is only cut down to the
     * max.
     */
    private static void applyMobMaxHealth(Mob mob) {
        double multiplier = multiplier(serverActiveContracts, ContractEffectType.MOB_MAX_HEALTH);
        boolean changed = applyAttributeMultiplier(mob, Attributes.MAX_HEALTH, MOB_MAX_HEALTH_MODIFIER, multiplier);

        if (changed && multiplier > 1.00001D) {
            mob.setHealth(mob.getMaxHealth());
        } else if (mob.getHealth() > mob.getMaxHealth()) {
            mob.setHealth(mob.getMaxHealth());
        }
    }

    /**
     * Adds whatever flat amount lifts the base follow range to the floor: base 35 with floor 48
     * adds 13, and a base above the floor adds nothing and the modifier is removed.
     */
    private static void applyMobFollowRange(Mob mob) {
        double floor = maxGlobalValue(ContractEffectType.FOLLOW_RANGE);
        applyAttributeFloor(mob, Attributes.FOLLOW_RANGE, MOB_FOLLOW_RANGE_MODIFIER, floor);
    }

    /**
     * Speed level N becomes amplifier N - 1, so level 2 gives Speed II. A 60-tick effect is
     * reapplied when it is missing, weaker, or has under 30 ticks left, so it does not lapse while
     * the mob is ticking.
     */
    private static void applyMobSpeed(Mob mob) {
        int speedLevel = (int) Math.round(maxGlobalValue(ContractEffectType.MOB_SPEED));

        if (speedLevel <= 0) {
            return;
        }

        int amplifier = Math.max(0, speedLevel - 1);
        MobEffectInstance existing = mob.getEffect(MobEffects.MOVEMENT_SPEED);

        if (existing == null || existing.getAmplifier() < amplifier || existing.getDuration() < 30) {
            mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 60, amplifier, false, false, false));
        }
    }

    /**
     * A malus of zero stops pathfinding from penalising water, lava and fire cells.
     */
    private static void applyFluidPathfinding(Mob mob) {
        if (!ignoresFluids(mob)) {
            return;
        }

        mob.setPathfindingMalus(PathType.WATER, 0.0F);
        mob.setPathfindingMalus(PathType.WATER_BORDER, 0.0F);
        mob.setPathfindingMalus(PathType.LAVA, 0.0F);
        mob.setPathfindingMalus(PathType.DANGER_FIRE, 0.0F);
        mob.setPathfindingMalus(PathType.DAMAGE_FIRE, 0.0F);
    }

    /**
     * Endermen are left to targetNearestPlayerForEnderMan. The range is the mob's follow range but
     * at least 16, creative and spectator players are skipped, and the persistent anger target and
     * timer are set as well as the plain target.
     */
    private static void targetNearestPlayerForNeutralMob(Mob mob) {
        if (!isActiveGlobally(ContractEffectType.NEUTRAL_TARGET_PLAYERS)
            || !(mob instanceof NeutralMob neutral)
            || mob.getTarget() != null
            || mob.getType() == EntityType.ENDERMAN) {
            return;
        }

        double range = Math.max(16.0D, mob.getAttributeValue(Attributes.FOLLOW_RANGE));
        Player player = mob.level().getNearestPlayer(mob, range);

        if (player == null || player.isCreative() || player.isSpectator()) {
            return;
        }

        neutral.setTarget(player);
        neutral.setPersistentAngerTarget(player.getUUID());
        neutral.setLastHurtByPlayer(player);
        neutral.startPersistentAngerTimer();
    }

    /**
     * The range comes only from ENDERMAN_AGGRO_RADIUS, with no follow-range floor, and creative
     * and spectator players are filtered out inside the search itself.
     */
    private static void targetNearestPlayerForEnderMan(Mob mob) {
        if (!(mob instanceof EnderMan enderMan)) {
            return;
        }

        double range = maxGlobalValue(ContractEffectType.ENDERMAN_AGGRO_RADIUS);

        if (range <= 0.0D || enderMan.getTarget() instanceof Player) {
            return;
        }

        Player player = enderMan.level().getNearestPlayer(
            enderMan.getX(),
            enderMan.getY(),
            enderMan.getZ(),
            range,
            entity -> entity instanceof Player target && !target.isCreative() && !target.isSpectator()
        );

        if (player == null) {
            return;
        }

        enderMan.setTarget(player);
        enderMan.setPersistentAngerTarget(player.getUUID());
        enderMan.setLastHurtByPlayer(player);
        enderMan.startPersistentAngerTimer();
        enderMan.setBeingStaredAt();
    }

    /**
     * Counts down one tick per call. Reaching zero does not remove the entry; it is retried every
     * tick until the altar chunks are loaded and a dragon is ready. Leaving the End drops it. From
     * a fresh 160, the first try comes on the 161st tick.
     */
    private static void processPendingEndEntry(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Integer ticks = PENDING_END_ENTRIES.get(serverPlayer.getUUID());

        if (ticks == null) {
            return;
        }

        if (serverPlayer.level().dimension() != Level.END) {
            PENDING_END_ENTRIES.remove(serverPlayer.getUUID());
            return;
        }

        if (ticks > 0) {
            PENDING_END_ENTRIES.put(serverPlayer.getUUID(), ticks - 1);
            return;
        }

        if (serverPlayer.level() instanceof ServerLevel level && areAltarChunksLoaded(level) && isEndDragonReady(level)) {
            PENDING_END_ENTRIES.remove(serverPlayer.getUUID());
            handlePlayerEnteredEnd(serverPlayer);
        }
    }

    /**
     * The player must still be in the dimension the pause was queued in; a change drops the pause
     * and lifts the protection. Protection is reapplied each tick, which also zeros motion and
     * fall distance, until the chunk at the player's position is loaded and the pause is
     * requested.
     */
    private static void processPendingDimensionPause(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        PendingDimensionPause pending = PENDING_DIMENSION_PAUSES.get(serverPlayer.getUUID());

        if (pending == null) {
            return;
        }

        if (serverPlayer.level().dimension() != pending.dimension()) {
            PENDING_DIMENSION_PAUSES.remove(serverPlayer.getUUID());
            protectDimensionLoadingPlayer(serverPlayer, false);
            return;
        }

        protectDimensionLoadingPlayer(serverPlayer, true);

        if (pending.remainingTicks() > 0) {
            PENDING_DIMENSION_PAUSES.put(serverPlayer.getUUID(), new PendingDimensionPause(pending.dimension(), pending.remainingTicks() - 1));
            return;
        }

        if (serverPlayer.level() instanceof ServerLevel level && isDimensionPauseReady(serverPlayer, level)) {
            PENDING_DIMENSION_PAUSES.remove(serverPlayer.getUUID());
            protectDimensionLoadingPlayer(serverPlayer, false);
            LandeVel.LOGGER.info("Dimension loaded for {}; requesting pause.", serverPlayer.getScoreboardName());
            LandeVelPauseState.requestPause(serverPlayer.getServer());
        }
    }

    /**
     * Beyond 300 blocks horizontally from the End origin an infinite Wither II is applied, and a
     * weaker, finite or missing wither is replaced. E.g. at x 250, z 200, 62500 + 40000 = 102500
     * exceeds 90000. Inside the radius, or outside the End, it is removed.
     */
    private static void applyEndDomainWither(Player player) {
        if (player.level().dimension() != Level.END) {
            removeEndDomainWither(player);
            return;
        }

        double distanceSqr = player.getX() * player.getX() + player.getZ() * player.getZ();

        if (distanceSqr <= END_ORIGIN_WITHER_DISTANCE * END_ORIGIN_WITHER_DISTANCE) {
            removeEndDomainWither(player);
            return;
        }

        MobEffectInstance existing = player.getEffect(MobEffects.WITHER);

        if (existing == null || existing.getAmplifier() < 1 || !existing.isInfiniteDuration()) {
            player.addEffect(new MobEffectInstance(MobEffects.WITHER, -1, 1, false, true, true));
        }
    }

    private static void removeEndDomainWither(Player player) {
        MobEffectInstance existing = player.getEffect(MobEffects.WITHER);

        // Only the infinite Wither II applied outside the radius is removed; other wither runs out.
        if (existing != null && existing.getAmplifier() == 1 && existing.isInfiniteDuration()) {
            player.removeEffect(MobEffects.WITHER);
        }
    }

    /**
     * Looks in a 48×48 box around the origin, from y 48 to 96, for any mob carrying the tag.
     */
    private static boolean hasTaggedMobNearAltar(ServerLevel level, String tag) {
        AABB area = new AABB(-24.0D, 48.0D, -24.0D, 24.0D, 96.0D, 24.0D);
        return !level.getEntitiesOfClass(Mob.class, area, mob -> mob.getTags().contains(tag)).isEmpty();
    }

    /**
     * Checks the column at y 64 for each altar offset.
     */
    private static boolean areAltarChunksLoaded(ServerLevel level) {
        for (int[] offset : ALTAR_OFFSETS) {
            if (!level.hasChunkAt(new BlockPos(offset[0], 64, offset[1]))) {
                return false;
            }
        }

        return true;
    }

    private static boolean isDimensionPauseReady(ServerPlayer player, ServerLevel level) {
        return level.hasChunkAt(player.blockPosition());
    }

    /**
     * Turning protection off clears invulnerability and no-gravity but does not restore any
     * motion.
     */
    private static void protectDimensionLoadingPlayer(ServerPlayer player, boolean protectedState) {
        player.setInvulnerable(protectedState);
        player.setNoGravity(protectedState);
        if (protectedState) {
            player.fallDistance = 0.0F;
            player.setDeltaMovement(Vec3.ZERO);
        }
    }

    /**
     * Ready means some living dragon within 512 blocks of the origin has ticked at least 100 times
     * under an active contract; a dragon that tickDragon has never counted reads as 0.
     */
    private static boolean isEndDragonReady(ServerLevel level) {
        AABB area = new AABB(-512.0D, 0.0D, -512.0D, 512.0D, 320.0D, 512.0D);
        return !level.getEntitiesOfClass(
            EnderDragon.class,
            area,
            dragon -> dragon.isAlive() && DRAGON_ACTIVE_TICKS.getOrDefault(dragon.getUUID(), 0) >= END_ENTRY_DRAGON_READY_TICKS
        ).isEmpty();
    }

    private static void trackDragonActiveTick(EnderDragon dragon) {
        DRAGON_ACTIVE_TICKS.merge(dragon.getUUID(), 1, Integer::sum);
    }

    /**
     * Checks both the holder itself and its registry key against the two preserved structures.
     */
    private static boolean isPreservedStructure(Holder<Structure> structure) {
        if (structure.is(BuiltinStructures.STRONGHOLD) || structure.is(BuiltinStructures.FORTRESS)) {
            return true;
        }

        return structure.unwrapKey()
            .map(key -> BuiltinStructures.STRONGHOLD.equals(key) || BuiltinStructures.FORTRESS.equals(key))
            .orElse(false);
    }

    /**
     * Places the mob at the centre of the top block of its column, then tags it, heals it fully
     * and makes it persistent. Only wardens get finalizeSpawn. Returns null when the type does not
     * create a Mob.
     */
    private static Mob spawnMobAtAltar(ServerLevel level, EntityType<?> type, int xOffset, int zOffset, String tag) {
        Entity entity = type.create(level);

        if (!(entity instanceof Mob mob)) {
            return null;
        }

        BlockPos pos = altarSpawnPos(level, xOffset, zOffset);
        mob.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
        mob.addTag(tag);

        if (mob instanceof Warden) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.TRIGGERED, null);
        }

        mob.setHealth(mob.getMaxHealth());
        mob.setPersistenceRequired();
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Takes the height of the highest motion-blocking, non-leaf block in that column, so mobs
     * stand on the surface rather than at y 0.
     */
    private static BlockPos altarSpawnPos(ServerLevel level, int xOffset, int zOffset) {
        BlockPos base = new BlockPos(xOffset, 0, zOffset);
        return level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);
    }

    /**
     * A spike counts as the highest when its height is at least 100.
     */
    private static boolean isHighestEndSpike(SpikeFeature.EndSpike spike) {
        return spike.getHeight() >= 100;
    }

    /**
     * Connects each bar to its ring neighbours and never outward. An east-wall bar at x 2, z 0
     * links north and south only, while the corner at x 2, z -2 links south and west. Roof bars
     * count as edges both ways, so they link in every direction except past the outer edge.
     */
    private static BlockState ironBarsState(int xOffset, int zOffset, boolean top) {
        boolean xEdge = Math.abs(xOffset) == 2 || top;
        boolean zEdge = Math.abs(zOffset) == 2 || top;

        return Blocks.IRON_BARS.defaultBlockState()
            .setValue(IronBarsBlock.NORTH, xEdge && zOffset != -2)
            .setValue(IronBarsBlock.SOUTH, xEdge && zOffset != 2)
            .setValue(IronBarsBlock.WEST, zEdge && xOffset != -2)
            .setValue(IronBarsBlock.EAST, zEdge && xOffset != 2);
    }

    /**
     * For every spike, rebuilds the cage, including iron bars on vanilla-guarded spikes. When no
     * living crystal is there, it puts a new crystal one block above the spike's height at a
     * random yaw.
     */
    private static void restoreEndCrystals(EnderDragon dragon) {
        if (!(dragon.level() instanceof ServerLevel level)) {
            return;
        }

        for (SpikeFeature.EndSpike spike : SpikeFeature.getSpikesForLevel(level)) {
            placeEndCrystalProtection(level, spike, true);

            if (!hasCrystalAt(level, spike)) {
                EndCrystal crystal = EntityType.END_CRYSTAL.create(level);

                if (crystal != null) {
                    crystal.moveTo(
                        spike.getCenterX() + 0.5D,
                        spike.getHeight() + 1.0D,
                        spike.getCenterZ() + 0.5D,
                        level.random.nextFloat() * 360.0F,
                        0.0F
                    );
                    level.addFreshEntity(crystal);
                }
            }
        }
    }

    /**
     * The search box is three blocks wide around the spike's centre column and three blocks tall
     * from the spike's height.
     */
    private static boolean hasCrystalAt(ServerLevel level, SpikeFeature.EndSpike spike) {
        AABB area = new AABB(
            spike.getCenterX() - 1.0D,
            spike.getHeight(),
            spike.getCenterZ() - 1.0D,
            spike.getCenterX() + 2.0D,
            spike.getHeight() + 3.0D,
            spike.getCenterZ() + 2.0D
        );

        return !level.getEntitiesOfClass(EndCrystal.class, area, Entity::isAlive).isEmpty();
    }

    /**
     * Advances the Overworld clock by speed - 1 extra ticks per level tick during the sped-up
     * phases, capped at the next 13000. E.g. day time 30500 at speed 3 gives phase 6500, cap 37000
     * and a new time of 30502. From phase 23500 the cap moves to the following day's 13000. Speeds
     * of 1 or less, other dimensions and a disabled daylight cycle change nothing.
     */
    private static void accelerateDaytime(ServerLevel level) {
        int speed = (int) Math.round(maxGlobalValue(ContractEffectType.DAYTIME_SPEED));

        if (speed <= 1 || level.dimension() != Level.OVERWORLD || !level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            return;
        }

        long dayTime = level.getDayTime();
        long phase = Math.floorMod(dayTime, 24_000L);

        if (phase >= DAYTIME_SPEED_END && phase < DAYTIME_SPEED_START) {
            return;
        }

        long dayStart = dayTime - phase;
        long cap = dayStart + DAYTIME_SPEED_END;

        if (phase >= DAYTIME_SPEED_START) {
            cap += 24_000L;
        }

        long target = Math.min(cap, dayTime + speed - 1L);

        if (target > dayTime) {
            level.setDayTime(target);
        }
    }

    /**
     * Each mob is rolled only once, marked by the tag: a mob of exactly the zombie type has a 90%
     * chance to become a baby, and an exact spider a 90% chance to be replaced by a cave spider.
     * Only the spider case returns true, meaning the original was discarded.
     */
    private static boolean handleSpawnReplacement(Mob mob) {
        boolean babyZombieActive = isActiveGlobally(ContractEffectType.BABY_ZOMBIE_REPLACE);
        boolean caveSpiderActive = isActiveGlobally(ContractEffectType.CAVE_SPIDER_REPLACE);

        if (!babyZombieActive && !caveSpiderActive || mob.getTags().contains(SPAWN_REPLACEMENT_CHECKED_TAG)) {
            return false;
        }

        mob.addTag(SPAWN_REPLACEMENT_CHECKED_TAG);

        if (babyZombieActive && mob.getType() == EntityType.ZOMBIE && mob instanceof Zombie zombie && mob.getRandom().nextFloat() < 0.9F) {
            zombie.setBaby(true);
        }

        if (caveSpiderActive && mob.getType() == EntityType.SPIDER && mob.getRandom().nextFloat() < 0.9F) {
            return replaceMob(mob, EntityType.CAVE_SPIDER, false);
        }

        return false;
    }

    /**
     * Swaps skeletons and wither skeletons on death. The replacement carries RESTLESS_USED_TAG, so
     * when it dies it does not swap back.
     */
    private static void handleRestlessDeath(LivingEntity entity) {
        if (!isActiveGlobally(ContractEffectType.SKELETON_SWAP_ON_DEATH) || entity.getTags().contains(RESTLESS_USED_TAG)) {
            return;
        }

        EntityType<?> replacementType = null;

        if (entity.getType() == EntityType.SKELETON) {
            replacementType = EntityType.WITHER_SKELETON;
        } else if (entity.getType() == EntityType.WITHER_SKELETON) {
            replacementType = EntityType.SKELETON;
        }

        if (replacementType != null && entity instanceof Mob mob && replaceMob(mob, replacementType, true)) {
            SUPPRESSED_DROP_ENTITIES.add(entity.getUUID());
        }
    }

    /**
     * Creepers not killed by a player come back as new creepers; the replacement gets no restless
     * tag, so this can repeat on each non-player death.
     */
    private static void handleCreeperRevive(LivingEntity entity, DamageSource source) {
        if (!isActiveGlobally(ContractEffectType.CREEPER_REVIVE)
            || entity.getType() != EntityType.CREEPER
            || isPlayerDamage(source)
            || !(entity instanceof Mob mob)) {
            return;
        }

        if (replaceMob(mob, EntityType.CREEPER, false)) {
            SUPPRESSED_DROP_ENTITIES.add(entity.getUUID());
        }
    }

    /**
     * Copies position, rotation, motion, loot pickup, persistence and copies of every equipment
     * slot onto a new entity at its own full health, then adds it and discards the original. The
     * replacement is tagged as already checked so that handleSpawnReplacement does not roll it
     * again. Returns false without changing anything off the server, or when the type does not
     * create a Mob.
     */
    private static boolean replaceMob(Mob original, EntityType<?> replacementType, boolean markRestlessUsed) {
        if (!(original.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        Entity entity = replacementType.create(serverLevel);

        if (!(entity instanceof Mob replacement)) {
            return false;
        }

        replacement.copyPosition(original);
        replacement.setYRot(original.getYRot());
        replacement.setXRot(original.getXRot());
        replacement.setDeltaMovement(original.getDeltaMovement());
        replacement.setHealth(replacement.getMaxHealth());
        replacement.setCanPickUpLoot(original.canPickUpLoot());

        if (original.isPersistenceRequired()) {
            replacement.setPersistenceRequired();
        }

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            replacement.setItemSlot(slot, original.getItemBySlot(slot).copy());
        }

        replacement.addTag(SPAWN_REPLACEMENT_CHECKED_TAG);

        if (markRestlessUsed) {
            replacement.addTag(RESTLESS_USED_TAG);
        }

        serverLevel.addFreshEntity(replacement);
        original.discard();
        return true;
    }

    private static boolean isPlayerDamage(DamageSource source) {
        return source.getEntity() instanceof Player || source.getDirectEntity() instanceof Player;
    }

    /**
     * Keeps one ADD_MULTIPLIED_TOTAL modifier of multiplier - 1, e.g. 0.5 gives -0.5 and halves
     * the total. A multiplier of 1 removes it, a matching modifier is left in place, and otherwise
     * it is replaced. Returns whether the attribute changed. Transient modifiers are not saved, so
     * the modifier is rebuilt on a later tick.
     */
    private static boolean applyAttributeMultiplier(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation modifierId, double multiplier) {
        AttributeInstance instance = entity.getAttribute(attribute);

        if (instance == null) {
            return false;
        }

        double amount = multiplier - 1.0D;
        AttributeModifier existing = instance.getModifier(modifierId);

        if (Math.abs(amount) < EPSILON) {
            if (existing != null) {
                instance.removeModifier(modifierId);
                return true;
            }

            return false;
        }

        if (existing != null
            && Math.abs(existing.amount() - amount) < EPSILON
            && existing.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
            return false;
        }

        if (existing != null) {
            instance.removeModifier(modifierId);
        }

        instance.addTransientModifier(new AttributeModifier(modifierId, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        return true;
    }

    /**
     * Measured against the base value alone, so other modifiers on the attribute do not change the
     * amount added.
     */
    private static boolean applyAttributeFloor(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation modifierId, double floor) {
        AttributeInstance instance = entity.getAttribute(attribute);

        if (instance == null) {
            return false;
        }

        double amount = floor <= 0.0D ? 0.0D : Math.max(0.0D, floor - instance.getBaseValue());
        AttributeModifier existing = instance.getModifier(modifierId);

        if (amount < EPSILON) {
            if (existing != null) {
                instance.removeModifier(modifierId);
                return true;
            }

            return false;
        }

        if (existing != null
            && Math.abs(existing.amount() - amount) < EPSILON
            && existing.operation() == AttributeModifier.Operation.ADD_VALUE) {
            return false;
        }

        if (existing != null) {
            instance.removeModifier(modifierId);
        }

        instance.addTransientModifier(new AttributeModifier(modifierId, amount, AttributeModifier.Operation.ADD_VALUE));
        return true;
    }

    /**
     * Same keep-or-replace logic with a flat ADD_VALUE amount; an amount of 0 removes the
     * modifier.
     */
    private static boolean applyAttributeAddition(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation modifierId, double amount) {
        AttributeInstance instance = entity.getAttribute(attribute);

        if (instance == null) {
            return false;
        }

        AttributeModifier existing = instance.getModifier(modifierId);

        if (Math.abs(amount) < EPSILON) {
            if (existing != null) {
                instance.removeModifier(modifierId);
                return true;
            }

            return false;
        }

        if (existing != null
            && Math.abs(existing.amount() - amount) < EPSILON
            && existing.operation() == AttributeModifier.Operation.ADD_VALUE) {
            return false;
        }

        if (existing != null) {
            instance.removeModifier(modifierId);
        }

        instance.addTransientModifier(new AttributeModifier(modifierId, amount, AttributeModifier.Operation.ADD_VALUE));
        return true;
    }

    /**
     * Reads only the world state's run flag, not serverContractActive.
     */
    private static List<ContractEffect> activeEffects(MinecraftServer server, ContractEffectType type) {
        LandeVelWorldState state = LandeVelWorldState.get(server);
        return state.contractRunActive() ? activeEffects(state.activeContracts(), type) : List.of();
    }

    /**
     * Collects every effect of the requested type from all selected definitions, keeping
     * duplicates, so the folding helpers see each contribution.
     */
    private static List<ContractEffect> activeEffects(Collection<String> activeContracts, ContractEffectType type) {
        return ContractDefinitions.selectedDefinitions(activeContracts).stream()
            .flatMap(definition -> definition.effects().stream())
            .filter(effect -> effect.type() == type)
            .toList();
    }

    private static Collection<String> activeContracts(Level level) {
        if (level.isClientSide()) {
            return clientContractActive ? LandeVelClientState.activeContracts() : List.of();
        }

        MinecraftServer server = level.getServer();

        if (server == null) {
            return serverContractActive ? serverActiveContracts : List.of();
        }

        LandeVelWorldState state = LandeVelWorldState.get(server);
        return state.contractRunActive() ? state.activeContracts() : List.of();
    }

    private static int stackSizeLimit(Collection<String> activeContracts) {
        double limit = minPositiveValue(activeContracts, ContractEffectType.STACK_SIZE_LIMIT);

        if (limit <= 0.0D) {
            return 64;
        }

        return Math.max(1, Math.min(64, (int) Math.round(limit)));
    }

    /**
     * A run needs a server, the static server flag and the world state's own flag; if any of these
     * is missing, the player-scoped effects are off.
     */
    private static boolean isContractRunActive(MinecraftServer server) {
        return server != null
            && serverContractActive
            && LandeVelWorldState.get(server).contractRunActive();
    }

    /**
     * Ignores zero and negative values, and returns 0 when there is no positive value, which both
     * callers treat as no override.
     */
    private static double minPositiveValue(Collection<String> activeContracts, ContractEffectType type) {
        double min = Double.MAX_VALUE;

        for (ContractEffect effect : activeEffects(activeContracts, type)) {
            if (effect.value() > 0.0D) {
                min = Math.min(min, effect.value());
            }
        }

        return min == Double.MAX_VALUE ? 0.0D : min;
    }

    /**
     * Returns EMPTY for items with no lower tier, such as wooden and golden tools, swords and
     * items that are not tools.
     */
    private static ItemStack downgradedTool(ItemStack stack) {
        Item lowerTier = lowerTierTool(stack.getItem());
        return lowerTier == null ? ItemStack.EMPTY : new ItemStack(lowerTier);
    }

    /**
     * Diamond and netherite both drop to iron, so netherite falls two tiers.
     */
    private static Item lowerTierTool(Item item) {
        if (item == Items.STONE_PICKAXE) return Items.WOODEN_PICKAXE;
        if (item == Items.IRON_PICKAXE) return Items.STONE_PICKAXE;
        if (item == Items.DIAMOND_PICKAXE || item == Items.NETHERITE_PICKAXE) return Items.IRON_PICKAXE;

        if (item == Items.STONE_AXE) return Items.WOODEN_AXE;
        if (item == Items.IRON_AXE) return Items.STONE_AXE;
        if (item == Items.DIAMOND_AXE || item == Items.NETHERITE_AXE) return Items.IRON_AXE;

        if (item == Items.STONE_SHOVEL) return Items.WOODEN_SHOVEL;
        if (item == Items.IRON_SHOVEL) return Items.STONE_SHOVEL;
        if (item == Items.DIAMOND_SHOVEL || item == Items.NETHERITE_SHOVEL) return Items.IRON_SHOVEL;

        if (item == Items.STONE_HOE) return Items.WOODEN_HOE;
        if (item == Items.IRON_HOE) return Items.STONE_HOE;
        if (item == Items.DIAMOND_HOE || item == Items.NETHERITE_HOE) return Items.IRON_HOE;

        return null;
    }

    /**
     * Relative to the origin, diamonds must sit at (0,0), (2,0) and (1,1), and every other cell of
     * the whole grid must be empty. E.g. a 3×3 grid with D _ D on one row and _ D _ on the row
     * below matches.
     */
    private static boolean isDiamondBucketRecipeAt(CraftingInput input, int originX, int originY) {
        int diamondCount = 0;

        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                ItemStack stack = input.getItem(x, y);
                boolean shouldBeDiamond = x == originX && y == originY
                    || x == originX + 2 && y == originY
                    || x == originX + 1 && y == originY + 1;

                if (shouldBeDiamond) {
                    if (!stack.is(Items.DIAMOND)) {
                        return false;
                    }

                    diamondCount++;
                } else if (!stack.isEmpty()) {
                    return false;
                }
            }
        }

        return diamondCount == 3;
    }

    /**
     * For each slot, an unlocked slot loses any placeholder. A locked slot keeps a single
     * placeholder, and anything else in it is moved into the rest of the inventory, dropped if it
     * does not fit, and then replaced by a placeholder. Menus are resynced once at the end if
     * anything changed.
     */
    private static void syncLockedSlotPlaceholders(Player player) {
        Inventory inventory = player.getInventory();
        boolean changed = false;

        for (int slot = 0; slot < inventory.items.size(); slot++) {
            boolean locked = isInventorySlotLocked(player, slot);
            ItemStack stack = inventory.items.get(slot);

            if (!locked) {
                if (isLockedSlotBarrier(stack)) {
                    inventory.setItem(slot, ItemStack.EMPTY);
                    changed = true;
                }

                continue;
            }

            if (isLockedSlotBarrier(stack)) {
                if (stack.getCount() != 1) {
                    inventory.setItem(slot, lockedSlotBarrier());
                    changed = true;
                }

                continue;
            }

            if (!stack.isEmpty()) {
                ItemStack moved = stack.copy();
                inventory.setItem(slot, ItemStack.EMPTY);

                if (!inventory.add(moved) && !moved.isEmpty()) {
                    player.drop(moved, false, true);
                }
            }

            inventory.setItem(slot, lockedSlotBarrier());
            changed = true;
        }

        if (changed) {
            inventory.setChanged();

            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.containerMenu.broadcastChanges();
            }
        }
    }

    /**
     * The limit comes from the world state's contracts. E.g. a stack of 40 with a limit of 16
     * keeps 16, and the 24 split off are added elsewhere or dropped; placeholders are never split.
     */
    private static void splitOversizedStacks(Player player) {
        int limit = stackSizeLimit(LandeVelWorldState.get(player.getServer()).activeContracts());

        if (limit >= 64) {
            return;
        }

        Inventory inventory = player.getInventory();
        boolean changed = false;

        for (int slot = 0; slot < inventory.items.size(); slot++) {
            ItemStack stack = inventory.items.get(slot);

            if (stack.isEmpty() || isLockedSlotBarrier(stack) || stack.getCount() <= limit) {
                continue;
            }

            ItemStack overflow = stack.split(stack.getCount() - limit);

            if (!inventory.add(overflow) && !overflow.isEmpty()) {
                player.drop(overflow, false, true);
            }

            changed = true;
        }

        if (changed) {
            inventory.setChanged();

            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.containerMenu.broadcastChanges();
            }
        }
    }

    /**
     * Immutable, so each countdown step stores a new record.
     */
    private record PendingDimensionPause(ResourceKey<Level> dimension, int remainingTicks) {
    }
}
