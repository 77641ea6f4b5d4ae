/* Stand-in for the DuoKu ad SDK's init listener (com.duoku.alone.ssp.listener.InitListener). */
package com.duoku.alone.ssp.listener;

public interface InitListener {
    /** code 0: success */
    void onBack(int code, String desc);
}
