/*
 * Reads the Umeng app key and channel from the application's manifest meta-data, initialises Umeng
 * analytics with them, then forwards page start and end calls and events to MobclickAgent. init
 * must run first, because it stores the context that the one- and three-argument logEvent
 * overloads pass on, and that context is null until then. The two-argument overload uses the
 * WSActivity instance instead and also writes a UI log line.
 */
package com.mk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.og.ogkit.OGSDKUtils;
import com.og.wsddz.baidu.WSActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class MKUmeng {
	
	private static Context m_context = null;
	
	public static void init(Context context){
		String channel = getUmengChannelID(context);
		String appkey = getUmengAppKey(context);
		m_context = context;
		UMConfigure.setLogEnabled(false);
		// If either manifest value is null or empty, the init overload without key and channel is
		// used; otherwise both are passed explicitly.
		if(channel == null || "".equals(channel) || appkey == null || "".equals(appkey)){
			UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE,"");
		}else{
			UMConfigure.init(context,appkey,channel, UMConfigure.DEVICE_TYPE_PHONE,"");
		}
		
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);  
        UMConfigure.setEncryptEnabled(true);
 
	}
	
	public static void showPage(String name){
		MobclickAgent.onPageStart(name);
	}
	
	public static void hidePage(String name){
		MobclickAgent.onPageEnd(name);
	}
	
	public static void logEvent(String key){
    	MobclickAgent.onEvent(m_context,key);
	}
	
	public static void logEvent(String key,String values){
    	OGSDKUtils.writeUILog("[logEvent]"+key+"/"+values, 1);
    	MobclickAgent.onEvent(WSActivity.getInstance(), key,values);
	}
	public static void logEvent(String key,String keys,String values){
		try{
			Map<String,String> src = new HashMap<String,String>();
			// A result above 0 means there is a comma after the first character. For example, keys
			// "a,b" with values "1,2" gives {a=1, b=2}. If the two counts differ, no pairs are
			// added and the event is sent with an empty map.
			if(keys.indexOf(",")>0){
				String []keylist = keys.split(",");
				String []valuelist = values.split(",");
				if(keylist.length == valuelist.length){
					for (int i=0;i<keylist.length;i++){
						src.put(keylist[i], valuelist[i]);
					}
				}
			}else{
				// Concatenation turns a null values argument into the text "null". A null keys
				// argument has already thrown at indexOf and is caught below.
				src.put(""+keys, ""+values);
			}
			
	    	MobclickAgent.onEvent(m_context,key,src);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
    /**
     * Returns "" when the lookup throws, including when metaData is null, and null when the key is
     * absent. init treats both results as missing.
     */
    private static String getUmengAppKey(Context context) {
        String appkey = "";
        try {
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo =context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appkey = applicationInfo.metaData.getString("UMENG_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appkey;
    }
 
    private static String getUmengChannelID(Context context) {
        String channelId = "";
        try {
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo =context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            channelId = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

}
