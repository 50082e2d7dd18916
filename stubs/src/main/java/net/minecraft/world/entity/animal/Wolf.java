// Stand-in for the game's Wolf: fed a bone, it is tamed by the player.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal implements NeutralMob {

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.add(new MeleeAttackGoal(this, 1.0D));
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getMainHandItem();
        if (!held.is(Items.BONE) || isTame() || getTarget() != null) {
            return InteractionResult.PASS;
        }
        held.shrink(1);
        // Taming always succeeds here; in the game a bone tames a wild wolf only about one time in
        // three.
        tame(player);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void setPersistentAngerTarget(UUID target) {
    }

    @Override
    public void startPersistentAngerTimer() {
    }
}
