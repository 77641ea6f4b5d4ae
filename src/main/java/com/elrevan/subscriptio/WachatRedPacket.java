/*
 * Wraps the red-packet endpoints of the game server. Each public call builds a params map and
 * posts it through the private request method, which passes the server's code, message and data
 * map to the callback. createSubscribe is the one two-step call. It first sends a WeChat
 * subscribe-message request through WSWeChatUtil, and only after the user confirms does it post
 * red/subscribe with the openid from WeChat's answer. intentWechat only launches the WeChat app.
 */
package com.elrevan.subscriptio;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.init.InitChecker;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSWeChatUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信红包: 配置, 是否已绑定, 兑换记录, 订阅消息, 发红包; 回调 data 为服务器返回的数据
 */
public class WachatRedPacket {
    /** 订阅消息的场景值, 微信在应答中带回 */
    private static final int SUBSCRIBE_SCENE = 1;

    public static void getRedConfig(Activity activity, boolean showLoading, ElreVanCallBack callBack) {
        // The config endpoint takes no parameters, so an empty map is posted.
        request(activity, "red/config", new HashMap<String, Object>(), showLoading, callBack);
    }

    public static void isSendRedPacket(Activity activity, String uid, boolean showLoading, ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        request(activity, "red/isSend", params, showLoading, callBack);
    }

    public static void getRedPacketList(Activity activity, String uid, int recodetype, boolean showLoading, ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // The record type is sent as the int given, next to the uid.
        params.put("recodetype", recodetype);
        request(activity, "red/list", params, showLoading, callBack);
    }

    /**
     * 订阅消息: 先经微信一次性订阅 (模板 templateid), 用户确认后以微信应答的 openid 订阅 red/subscribe
     */
    public static void createSubscribe(final Activity activity, String uid, String templateid, final ElreVanCallBack callBack) {
        // getApi returns null when registerApp fails; this is reported as ShareNoWechat with that
        // code's default message.
        IWXAPI api = WSWeChatUtil.getApi(activity);
        if (api == null) {
            WSCallBackUtil.callBack(callBack, ResultCode.ShareNoWechat);
            return;
        }
        // params is final because the answer callback later adds openid to this same map, so uid
        // and templateid set now travel with it.
        final Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("templateid", templateid);
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        // Only the scene and the template are filled here; WSWeChatUtil.send sets the transaction.
        req.scene = SUBSCRIBE_SCENE;
        req.templateID = templateid;
        boolean sent = WSWeChatUtil.send(api, req, new WSWeChatUtil.Answer() {
            @Override
            public void onResp(BaseResp resp) {
                // Any action other than "confirm" ends the flow here with WeChat's errCode and a
                // cancel message, and the server is not called.
                if (!"confirm".equals(((SubscribeMessage.Resp) resp).action)) {
                    InitChecker.sendResult(callBack, resp.errCode, "取消订阅");
                    return;
                }
                // The openid comes from WeChat's response, not from the caller; red/subscribe is
                // then posted without the loading indicator.
                params.put("openid", resp.openId);
                request(activity, "red/subscribe", params, false, callBack);
            }
        });
        // A rejected send has already dropped its waiting answer in WSWeChatUtil, so this ERROR is
        // the only callback for the call.
        if (!sent) {
            WSCallBackUtil.callBack(callBack, ResultCode.ERROR, "订阅失败");
        }
    }

    public static void sendRedPacket(Activity activity, String uid, String token, String nickname, int num,
                                     boolean showLoading, ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("nickname", nickname);
        params.put("num", num);
        request(activity, "red/send", params, showLoading, callBack);
    }

    /**
     * 打开微信, 未安装时提示
     */
    public static void intentWechat(Activity activity) {
        // Asks for the launch intent of the WeChat package; null means it is not installed or has
        // no launchable activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Shared by every endpoint in this class. The result code is the server's own code, not a
     * ResultCode mapping, so callers must check it themselves. Only a thrown network or parsing
     * error is mapped, to ResultCode.ERROR with the exception message.
     */
    private static void request(Activity activity, String path, Map<String, Object> params, boolean showLoading,
                                final ElreVanCallBack callBack) {
        GameSDKApiNetManager.getInstance().requestPost(activity, path, showLoading, Map.class, params,
                new SubscriberListener<GameSDKBaseResponse<Map>>() {
                    @Override
                    public void onNext(GameSDKBaseResponse<Map> response) {
                        ElreVanResult result = new ElreVanResult();
                        result.code = response.getCode();
                        result.msg = response.getMessage();
                        result.data = response.getData();
                        callBack.onFinshed(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        WSCallBackUtil.callBack(callBack, ResultCode.ERROR, String.valueOf(e.getMessage()));
                    }
                });
    }
}
