package com.elrevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elrevan.ad.AdSdk;
import com.elrevan.init.common.bean.InitBean;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.utils.InitUtils;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSSharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 对外入口
 */
public class ElrevanSDK {
    private static ElrevanSDK instance;
    private static InitBean initBean;
    public static Activity mActivity;
    public Context mContext;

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
        if (initBean == null) {
            initBean = InitUtils.getIintBeanData(getInstance().mContext);
        }
        return initBean;
    }

    /**
     * 获取商品列表, 保存到 payProductList 供支付时查找; 回调 data 的 list 为商品列表
     */
    public void elreVanGetProductList(Activity activity, String uid, boolean showLoading, ElreVanCallBack callBack) {
        requestList(activity, "pay/productList", uid, showLoading, "payProductList", callBack);
    }

    /**
     * 获取充值记录; 回调 data 的 list 为该用户的订单
     */
    public void elreVanGetTracker(Activity activity, String uid, boolean showLoading, ElreVanCallBack callBack) {
        requestList(activity, "pay/tracker", uid, showLoading, null, callBack);
    }

    private void requestList(final Activity activity, String path, String uid, boolean showLoading,
                             final String store, final ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        GameSDKApiNetManager.getInstance().requestPost(activity, path, showLoading, List.class, params,
                new SubscriberListener<GameSDKBaseResponse<List>>() {
                    @Override
                    public void onNext(GameSDKBaseResponse<List> response) {
                        ElreVanResult result = new ElreVanResult();
                        result.code = response.getCode();
                        result.msg = response.getMessage();
                        if (response.isOk()) {
                            result.data = new HashMap();
                            result.data.put("list", response.getData());
                            if (store != null) {
                                WSSharedPreferencesHelper.getInstance(activity, store, 0).put(store, response.getData());
                            }
                        }
                        callBack.onFinshed(result);
                    }

                    @Override
                    public void onError(Throwable e) {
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
        AdSdk.getInstance().showRewardVideo(activity, cb);
    }

    public boolean adIsReady(Activity activity, String pos) {
        return AdSdk.getInstance().isReady(activity);
    }

    /**
     * 开屏: cb 在开屏结束时回调, 没有开屏广告时立即回调
     */
    public void splashScreenShow(Activity activity, ElreVanCallBack cb) {
        AdSdk.getInstance().showSplash(activity, cb);
    }
}
