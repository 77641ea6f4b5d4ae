/*
 * Launch activity: runs MKActivity's setup, then initializes OGSDKUtils and MKUmeng with itself.
 * getInstance casts MKActivity's instance to this class.
 */
package com.og.wsddz.baidu;

import android.os.Bundle;

import com.mk.common.MKActivity;
import com.mk.plugin.MKUmeng;
import com.og.ogkit.OGSDKUtils;

/**
 * 游戏启动的 Activity
 */
public class WSActivity extends MKActivity {
	public static WSActivity getInstance() {
		return (WSActivity) MKActivity.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OGSDKUtils.init(this);
		MKUmeng.init(this);
	}
}
