// Stand-in for the game's FishingRodItem: casts a hook; used again, reels it in.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack rod = player.getMainHandItem();
        if (player.fishing != null) {
            // Main hand only; the game wears the rod in the hand used.
            rod.hurtAndBreak(player.fishing.retrieve(rod), player, EquipmentSlot.MAINHAND);
            player.fishing = null;
        } else if (!level.isClientSide()) {
            FishingHook hook = EntityType.FISHING_BOBBER.create(level);
            hook.setOwner(player);
            // Five blocks along z, not cast where the player looks.
            hook.setPos(player.getX(), player.getY(), player.getZ() + 5.0D);
            level.addFreshEntity(hook);
            player.fishing = hook;
        }
        return InteractionResultHolder.success(rod);
    }
}
