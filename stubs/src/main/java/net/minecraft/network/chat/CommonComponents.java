// Stand-in for the game's CommonComponents: shared text pieces.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component SPACE = Component.literal(" ");

    private CommonComponents() {
    }
}
