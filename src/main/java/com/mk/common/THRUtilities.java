/*
 * Returns the channel id held in the SDK's init bean.
 */
package com.mk.common;

import com.elrevan.ElrevanSDK;

public class THRUtilities {

	/**
	 * SDK 的渠道号
	 */
	public static String getChannelID() {
		return ElrevanSDK.getInitBean().getChannelId();
	}
}
