/*
 * Entry point for account requests. Each call ends in request, which posts the params to the SDK
 * server with the reply data read as a Map and handled by userListener. QQ and WeChat logins first
 * run their own sign-in to add openid or code. userListener saves the user when the reply is 200
 * with a user id, and may open the real-name dialog. It always forwards code, message and data to
 * the callback, and it turns network or parse failures into code -3. Bean requests become maps
 * through WSUtils.objectToMap, and a reflection failure there is reported as ERROR.
 */
package com.elrevan.login.request;

import android.app.Activity;
import android.content.Context;

import com.elrevan.Config;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.init.InitChecker;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.login.hepler.WSQQLoginHelper;
import com.elrevan.realname.RealNameDialog;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.elrevan.utils.WSUtils;
import com.elrevan.utils.WSWeChatUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号请求(user/*): 用户应答保存后回调 200 与用户数据, 错误应答回调服务器的 code 与 message
 */
public class LoginRequestManager {
    private static LoginRequestManager instance;

    /**
     * The instance holds no fields, so every call is independent of the others.
     */
    public static LoginRequestManager getInstance() {
        if (instance == null) {
            instance = new LoginRequestManager();
        }
        return instance;
    }

    /**
     * member_level: 1 手机验证码, 3 游客, 4 微信(先经微信授权取 code), 6 QQ(先经 QQ 登录取 openid)
     */
    public void login(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        // Levels are compared as strings, so a null level falls through to the plain user/login
        // post.
        if ("6".equals(request.getMember_level())) {
            WSQQLoginHelper.login(activity, showLoading, request, callBack);
        } else if ("4".equals(request.getMember_level())) {
            weChatLogin(activity, showLoading, request, callBack);
        } else {
            post(activity, "user/login", showLoading, request, callBack);
        }
    }

    /**
     * 微信登录: 微信授权 (snsapi_userinfo) 的 code 与 member_level 4 一起登录 user/login; 取消或拒绝时回调微信的 errCode
     */
    private void weChatLogin(final Activity activity, final boolean showLoading, ElrevanLoginRequest request,
                             final ElreVanCallBack callBack) {
        // A null API ends the login with ShareNoWechat before any auth starts.
        IWXAPI api = WSWeChatUtil.getApi(activity);
        if (api == null) {
            InitChecker.sendResult(callBack, ResultCode.ShareNoWechat.getCode(), ResultCode.ShareNoWechat.getMsg());
            return;
        }
        final Map<String, Object> params;
        try {
            // Converted before auth, so a reflection failure is reported at once and the WeChat
            // answer only has to add the code.
            params = WSUtils.objectToMap(request);
        } catch (IllegalAccessException e) {
            InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), e.toString());
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        boolean sent = WSWeChatUtil.send(api, req, new WSWeChatUtil.Answer() {
            @Override
            public void onResp(BaseResp resp) {
                // A cancel or denial passes WeChat's own errCode to the callback with a fixed
                // message.
                if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    InitChecker.sendResult(callBack, resp.errCode, "微信授权失败");
                    return;
                }
                // The auth code joins the request fields, member_level 4 included, before the
                // user/login post.
                params.put("code", ((SendAuth.Resp) resp).code);
                request(activity, "user/login", showLoading, params, callBack);
            }
        });
        // If WeChat does not accept the auth request, the failure is reported here as ERROR.
        if (!sent) {
            InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), "微信授权失败");
        }
    }

    /**
     * Only the token is sent, under the Config.TOKEN key, plus the system fields that
     * GameSDKApiNetManager adds.
     */
    public void autoLogin(Activity activity, boolean showLoading, String token, ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put(Config.TOKEN, token);
        request(activity, "user/autoLogin", showLoading, params, callBack);
    }

    public void sendSmsCode(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        post(activity, "user/sendCode", showLoading, request, callBack);
    }

    public void bindPhone(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        post(activity, "user/bindPhone", showLoading, request, callBack);
    }

    /**
     * 靓号绑定: bindType 0 为手机号加验证码, 其它用 token; exchangeCode 为兑换码
     */
    public void beautifulBind(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        post(activity, "user/beautifulBind", showLoading, request, callBack);
    }

    private void post(Context context, String path, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        try {
            // objectToMap reads the bean's fields by reflection. IllegalAccessException ends the
            // call with ERROR and sends no request.
            request(context, path, showLoading, WSUtils.objectToMap(request), callBack);
        } catch (IllegalAccessException e) {
            InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), e.toString());
        }
    }

    public void request(Context context, String path, boolean showLoading, Map params, ElreVanCallBack callBack) {
        // Map.class makes the reply data a Map, with whole numbers read as Long by
        // WSJsonParser.GSON.
        GameSDKApiNetManager.getInstance().requestPost(context, path, showLoading, Map.class, params,
                userListener(context, callBack));
    }

    /**
     * 应答中有用户时保存 token, weuser_id, 登录方式与昵称, 未实名时打开实名认证框
     */
    public static SubscriberListener<GameSDKBaseResponse<Map>> userListener(final Context context, final ElreVanCallBack callBack) {
        return new SubscriberListener<GameSDKBaseResponse<Map>>() {
            @Override
            public void onNext(GameSDKBaseResponse<Map> response) {
                Map user = response.getData();
                // Stores only on success with a user id present. Other replies, e.g. a 200 whose
                // data has no user id, still reach the callback but store nothing.
                if (response.isOk() && user != null && user.containsKey(Config.USER_ID)) {
                    WSSharedPreferencesHelper preferences = WSSharedPreferencesHelper.getInstance(context, Config.OnlyLogin, Context.MODE_PRIVATE);
                    // The reply is read with the same keys used for storage, so the server's
                    // token, user id and nickname field names must equal Config.TOKEN,
                    // Config.USER_ID and Config.NICK_NAME.
                    preferences.put(Config.TOKEN, user.get(Config.TOKEN));
                    preferences.put(Config.USER_ID, user.get(Config.USER_ID));
                    preferences.put(Config.LastLogin, user.get("member_level"));
                    preferences.put(Config.NICK_NAME, user.get(Config.NICK_NAME));
                    // An absent realName becomes the text null, which parses to no map and so
                    // opens the dialog. For isReal, both the string "true" and a boolean true
                    // pass, as in {"isReal":"true","isAdult":1}. Anything else opens the real-name
                    // dialog, but only when the context is an Activity.
                    Map realName = WSJsonParser.getMapFromJson(String.valueOf(user.get("realName")));
                    if (context instanceof Activity && (realName == null || !"true".equals(String.valueOf(realName.get("isReal"))))) {
                        new RealNameDialog((Activity) context).show();
                    }
                }
                // The callback gets the server's own code and message, so a non-200 reply arrives
                // with the server's code rather than a fixed one.
                ElreVanResult result = new ElreVanResult();
                result.code = response.getCode();
                result.msg = response.getMessage();
                result.data = user;
                if (callBack != null) {
                    callBack.onFinshed(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network, HTTP and parse failures all become -3 after the default logging.
                InitChecker.sendResult(callBack, -3, "通信错误");
            }
        };
    }
}
