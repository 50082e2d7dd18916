// Stand-in for the game's DifficultyInstance: the difficulty that applies at a place and time.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty, long levelTime) {
}
