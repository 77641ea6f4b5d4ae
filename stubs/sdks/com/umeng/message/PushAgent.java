/*
 * Stand-in for Umeng's push agent: records the app start and the aliases it is given, and answers each alias.
 */
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    public boolean appStarted;
    /** alias -> type */
    public final Map<String, String> aliases = new LinkedHashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        appStarted = true;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            aliases.put(alias, type);
        }
        callBack.onMessage(ok, ok ? "alias added" : "empty alias");
    }
}
