package com.og.wsddz.baidu;

import android.os.Bundle;

import com.mk.common.MKActivity;
import com.mk.plugin.MKUmeng;
import com.og.ogkit.OGSDKUtils;

/**
 * 游戏启动的 Activity
 */
public class WSActivity extends MKActivity {
	private static WSActivity instance;

	public static WSActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		OGSDKUtils.init(this);
		MKUmeng.init(this);
	}
}
