// Stand-in for the game's ChatFormatting: colours and text styles.
package net.minecraft;

public enum ChatFormatting {
    RED,
    YELLOW,
    ITALIC
}
