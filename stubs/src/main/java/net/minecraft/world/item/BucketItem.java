// Stand-in for the game's BucketItem: pours its fluid against the face it is used on.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BucketItem extends Item {
    private final Block content;

    public BucketItem(Block content, Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        // An empty bucket picks nothing up here; the game fills it from a fluid source block.
        if (content == null || !context.getLevel().getBlockState(pos).isAir()) {
            return InteractionResult.PASS;
        }
        context.getLevel().setBlock(pos, content.defaultBlockState(), 11);
        context.getPlayer().getInventory().setItem(context.getPlayer().getInventory().selected, new ItemStack(Items.BUCKET));
        return InteractionResult.SUCCESS;
    }
}
