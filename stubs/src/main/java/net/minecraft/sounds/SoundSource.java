// Stand-in for the game's SoundSource: the volume category of a sound.
package net.minecraft.sounds;

/**
 * Has only some of the game's categories.
 */
public enum SoundSource {
    MASTER,
    RECORDS,
    HOSTILE,
    PLAYERS
}
