// Stand-in for the game's Piglin: takes a gold ingot, admires it for six seconds, then barters.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Piglin extends Monster {
    int admiringTicks;

    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Always reads the main hand and ignores hand, unlike the game, which uses the hand given.
        ItemStack held = player.getMainHandItem();
        if (!held.is(Items.GOLD_INGOT) || admiringTicks > 0) {
            return InteractionResult.PASS;
        }
        held.shrink(1);
        admiringTicks = 120;
        return InteractionResult.SUCCESS;
    }

    @Override
    public void tick() {
        super.tick();
        if (admiringTicks > 0 && --admiringTicks == 0 && !level().isClientSide()) {
            PiglinAi.stopHoldingMainHandItem(this, true);
        }
    }
}
