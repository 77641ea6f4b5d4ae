/*
 * Static facade the game calls for login, payment, activity lifecycle, ads, WeChat sharing,
 * statistics and permission helpers. Most account and lifecycle calls go to the channel object
 * returned by ThirdBaseInit.getBase(), request-based login calls go to LoginRequestManager, and ad
 * calls go to the AdSdk singleton. Channel payment depends on state shared through preferences:
 * elreVanGetProductList saves the product list under payProductList, and thirdPay later looks
 * products up there, so the list must be fetched before paying. setContext must run before the
 * first getInitBean call, because that call reads the context of the shared instance.
 */
package com.elrevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.elrevan.ad.AdSdk;
import com.elrevan.dot.DotSDK;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.init.common.bean.InitBean;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.init.common.bean.WSThirdPayRequset;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.login.LoginSdk;
import com.elrevan.login.request.LoginRequestManager;
import com.elrevan.share.ShareDestination;
import com.elrevan.share.ShareEntry;
import com.elrevan.share.ShareListener;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.utils.InitUtils;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.elrevan.utils.WSWeChatUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 对外入口
 */
public class ElrevanSDK {
    /**
     * Preference key under which setConfigure saves the customer service number.
     */
    public static final String SERVICE_TEL = "serviceTel";
    private static ElrevanSDK instance;
    /**
     * Manifest configuration, cached after the first getInitBean call.
     */
    private static InitBean initBean;
    /**
     * Last Activity passed to onCreate; it is static so it can be reached without an instance.
     */
    public static Activity mActivity;
    public Context mContext;

    /**
     * Creates the single instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static ElrevanSDK getInstance() {
        if (instance == null) {
            instance = new ElrevanSDK();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * manifest 中的配置, 首次调用时读取
     */
    public static InitBean getInitBean() {
        // Reads the manifest once through InitUtils, using the context from setContext; later
        // calls return the cached bean even if the context changes.
        if (initBean == null) {
            initBean = InitUtils.getIintBeanData(getInstance().mContext);
        }
        return initBean;
    }

    /**
     * Registers the login callback on the current channel object; the next three add methods do
     * the same for logout, exit and payment.
     */
    public void addLoginListener(ElreVanCallBack callBack) {
        ThirdBaseInit.getBase().addLoginListener(callBack);
    }

    public void addLogoutListener(ElreVanCallBack callBack) {
        ThirdBaseInit.getBase().addLogoutListener(callBack);
    }

    public void addExitListener(ElreVanCallBack callBack) {
        ThirdBaseInit.getBase().addExitListener(callBack);
    }

    public void addPayListener(ElreVanCallBack callBack) {
        ThirdBaseInit.getBase().addPayListener(callBack);
    }

    /**
     * 登录界面(渠道登录), 结果回调给登录监听
     */
    public void elreVanLoginShow(Activity activity) {
        ThirdBaseInit.getBase().login(activity);
    }

    /**
     * Forwards to LoginRequestManager; this method and the next four report to the callback passed
     * in, not to a registered listener.
     */
    public void elreVanLogin(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        LoginRequestManager.getInstance().login(activity, showLoading, request, callBack);
    }

    public void elreVanAutoLogin(Activity activity, boolean showLoading, String token, ElreVanCallBack callBack) {
        LoginRequestManager.getInstance().autoLogin(activity, showLoading, token, callBack);
    }

    public void elreVanGetCode(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        LoginRequestManager.getInstance().sendSmsCode(activity, showLoading, request, callBack);
    }

    public void elreVanBindPhone(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        LoginRequestManager.getInstance().bindPhone(activity, showLoading, request, callBack);
    }

    public void beautifulBind(Activity activity, boolean showLoading, ElrevanLoginRequest request, ElreVanCallBack callBack) {
        LoginRequestManager.getInstance().beautifulBind(activity, showLoading, request, callBack);
    }

    public void elreVanLogoutShow(Activity activity) {
        ThirdBaseInit.getBase().logout(activity);
    }

    public void elreVanExit(Activity activity) {
        ThirdBaseInit.getBase().exit(activity);
    }

