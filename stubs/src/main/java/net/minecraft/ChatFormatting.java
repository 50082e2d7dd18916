// Stand-in for the game's ChatFormatting: colours and text styles.
package net.minecraft;

public enum ChatFormatting {
    RED(0xFF5555),
    YELLOW(0xFFFF55),
    GRAY(0xAAAAAA),
    WHITE(0xFFFFFF),
    ITALIC(-1);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
