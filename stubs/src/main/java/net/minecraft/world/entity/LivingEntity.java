// Stand-in for the game's LivingEntity: health, attributes, armour, effects, equipment, air, damage and death.
package net.minecraft.world.entity;

import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    protected int deathTime;
    protected final RandomSource random = RandomSource.create();
    protected ItemStack useItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> attribute : List.of(Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.KNOCKBACK_RESISTANCE, Attributes.MOVEMENT_SPEED)) {
            attributes.put(attribute, new AttributeInstance(attribute.value().defaultValue()));
        }
        type.defaultAttributes().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(value)));
        health = getMaxHealth();
    }

    protected void addAttribute(Holder<Attribute> attribute, double baseValue) {
        attributes.put(attribute, new AttributeInstance(baseValue));
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().defaultValue() : instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public RandomSource getRandom() {
        return random;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        if (slot.isArmor()) {
            // The game applies armour from an item's attribute modifiers when it next checks
            // equipment during a tick, while this stub at once sets one armour modifier per slot
            // from the item's armour value.
            AttributeInstance armor = getAttribute(Attributes.ARMOR);
            ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + slot.getName());
            armor.removeModifier(id);
            if (!stack.isEmpty() && stack.getItem().getArmorValue() > 0) {
                armor.addTransientModifier(new AttributeModifier(id, stack.getItem().getArmorValue(), AttributeModifier.Operation.ADD_VALUE));
            }
        }
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean isBlocking() {
        return useItem.is(Items.SHIELD);
    }

    /**
     * A raised shield stops damage that an entity dealt.
     */
    public boolean isDamageSourceBlocked(DamageSource source) {
        // The game also requires the source to be in front of the entity, while here a raised
        // shield blocks a hit from any side.
        return isBlocking() && source.getDirectEntity() != null && !source.is(DamageTypeTags.BYPASSES_ARMOR);
    }

    protected void hurtCurrentlyUsedShield(float damage) {
    }

    /**
     * Ignored here, while the game records the player and a timer that decide whether player-only
     * loot and experience drop.
     */
    public void setLastHurtByPlayer(Player player) {
    }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return activeEffects;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public final boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /**
     * A stronger or longer instance replaces the current one of the same effect.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        // The game keeps a weaker but longer instance as a hidden effect to resume later and
        // applies the effect's attribute modifiers, while here the weaker one is dropped and
        // effects change no attributes.
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current != null && current.getAmplifier() > effect.getAmplifier()) {
            return false;
        }
        if (current != null && current.getAmplifier() == effect.getAmplifier() && !effect.isInfiniteDuration()
                && (current.isInfiniteDuration() || current.getDuration() >= effect.getDuration())) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    protected boolean isInvulnerableTo(DamageSource source) {
        return isRemoved()
                || isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                || source.is(DamageTypeTags.IS_FIRE) && fireImmune();
    }

    /**
     * Armour absorbs damage as the game's CombatRules do without toughness; an attacker knocks the
     * victim back.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isInvulnerableTo(source) || isDeadOrDying()) {
            return false;
        }
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            hurtCurrentlyUsedShield(amount);
            return false;
        }
        // Unlike the game, there is no invulnerability window after a hit, and Resistance,
        // absorption and enchantment protection don't lower the damage.
        float damage = amount;
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = getArmorValue();
            float absorbed = Math.max(armor * 0.2F, Math.min(20.0F, armor - damage / 2.0F));
            damage = damage * (1.0F - absorbed / 25.0F);
        }
        Entity attacker = source.getEntity();
        if (attacker != null && attacker != this) {
            knockback(0.4D, attacker.getX() - getX(), attacker.getZ() - getZ());
        }
        setHealth(health - damage);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void knockback(double strength, double dx, double dz) {
        strength *= 1.0D - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        double length = Math.sqrt(dx * dx + dz * dz);
        if (strength <= 0.0D || length < 1.0E-5D) {
            return;
        }
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(new Vec3(
                motion.x() / 2.0D - dx / length * strength,
                onGround() ? Math.min(0.4D, motion.y() / 2.0D + strength) : motion.y(),
                motion.z() / 2.0D - dz / length * strength));
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) {
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
        }
    }

    public boolean isDead() {
        return dead;
    }

    protected void resetDeath() {
        dead = false;
        deathTime = 0;
        activeEffects.clear();
        setHealth(getMaxHealth());
        setRemainingFireTicks(0);
        setAirSupply(getMaxAirSupply());
        fallDistance = 0.0F;
        setDeltaMovement(Vec3.ZERO);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // The game drops a mob's equipment only by per-slot drop chances and checks the doMobLoot
        // rule, while here every equipped stack and the loot table's items always drop.
        List<ItemStack> drops = new ArrayList<>(equipment.values());
        LootTable table = BuiltInLootTables.forEntity(getType());
        if (table != null) {
            drops.addAll(table.getRandomItems(random));
        }
        for (ItemStack drop : drops) {
            if (!drop.isEmpty()) {
                level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), drop.copy()));
            }
        }
        equipment.clear();
    }

    public boolean isAffectedByFluids() {
        return true;
    }

    protected int decreaseAirSupply(int airSupply) {
        // The game sometimes skips the loss with Respiration, while here air always falls by one.
        return airSupply - 1;
    }

    protected int increaseAirSupply(int airSupply) {
        return Math.min(airSupply + 4, getMaxAirSupply());
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (!isAlive() || level().isClientSide()) {
            return;
        }
        // The game also spares entities that breathe underwater or have Water Breathing, while
        // here any entity with its eyes in water runs decreaseAirSupply.
        if (isEyeInWater()) {
            setAirSupply(decreaseAirSupply(getAirSupply()));
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurt(level().damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(increaseAirSupply(getAirSupply()));
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        tickEffects();
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        aiStep();
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !(this instanceof Player)) {
            remove(RemovalReason.KILLED);
        }
    }

    /**
     * Wither and poison hurt, hunger tires, regeneration heals, at the game's intervals; run-out effects are
     * removed.
     */
    protected void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            int amplifier = effect.getAmplifier();
            // The game times these ticks by the effect's remaining duration, while here they
            // follow the entity's tickCount.
            if (effect.getEffect() == MobEffects.WITHER && tickCount % Math.max(1, 40 >> amplifier) == 0) {
                hurt(level().damageSources().wither(), 1.0F);
            } else if (effect.getEffect() == MobEffects.POISON && tickCount % Math.max(1, 25 >> amplifier) == 0 && health > 1.0F) {
                hurt(level().damageSources().magic(), 1.0F);
            } else if (effect.getEffect() == MobEffects.HUNGER && this instanceof Player player) {
                player.getFoodData().addExhaustion(0.005F * (amplifier + 1));
            } else if (effect.getEffect() == MobEffects.REGENERATION && tickCount % Math.max(1, 50 >> amplifier) == 0) {
                heal(1.0F);
            }
            if (!effect.tick()) {
                activeEffects.remove(effect.getEffect());
            }
        }
    }

    public void aiStep() {
        travel();
    }

    protected void travel() {
        if (isInWater() && isAffectedByFluids()) {
            setDeltaMovement(getDeltaMovement().scale(0.8D));
        }
        move();
    }
}
