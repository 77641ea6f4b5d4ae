/*
 * Holds the preference keys, version strings and platform constants that the SDK shares. It also
 * resolves the server base URL and the log switch from the bundled asset
 * elrevan/ws_sdk_config.json. IS_OPEN_LOG and Game_BaseUrl are computed once, when the class first
 * loads, through ElrevanSDK.getInstance().mContext, so that context should be set before Config is
 * first touched. Later changes to the asset have no effect. getGameBaseurl adds a runtime layer on
 * top, where a non-empty URL from WSUserMangerUtil wins over the value fixed at load time.
 */
package com.elrevan;

import android.text.TextUtils;

import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.utils.WSUserMangerUtil;
import com.elrevan.utils.WSUtils;

import java.util.Map;

public class Config {

    public static final String NICK_NAME = "nickName";// 用户nickName
    public static final String TOKEN = "token";// 登陆tokens
    public static final String USER_ID = "weuser_id";//用户id
    public static final String SDK_VERSIONS = "ANDROID_";//sdk 版本
    public static final String SDK_VERSIONS_VALUE = "4.0.4";//sdk 版本值
    public static final String PLATFORM_ID = "10";
    public static final String OnlyLogin = "OnlyLogin";
    public static final String LastLogin = "lastLogin";
    public static final String SYS_TYPE = "0";//0=android
    public static final String APP_VERSIONS_VALUE = "1.0.0";

    /**
     * Read once at class load, and stays false when the asset is missing, unparsable or lacks the
     * key.
     */
    public static boolean IS_OPEN_LOG = getLogConfig();
    public static boolean IS_OPEN_Notify = true;//通知开启

    //正式环境
    public static final String BaseUrl = "http://api.sdkhost.example";//生产环境正式服
    /**
     * Falls back to BaseUrl when the asset has no non-empty "BaseUrl" entry; callers compare
     * against BaseUrl to tell the production setup from any override.
     */
    public static final String Game_BaseUrl = getBaseUrl();//default

    public static final String getGameBaseurl(){
        // Checked on every call, so a URL stored after startup takes effect at once without
        // reloading Config.
        String gameUrl= WSUserMangerUtil.getConfigGameUrl();
        if(!TextUtils.isEmpty(gameUrl)){
            return gameUrl;
        }else{
            return Game_BaseUrl;
        }
    }

    public static final String getBaseUrl(){
        String urlJson= WSUtils.getFromAssets(ElrevanSDK.getInstance().mContext,"elrevan/ws_sdk_config.json");
        String url=BaseUrl;

        if(!TextUtils.isEmpty(urlJson)){
            Map<String,Object> map=WSJsonParser.getMapForJson(urlJson);
            if(map!=null&&map.size()>0){
                try {
                    if(map.containsKey("BaseUrl")){
                        // A non-string value throws ClassCastException, which the catch below
                        // swallows, leaving the default BaseUrl in place.
                        String config_url= (String) map.get("BaseUrl");
                        if(!TextUtils.isEmpty(config_url)){
                            url=config_url;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }

        return url;

    }

    public static final boolean getLogConfig(){
        String urlJson= WSUtils.getFromAssets(ElrevanSDK.getInstance().mContext,"elrevan/ws_sdk_config.json");
        boolean isLog=false;
        if(!TextUtils.isEmpty(urlJson)){
            Map<String,Object> map=WSJsonParser.getMapForJson(urlJson);
            if(map!=null&&map.size()>0){
                try {
                    if(map.containsKey("IS_OPEN_LOG")){
                        // A non-Boolean value throws ClassCastException and a null value throws
                        // NullPointerException on unboxing; both are caught, so logging stays off.
                        boolean config_isLog=(Boolean) (map.get("IS_OPEN_LOG"));
                        if(config_isLog){
                            isLog=true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }

        return isLog;
    }

}
