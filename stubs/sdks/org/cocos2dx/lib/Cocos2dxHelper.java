/*
 * Stand-in for the Cocos2d-x engine's helper: keeps the effect and music volumes the game sets.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    private static float effectsVolume = 1f;
    private static float backgroundMusicVolume = 1f;

    public static void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    public static float getEffectsVolume() {
        return effectsVolume;
    }

    public static void setBackgroundMusicVolume(float volume) {
        backgroundMusicVolume = volume;
    }

    public static float getBackgroundMusicVolume() {
        return backgroundMusicVolume;
    }
}
