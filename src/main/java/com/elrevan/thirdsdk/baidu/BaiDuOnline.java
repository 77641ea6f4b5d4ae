/*
 * Adapts the BaseSdk contract to BDGameSDK: the application-level init runs through reflection,
 * the SDK init runs in onCreate, and payment, logout, exit and lifecycle calls are forwarded.
 * Results reach the game only through the callback fields inherited from BaseSdk, each reporting a
 * ResultCode. The two listeners, for account switch and session invalidation, are registered only
 * after onCreate's init answers 0. Both listeners report LogoutSwitch through
 * elreVanLogoutCallBack. After a successful switch, a new third-party login starts with the SDK's
 * uid, and its result goes to elreVanLoginCallBack.
 */
package com.elrevan.thirdsdk.baidu;

import android.app.Activity;
import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.elrevan.init.common.bean.WSThirdPayRequset;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.thirdsdk.ThirdSdk;
import com.elrevan.thirdsdk.utils.ThirdInfo;
import com.elrevan.thirdsdk.utils.ThirdInit;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSLog;

import java.lang.reflect.Method;

public class BaiDuOnline extends BaseSdk {

    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
        try {
            // Looks up BDGameSDK by name and calls initApplication(Application) with a null
            // target, which works only for a static method. Any failure, such as a missing class
            // or method or an exception from the call, is caught and printed, so application
            // start-up carries on without this step.
            Class<?> sdkClass = Class.forName("com.baidu.gamesdk.BDGameSDK");
            Method method = sdkClass.getMethod("initApplication", Application.class);
            method.invoke(null, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity) {

    }

    @Override
    public void pay(final Activity activity, WSThirdPayRequset wsThirdPayRequset) {
        super.pay(activity, wsThirdPayRequset);
        PayOrderInfo payOrderInfo = buildOrderInfo(wsThirdPayRequset);
        if (payOrderInfo != null) {
            // The third argument is passed as null. The result arrives later in onResponse, and
            // each result code is turned into exactly one pay callback.
            BDGameSDK.pay(activity, payOrderInfo, null, new IResponse<PayOrderInfo>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                    // The game sees only three outcomes: 0 gives SUCCESS, -30 gives PayCannle, -31
                    // gives PayFail, and any other code also gives PayFail. For example, -32 is
                    // logged as submitted with an unknown result and is still reported as PayFail.
                    switch (resultCode) {
                        case 0:
                            WSLog.i("elreVanSdk", "支付成功:" + resultDesc);
                            WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.SUCCESS);
                            break;

                        case -31:
                            WSLog.i("elreVanSdk", "支付失败：" + resultDesc);
                            WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayFail);
                            break;

                        case -30:
                            WSLog.i("elreVanSdk", "取消支付");
                            WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayCannle);
                            break;

                        case -32:
                        default:
                            WSLog.i("elreVanSdk", "订单已经提交，支付结果未知");
                            WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayFail);
                            break;
                    }
                }
            });
        }
    }

    //组装百度支付参数
    private PayOrderInfo buildOrderInfo(WSThirdPayRequset wsThirdPayRequset) {
        // Each field is copied straight from the request: the order id becomes the cooperator
        // serial, the passback becomes ext info and the third user id becomes the cp uid. The
        // ratio is set to 0.
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setCooperatorOrderSerial(wsThirdPayRequset.getOrderId());
        orderInfo.setProductName(wsThirdPayRequset.getProductName());
        // getPayPrice is passed unchanged as the total in cents. BaiDuSdk converts the same field
        // from cents to yuan.
        orderInfo.setTotalPriceCent(wsThirdPayRequset.getPayPrice());
        orderInfo.setRatio(0);
        orderInfo.setExtInfo(wsThirdPayRequset.getPassback());
        orderInfo.setCpUid(wsThirdPayRequset.getThirdUserId()); // cp 侧的用户 id
        return orderInfo;
    }

    @Override
    public void logout(Activity activity) {
        // SUCCESS is reported right after BDGameSDK.logout returns, with no SDK result awaited.
        BDGameSDK.logout();
        WSCallBackUtil.callBack(elreVanLogoutCallBack, ResultCode.SUCCESS);
    }

    @Override
    public void exit(Activity activity) {
        // elreVanExitCallBack fires only from onGameExit, so the game gets an exit result only if
        // the SDK calls that listener.
        BDGameSDK.gameExit(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                WSCallBackUtil.callBack(elreVanExitCallBack, ResultCode.SUCCESS);
            }

        });
    }

    @Override
    public void onCreate(final Activity activity) {

        // App id and key are read from ThirdInit for this activity. The domain is RELEASE and the
        // orientation is fixed to landscape, whereas BaiDuSdk reads its orientation from the init
        // bean.
        final BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(ThirdInit.getIntGanmeId(activity));
        setting.setAppKey(ThirdInit.getPublicKey(activity));
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

        BDGameSDK.init(activity, setting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only code 0 goes on to fetch the announcement and register the two listeners. Any
                // other init result is ignored and nothing is reported.
                switch (resultCode) {
                    case 0:
                        // 获取公告
                        BDGameSDK.getAnnouncementInfo(activity);
                        // The listener keeps this activity and uses it later for the relogin
                        // request after a successful account switch.
                        setSuspendWindowChangeAccountListener(activity);
                        setSessionInvalidListener();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume(Activity mActivity) {
        super.onResume(mActivity);
        BDGameSDK.onResume(mActivity);
    }

    @Override
    public void onPause(Activity mActivity) {
        super.onPause(mActivity);
        BDGameSDK.onPause(mActivity);
    }

    @Override
    public void onDestroy(Activity mActivity) {
        super.onDestroy(mActivity);
        // The SDK's floating view is closed when the activity is destroyed, after the base class
        // has handled onDestroy.
        BDGameSDK.closeFloatView(mActivity);
    }

    /**
     * 设置切换账号监听
     */
    private void setSuspendWindowChangeAccountListener(final Activity activity) {

        BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code 0 reports LogoutSwitch first and then sends a new login request. Code -21
                // and any unlisted code only report LogoutSwitch. Code -20, a cancelled switch,
                // sends no callback at all.
                switch (resultCode) {
                    case 0:
                        WSLog.i("elreVanSdk", "LOGIN_SUCCESS");
                        //切换帐号成功并登录成功时，使用返回的uid进行登录
                        WSCallBackUtil.callBack(elreVanLogoutCallBack, ResultCode.LogoutSwitch);
                        // Only the user id is set on ThirdInfo, taken from BDGameSDK.getLoginUid
                        // at the moment the switch succeeds.
                        ThirdInfo thirdBaiduInfo = new ThirdInfo();
                        thirdBaiduInfo.setUserId(BDGameSDK.getLoginUid());
                        ThirdSdk.thirdLoginRequest(activity, thirdBaiduInfo, elreVanLoginCallBack);
                        break;
                    case -21:
                        WSLog.i("elreVanSdk", "LOGIN_FAIL");
                        //切换帐号后登录失败 游戏需重新登录
                        WSCallBackUtil.callBack(elreVanLogoutCallBack, ResultCode.LogoutSwitch);
                        break;
                    case -20:
                        //登录操作取消回调
                        break;
                    default:
                        WSLog.i("elreVanSdk", "default");
                        WSCallBackUtil.callBack(elreVanLogoutCallBack, ResultCode.LogoutSwitch);
                        break;
                }
            }
        });
    }

    /**
     * 设置session失效监听
     */
    private void setSessionInvalidListener() {

        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {

                // Only code 0 is forwarded, as LogoutSwitch, and every other session code is
                // dropped without a callback.
                switch (resultCode) {
                    case 0:
                        // 切换账号
                        WSCallBackUtil.callBack(elreVanLogoutCallBack, ResultCode.LogoutSwitch);
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
