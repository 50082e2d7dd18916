// Stand-in for the game's ReloadableServerResources: the data packs' contents (none here).
package net.minecraft.server;

public class ReloadableServerResources {
}
