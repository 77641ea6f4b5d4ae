/*
 * Forwards a user ID and named events to the DotSDK instance obtained for the current MKActivity,
 * through static methods that need no prior setup call.
 */
package com.mk.plugin;

import android.content.Context;

import com.mk.common.MKActivity;
import com.elrevan.dot.DotSDK;

public class ElrevanReport {
	
	private static Context m_context = null;
	
	public static void logSetUid(String uid){
		DotSDK.getInstance(MKActivity.getInstance()).setUserId(uid);
	}
	
	public static void logEvent(String key, String msg , boolean allowModifyConnected){
    	DotSDK.getInstance(MKActivity.getInstance()).doDot(key, msg, allowModifyConnected);
	}

}
