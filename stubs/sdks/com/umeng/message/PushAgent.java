/*
 * Stand-in for Umeng's push agent: the app start is taken, and each alias is answered (an empty one is refused).
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = alias != null && !alias.isEmpty();
        callBack.onMessage(ok, ok ? "alias added" : "empty alias");
    }
}
