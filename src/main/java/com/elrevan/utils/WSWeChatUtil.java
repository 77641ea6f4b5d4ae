/*
 * Matches WeChat answers to their requests. send gives each request a transaction "ws1", "ws2",
 * and so on, and keeps its Answer in waiting until onResp removes and calls it. An answer whose
 * transaction is not waiting is ignored, and all of this state is static for the process.
 */
package com.elrevan.utils;

import android.content.Context;

import com.elrevan.ElrevanSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信请求: 发出后等待微信经 WXEntryActivity 送回的应答, 按 transaction 交给发出请求的一方
 */
public class WSWeChatUtil {
    public interface Answer {
        void onResp(BaseResp resp);
    }

    private static final Map<String, Answer> waiting = new HashMap<>();
    private static int transactions;

    /**
     * 以 manifest 的 WX_APP_ID 注册的微信接口; 未安装微信时为 null
     */
    public static IWXAPI getApi(Context context) {
        // Uses the app id from ElrevanSDK.getInitBean, and returns null when registerApp fails.
        String appId = ElrevanSDK.getInitBean().getWx_app_id();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        return api.registerApp(appId) ? api : null;
    }

    /**
     * 发出请求, 微信的应答交给 answer; 微信拒绝请求时返回 false
     */
    public static boolean send(IWXAPI api, BaseReq req, Answer answer) {
        // The counter lives only in memory, so numbering restarts with the process.
        req.transaction = "ws" + (++transactions);
        waiting.put(req.transaction, answer);
        if (api.sendReq(req)) {
            return true;
        }
        // A rejected request drops its answer, so that answer is never called.
        waiting.remove(req.transaction);
        return false;
    }

    /**
     * WXEntryActivity 收到的微信应答
     */
    public static void onResp(BaseResp resp) {
        // remove makes each answer run at most once.
        Answer answer = waiting.remove(resp.transaction);
        if (answer != null) {
            answer.onResp(resp);
        }
    }
}
