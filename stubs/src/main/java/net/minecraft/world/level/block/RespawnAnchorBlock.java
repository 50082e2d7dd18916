// Stand-in for the game's RespawnAnchorBlock.
package net.minecraft.world.level.block;

public class RespawnAnchorBlock extends Block {
    public RespawnAnchorBlock() {
        super(true, "pickaxe", 3);
    }
}
