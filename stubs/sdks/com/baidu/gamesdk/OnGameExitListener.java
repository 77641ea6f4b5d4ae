/* Stand-in for BDGameSDK's exit listener. */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
