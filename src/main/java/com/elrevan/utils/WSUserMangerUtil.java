/*
 * Reads the stored server address from the default preferences.
 */
package com.elrevan.utils;

import com.elrevan.ElrevanSDK;

public class WSUserMangerUtil {
    public static final String CONFIG_GAME_URL = "configGameUrl";

    /**
     * SDK 配置中保存的服务器地址, 没有时为 ""
     */
    public static String getConfigGameUrl() {
        // Without an SDK context, returns "" instead of reading preferences.
        if (ElrevanSDK.getInstance().mContext == null) {
            return "";
        }
        return WSSharedPreferencesHelper.getInstance(ElrevanSDK.getInstance().mContext).get(CONFIG_GAME_URL, "");
    }
}