    /**
     * 支付: LoginSdk 用自己的支付框; 渠道 SDK 先在 SDK 服务器下单, 再由渠道支付, 结果回调给支付监听
     */
    public void elreVanPayShow(Activity activity, WSPayBeanRequest request) {
        // Fetched once so that the instanceof test and the pay call use the same channel object.
        BaseSdk base = ThirdBaseInit.getBase();
        if (base instanceof LoginSdk) {
            base.pay(activity, request);
        } else {
            thirdPay(activity, base, request);
        }
    }

    /**
     * 渠道支付: 在保存的商品列表中找到商品 (productid, 没有时 product_code), 下单 (pay/order), 交给渠道 SDK
     */
    private void thirdPay(final Activity activity, final BaseSdk base, final WSPayBeanRequest request) {
        // Matches on productid when the request carries one, otherwise on product_code. For
        // example, an empty productId with productCode "gold_60" matches the stored item whose
        // product_code is "gold_60".
        boolean byId = !TextUtils.isEmpty(request.getProductId());
        String wanted = byId ? request.getProductId() : request.getProductCode();
        Map<String, Object> found = null;
        // Reads the list that elreVanGetProductList saved under the same preferences name and key;
        // if that list was never fetched, the string is empty and the product is reported missing.
        String stored = WSSharedPreferencesHelper.getInstance(activity, "payProductList", Context.MODE_PRIVATE).get("payProductList", "");
        if (!TextUtils.isEmpty(stored)) {
            for (Map<String, Object> item : WSJsonParser.getList(stored)) {
                // String.valueOf lets numeric and string ids compare as text, and a missing key
                // becomes "null"; the first matching item wins.
                if (String.valueOf(item.get(byId ? "productid" : "product_code")).equals(wanted)) {
                    found = item;
                    break;
                }
            }
        }
        // An unknown product fails through the shared pay callback without any network call.
        if (found == null) {
            WSCallBackUtil.callBack(BaseSdk.elreVanPayCallBack, ResultCode.PayFail, "商品不存在");
            return;
        }
        // Copied into a final local so the anonymous listener can read it.
        final Map<String, Object> product = found;
        // Product id and price come from the stored item, not from the request; uid, payment type
        // and passback come from the request.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", request.getUserID());
        params.put("productid", product.get("productid"));
        params.put("price", product.get("price"));
        params.put("payType", request.getPayMentType());
        params.put("passback", request.getPassback());
        // Posts with a loading indicator; the response data is parsed as a Map that carries the
        // new orderId.
        GameSDKApiNetManager.getInstance().requestPost(activity, "pay/order", true, Map.class, params,
                new SubscriberListener<GameSDKBaseResponse<Map>>() {
                    @Override
                    public void onNext(GameSDKBaseResponse<Map> response) {
                        // A server-side rejection is reported as PayFail with the server's
                        // message, and the channel SDK is not called.
                        if (!response.isOk()) {
                            WSCallBackUtil.callBack(BaseSdk.elreVanPayCallBack, ResultCode.PayFail, response.getMessage());
                            return;
                        }
                        // Builds the channel request from the server order id and the stored
                        // product fields. The price must be a Number or the cast throws, and
                        // intValue truncates it; for example, 6.0 becomes 6.
                        WSThirdPayRequset payRequest = new WSThirdPayRequset();
                        payRequest.setOrderId(String.valueOf(response.getData().get("orderId")));
                        payRequest.setProductId(String.valueOf(product.get("productid")));
                        payRequest.setProductCode(String.valueOf(product.get("product_code")));
                        payRequest.setPayPrice(((Number) product.get("price")).intValue());
                        payRequest.setProductName(String.valueOf(product.get("name")));
                        payRequest.setPassback(request.getPassback());
                        payRequest.setThirdUserId(request.getUserID());
                        // Reached only after a successful order, so each channel payment carries a
                        // server order id.
                        base.pay(activity, payRequest);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures also end as PayFail; String.valueOf turns a
                        // null message into the text "null".
                        WSCallBackUtil.callBack(BaseSdk.elreVanPayCallBack, ResultCode.PayFail, String.valueOf(e.getMessage()));
                    }
                });
    }

    public void elreVanAntiAddiction(Activity activity, ElreVanCallBack callBack) {
        ThirdBaseInit.getBase().antiAddiction(activity, callBack);
    }

    /**
     * 防沉迷剩余时间提示
     * @param time 提前提示的分钟数 5-30
     */
    public void setAntiLeadingListener(int time, ElreVanCallBack callBack) {
        ThirdBaseInit.getBase().setAntiTime(time, callBack);
    }

