// Stand-in for the game's AreaEffectCloud: a cloud that grows by radiusPerTick each tick and harms
// the living entities inside it every 5 ticks until its duration ends.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private float radius = 3.0F;
    private float radiusPerTick;
    private int duration = 600;
    private Entity owner;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= duration) {
            discard();
            return;
        }
        radius += radiusPerTick;
        // The game also waits before its first hit and spaces hits on one entity by a delay.
        if (tickCount % 5 == 0) {
            AABB area = new AABB(getX() - radius, getY() - 1.0D, getZ() - radius, getX() + radius, getY() + 3.0D, getZ() + radius);
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, area, entity -> entity != owner && entity.distanceToSqr(getX(), entity.getY(), getZ()) <= radius * radius)) {
                for (MobEffectInstance effect : effects) {
                    if (effect.getEffect() == MobEffects.HARM) {
                        // Deals the full 6 << amplifier; the game's cloud applies instant effects
                        // at half strength.
                        living.hurt(level().damageSources().magic(), 6 << effect.getAmplifier());
                    } else {
                        living.addEffect(new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier()), this);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + String.format(" radius %.2f", radius);
    }
}
