package com.elrevan.subscriptio;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信红包: 配置, 是否已绑定, 兑换记录, 订阅消息, 发红包; 回调 data 为服务器返回的数据
 */
public class WachatRedPacket {

    public static void getRedConfig(Activity activity, boolean showLoading, ElreVanCallBack callBack) {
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
        params.put("recodetype", recodetype);
        request(activity, "red/list", params, showLoading, callBack);
    }

    public static void createSubscribe(Activity activity, String uid, String templateid, ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("templateid", templateid);
        request(activity, "red/subscribe", params, false, callBack);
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
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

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