    // ---- 游戏 Activity 的生命周期 ----

    public static void onCreate(Activity activity) {
        // Saved before delegating, so other code can reach the game's Activity through this static
        // field.
        mActivity = activity;
        ThirdBaseInit.getBase().onCreate(activity);
        // Ad platforms receive onCreate here too. This also lets AdSdk start its reward-video
        // preload if its config has already arrived.
        AdSdk.getInstance().onCreate(activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Only the channel object receives configuration changes; ad platforms are not notified.
        ThirdBaseInit.getBase().onConfigurationChanged(activity, newConfig);
    }

    public static void onStart(Activity activity) {
        ThirdBaseInit.getBase().onStart(activity);
        AdSdk.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        ThirdBaseInit.getBase().onResume(activity);
        AdSdk.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        // Pause, destroy, activity results and permission results go only to the channel object,
        // since AdSdk has no hooks for them.
        ThirdBaseInit.getBase().onPause(activity);
    }

    public static void onStop(Activity activity) {
        ThirdBaseInit.getBase().onStop(activity);
        AdSdk.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        ThirdBaseInit.getBase().onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdBaseInit.getBase().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ThirdBaseInit.getBase().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 获取商品列表, 保存到 payProductList 供支付时查找; 回调 data 的 list 为商品列表
     */
    public void elreVanGetProductList(Activity activity, String uid, boolean showLoading, ElreVanCallBack callBack) {
        // Passes payProductList as the storage name, so a successful response also saves the list
        // that thirdPay searches.
        requestList(activity, "pay/productList", uid, showLoading, "payProductList", callBack);
    }

    /**
     * 获取充值记录; 回调 data 的 list 为该用户的订单
     */
    public void elreVanGetTracker(Activity activity, String uid, boolean showLoading, ElreVanCallBack callBack) {
        // A null storage name means the records are returned but not saved.
        requestList(activity, "pay/tracker", uid, showLoading, null, callBack);
    }

    /**
     * Shared by both list calls. It posts the uid, wraps the returned list under the data key
     * "list" on success, and optionally saves that list to preferences whose name and key are both
     * store.
     */
    private void requestList(final Activity activity, String path, String uid, boolean showLoading,
                             final String store, final ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        GameSDKApiNetManager.getInstance().requestPost(activity, path, showLoading, List.class, params,
                new SubscriberListener<GameSDKBaseResponse<List>>() {
                    @Override
                    public void onNext(GameSDKBaseResponse<List> response) {
                        // Code and message are copied for every response, so a server rejection
                        // reaches the callback with the server's code and with data left null.
                        ElreVanResult result = new ElreVanResult();
                        result.code = response.getCode();
                        result.msg = response.getMessage();
                        if (response.isOk()) {
                            result.data = new HashMap();
                            result.data.put("list", response.getData());
                            if (store != null) {
                                // Saved only on success, so a failed fetch leaves the previously
                                // saved list in place.
                                WSSharedPreferencesHelper.getInstance(activity, store, Context.MODE_PRIVATE).put(store, response.getData());
                            }
                        }
                        callBack.onFinshed(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures become ResultCode.ERROR with the
                        // exception's message.
                        WSCallBackUtil.callBack(callBack, ResultCode.ERROR, String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * 广告初始化 (Application 中): 取广告配置, 创建各广告平台
     */
    public void elreVanAdInit(Application application) {
        AdSdk.getInstance().init(application);
    }

    /**
     * 激励视频: cb 收到展示/点击/播放完成/关闭; 未加载好时回调失败
     */
    public void elreVanAdShow(Activity activity, String pos, String uid, String ext, ElreVanCallBack cb) {
        // AdSdk picks the first platform whose video is loaded; if none is loaded, it fails the
        // callback and starts loading.
        AdSdk.getInstance().showRewardVideo(activity, cb);
    }

    public boolean adIsReady(Activity activity, String pos) {
        // Also starts loading on platforms that are neither loaded nor loading, so polling this
        // method drives preloading.
        return AdSdk.getInstance().isReady(activity);
    }

    /**
     * 开屏: cb 在开屏结束时回调, 没有开屏广告时立即回调
     */
    public void splashScreenShow(Activity activity, ElreVanCallBack cb) {
        // While the ad config is still loading, AdSdk holds the request and shows the splash once
        // the config arrives.
        AdSdk.getInstance().showSplash(activity, cb);
    }

    /**
     * 微信分享: 按类型组装消息, 按目标发到聊天或朋友圈; 结果为微信的应答 (取消等为微信的 errCode)
     */
    public void elreVanShare(Activity activity, ShareDestination destination, ShareEntry entry, ShareListener listener) {
        // The listener hears onStartShare first, before any failure path.
        listener.onStartShare(activity, entry);
        // When no API object is returned, the share ends immediately with ShareNoWechat.
        IWXAPI api = WSWeChatUtil.getApi(activity);
        if (api == null) {
            listener.onShareFail(ResultCode.ShareNoWechat.getCode(), ResultCode.ShareNoWechat.getMsg(), entry);
            return;
        }
        WXMediaMessage.IMediaObject media;
        // Webpage, music and video entries all take their URL from getShareWebUrl, and an image
        // entry wraps the bitmap. Any other type is sent as plain text from getContent.
        switch (entry.getShareType()) {
            case SHARE_WEBPAGE:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = entry.getShareWebUrl();
                media = webpage;
                break;
            case SHARE_IMGAGE:
                media = new WXImageObject(entry.getBitmap());
                break;
            case SHARE_MUSIC:
                WXMusicObject music = new WXMusicObject();
                music.musicUrl = entry.getShareWebUrl();
                media = music;
                break;
            case SHARE_VIDEO:
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = entry.getShareWebUrl();
                media = video;
                break;
            default:
                WXTextObject text = new WXTextObject();
                text.text = entry.getContent();
                media = text;
        }
        // Title and description are set for every type, so a text share carries the content both
        // as text and as description.
        WXMediaMessage message = new WXMediaMessage(media);
        message.title = entry.getTitle();
        message.description = entry.getContent();
        // Whenever a bitmap is present, it also becomes a 150x150 thumbnail, scaled with
        // filtering.
        if (entry.getBitmap() != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(entry.getBitmap(), 150, 150, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // The friend-group destination posts to the timeline; every other destination goes to a
        // single chat.
        req.scene = destination == ShareDestination.SHARE_DEST_FRIEND_GROUP
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The outcome arrives later through Answer. ERR_OK means success; any other errCode, such
        // as a user cancel, is passed on together with WeChat's errStr.
        boolean sent = WSWeChatUtil.send(api, req, new WSWeChatUtil.Answer() {
            @Override
            public void onResp(BaseResp resp) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onShareSuccess(entry);
                } else {
                    listener.onShareFail(resp.errCode, resp.errStr, entry);
                }
            }
        });
        // If send returns false, the failure is reported here with ShareFail.
        if (!sent) {
            listener.onShareFail(ResultCode.ShareFail.getCode(), ResultCode.ShareFail.getMsg(), entry);
        }
    }

    /**
     * 统计: 上报应用启动
     */
    public static void initStatistics(Context context) {
        // Reports the key app_start with the package name as the message; DotSDK adds the uid if
        // one has been set.
        DotSDK.getInstance(context).doDot("app_start", context.getPackageName(), true);
    }

    public static String getVersion() {
        return Config.SDK_VERSIONS + Config.SDK_VERSIONS_VALUE;
    }

    /**
     * 客服电话, 登录界面显示
     */
    public void setConfigure(Activity activity, String serviceTel) {
        // Stored in the default preferences of WSSharedPreferencesHelper under serviceTel.
        WSSharedPreferencesHelper.getInstance(activity).put(SERVICE_TEL, serviceTel);
    }

    /**
     * 打开应用的系统设置页 (权限)
     */
    public void setUpPerission(Activity activity) {
        // Opens the system app-details screen for this package through a package: URI, where the
        // user can change permissions.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * manifest 申请的权限及是否已授予: [{"permission":名称,"granted":true|false}]
     */
    public String getJsonPerission(Activity activity) throws PackageManager.NameNotFoundException {
        // requestedPermissions is null when the manifest requests none; the loop condition then
        // yields an empty list.
        String[] permissions = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            // LinkedHashMap keeps permission before granted in the JSON output.
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("permission", permissions[i]);
            // Reports the app's own grant state; for example, a denied CAMERA permission gives
            // granted false.
            item.put("granted", activity.checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED);
            list.add(item);
        }
        return WSJsonParser.bean2Json(list);
    }
}
