/*
 * Stand-in for the Cocos2d-x engine's helper: takes the effect and music volumes the game sets (there is no audio here).
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void setEffectsVolume(float volume) {
    }

    public static void setBackgroundMusicVolume(float volume) {
    }
}
