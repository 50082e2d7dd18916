// Stand-in for the game's DataFixTypes: the kind of data a save file holds (no fixing is done here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    SAVED_DATA_COMMAND_STORAGE
}
