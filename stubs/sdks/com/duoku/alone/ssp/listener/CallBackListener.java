/* Stand-in for the DuoKu ad SDK's video listener (com.duoku.alone.ssp.listener.CallBackListener). */
package com.duoku.alone.ssp.listener;

public interface CallBackListener {
    void onReady();

    void onComplete();

    /** type 1: closed; other types: clicked */
    void onClick(int type);

    void onFailMsg(String msg);
}
