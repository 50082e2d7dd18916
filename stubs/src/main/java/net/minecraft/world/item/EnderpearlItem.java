// Stand-in for the game's EnderpearlItem: throws a pearl that lands ten blocks ahead.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class EnderpearlItem extends Item {
    public EnderpearlItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Uses the main hand whatever hand is given, unlike the game.
        ItemStack stack = player.getMainHandItem();
        if (!level.isClientSide()) {
            ThrownEnderpearl pearl = EntityType.ENDER_PEARL.create(level);
            pearl.setOwner(player);
            pearl.setPos(player.getX(), player.getY() + 1.5D, player.getZ());
            level.addFreshEntity(pearl);
            double yaw = Math.toRadians(player.getYRot());
            double x = player.getX() - Math.sin(yaw) * 10.0D;
            double z = player.getZ() + Math.cos(yaw) * 10.0D;
            pearl.land(new HitResult(new Vec3(x, level.groundHeight(x, z), z)));
        }
        // Shrinks even in creative, and sets no cooldown, unlike the game.
        stack.shrink(1);
        return InteractionResultHolder.success(stack);
    }
}
