/*
 * Receives WeChat's response intents. onCreate builds the API with the app id from the SDK's init
 * bean and lets it dispatch the intent to onResp, which hands the response to WSWeChatUtil.
 */
package com.og.wsddz.baidu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elrevan.ElrevanSDK;
import com.elrevan.utils.WSWeChatUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信的应答 (登录授权, 分享, 订阅消息) 回到这里, 交给等待它的请求
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = ElrevanSDK.getInitBean().getWx_app_id();
		WXAPIFactory.createWXAPI(this, appId, true).handleIntent(getIntent(), this);
		// Finishes right after handling, since the activity has no screen of its own.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		WSWeChatUtil.onResp(resp);
	}
}
