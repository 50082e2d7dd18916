// Stand-in for the cross-loader API's Env: which side is running.
package dev.architectury.utils;

public enum Env {
    CLIENT,
    SERVER
}
