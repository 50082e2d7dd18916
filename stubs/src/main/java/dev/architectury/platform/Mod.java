// Stand-in for the cross-loader API's Mod: a loaded mod's metadata.
package dev.architectury.platform;

public interface Mod {
    String getModId();

    String getName();

    String getVersion();
}
