// Stand-in for the game's NbtAccounter: the size budget for reading NBT (unlimited here).
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
