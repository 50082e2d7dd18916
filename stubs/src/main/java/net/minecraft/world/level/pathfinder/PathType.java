// Stand-in for the game's PathType: kinds of ground a mob's path can cross.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    WATER,
    WATER_BORDER,
    LAVA,
    DANGER_FIRE,
    DAMAGE_FIRE
}
