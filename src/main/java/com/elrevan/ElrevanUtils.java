/*
 * Builds the account-cancellation page URL for the signed-in user from values kept in the
 * OnlyLogin preferences and in the SDK init data.
 */
package com.elrevan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elrevan.utils.WSSharedPreferencesHelper;

public class ElrevanUtils {
    static String testUrl="http://pages.sdkhost.example/web/zx/cancellation-qa.html";
    static String releaseUrl="http://pages.sdkhost.example/web/zx/cancellation.html";

    /**
     * 获取注销地址
     */
    public static String getDeleteAccountUrl(Activity activity) {

        // With no stored user id the method returns an empty string and no page is chosen.
        String userId = WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.USER_ID, "");
        String url = "";
        if (!TextUtils.isEmpty(userId)) {
            // The release page is used only when the active game URL equals the built-in BaseUrl;
            // any override, from the asset or at runtime, selects the QA page.
            if(Config.getGameBaseurl().equals(Config.BaseUrl)){
                url = releaseUrl;
            }else{
                url = testUrl;
            }

            // The user id, channel, last-login value and app id are appended as query parameters
            // exactly as stored.
            url += "?uid=" + userId + "&channelId=" + ElrevanSDK.getInitBean().getChannelId()
                    + "&memberLevel=" + WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.LastLogin, "") + "&appId=" + ElrevanSDK.getInitBean().getApp_id();

        }

        return url;
    }
}
