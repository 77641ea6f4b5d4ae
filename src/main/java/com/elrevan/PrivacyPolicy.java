/*
 * Builds the privacy-policy page URL for the signed-in user, choosing the release or QA page the
 * same way as the cancellation URL but with differently named parameters and no app id.
 */
package com.elrevan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elrevan.utils.WSSharedPreferencesHelper;

public class PrivacyPolicy {
    static String testUrl="http://pages.sdkhost.example/web/ddz/zx/privacy-policy-zx-qa.html";
    static String releaseUrl="http://pages.sdkhost.example/web/ddz/zx/privacy-policy-zx.html";

    /**
     * 获取隐私政策地址
     */
    public static String getPrivacyPolicyUrl(Activity activity){
        // An empty stored user id leaves the result as the empty string.
        String userId = WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.USER_ID, "");
        String url="";
        if (!TextUtils.isEmpty(userId)) {
            // Equal only when no asset or runtime override of the game URL is active, which
            // selects the release page.
            if(Config.getGameBaseurl().equals(Config.BaseUrl)){
                url = releaseUrl;
            }else{
                url = testUrl;
            }

            // The parameter names here are uId and member_level, unlike uid and memberLevel in
            // ElrevanUtils, so the two pages receive different keys.
            url+="?uId=" + userId + "&channelId=" + ElrevanSDK.getInitBean().getChannelId()
                    + "&member_level=" + WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.LastLogin, "") ;

        }
        return url;
    }
}
