// Stand-in for the game's EntityType: how to create an entity and its default attributes.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, false, 20, 1);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, false, 20, 3);
    public static final EntityType<Drowned> DROWNED = register("drowned", Drowned::new, false, 20, 3);
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = register("zombified_piglin", ZombifiedPiglin::new, true, 20, 5);
    public static final EntityType<Monster> SKELETON = register("skeleton", Monster::new, false, 20, 2);
    public static final EntityType<Monster> WITHER_SKELETON = register("wither_skeleton", Monster::new, true, 20, 4);
    public static final EntityType<Monster> SPIDER = register("spider", Monster::new, false, 16, 2);
    public static final EntityType<CaveSpider> CAVE_SPIDER = register("cave_spider", CaveSpider::new, false, 12, 2);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, false, 20, 0);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, false, 40, 7);
    public static final EntityType<Endermite> ENDERMITE = register("endermite", Endermite::new, false, 8, 2);
    public static final EntityType<Blaze> BLAZE = register("blaze", Blaze::new, true, 20, 6);
    public static final EntityType<Shulker> SHULKER = register("shulker", Shulker::new, false, 30, 0);
    public static final EntityType<Monster> GUARDIAN = register("guardian", Monster::new, false, 30, 6);
    public static final EntityType<Monster> ELDER_GUARDIAN = register("elder_guardian", Monster::new, false, 80, 8);
    public static final EntityType<Warden> WARDEN = register("warden", Warden::new, false, 500, 30);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, true, 300, 0);
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, true, 200, 10);
    public static final EntityType<EndCrystal> END_CRYSTAL = register("end_crystal", EndCrystal::new, true, 0, 0);
    public static final EntityType<Piglin> PIGLIN = register("piglin", Piglin::new, false, 16, 5);
    public static final EntityType<PathfinderMob> STRIDER = register("strider", PathfinderMob::new, true, 20, 0);
    public static final EntityType<PathfinderMob> AXOLOTL = register("axolotl", PathfinderMob::new, false, 14, 2);
    public static final EntityType<PathfinderMob> TURTLE = register("turtle", PathfinderMob::new, false, 30, 0);
    public static final EntityType<WaterAnimal> COD = register("cod", WaterAnimal::new, false, 3, 0);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, false, 0, 0);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, false, 20, 0);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = register("wandering_trader", WanderingTrader::new, false, 20, 0);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, false, 8, 4);
    public static final EntityType<Boat> BOAT = register("boat", Boat::new, false, 0, 0);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, false, 0, 0);
    public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", FishingHook::new, false, 0, 0);
    public static final EntityType<DragonFireball> DRAGON_FIREBALL = register("dragon_fireball", DragonFireball::new, false, 0, 0);
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud", AreaEffectCloud::new, false, 0, 0);
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = register("ender_pearl", ThrownEnderpearl::new, false, 0, 0);

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final boolean fireImmune;
    private final Map<Holder<Attribute>, Double> defaults = new LinkedHashMap<>();

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, boolean fireImmune) {
        this.name = name;
        this.factory = factory;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory, boolean fireImmune, double health, double damage) {
        EntityType<T> type = new EntityType<>(name, factory, fireImmune);
        // Each type here, even item, boat and arrow, gets exactly a max-health and an
        // attack-damage default stored on the type itself, while the game keeps defaults in
        // DefaultAttributes for living types only and gives them more, such as a zombie's armour
        // and movement speed.
        type.defaults.put(Attributes.MAX_HEALTH, health);
        type.defaults.put(Attributes.ATTACK_DAMAGE, damage);
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
    }

    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public String getName() {
        return name;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public Map<Holder<Attribute>, Double> defaultAttributes() {
        return defaults;
    }

    public static EntityType<?> byName(String name) {
        return BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(name));
    }
}
