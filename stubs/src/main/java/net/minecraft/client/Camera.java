// Stand-in for the game's Camera.
package net.minecraft.client;

/**
 * Empty here; the game's Camera tracks position and rotation.
 */
public class Camera {
}
