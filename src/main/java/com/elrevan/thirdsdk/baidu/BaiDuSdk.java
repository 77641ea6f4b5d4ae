/*
 * Connects BaseSdk to DKPlatform in SDK_PAY mode. onCreate starts DKPlatform with an orientation
 * flag taken from the init bean, and it moves on to bdgameInit only when that init answers with
 * function_code 5001. Payment converts the request price from cents to yuan, opens the pay center,
 * and parses the JSON reply into a single pay callback. Logout reports success at once, and exit
 * waits for the platform's exit reply.
 */
package com.elrevan.thirdsdk.baidu;

import android.app.Activity;
import android.app.Application;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.duoku.platform.single.util.SharedUtil;
import com.elrevan.ElrevanSDK;
import com.elrevan.init.common.bean.WSThirdPayRequset;
import com.elrevan.login.dialog.LoginMainDialog;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.utils.MoneyUtil;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the DKPlatform SDK. Login uses the elrevan login dialog, while payment, exit and
 * lifecycle go through DKPlatform.
 */
public class BaiDuSdk extends BaseSdk {

    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
    }

    @Override
    public void login(Activity activity) {
        // An exception while building or showing the dialog is printed and swallowed, so in that
        // case no login callback is sent.
        try {
            LoginMainDialog loginMainDialog = new LoginMainDialog(activity);
            loginMainDialog.setLoginCallBack(elreVanLoginCallBack);
            loginMainDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(final Activity activity, WSThirdPayRequset wsThirdPayRequset) {
        super.pay(activity, wsThirdPayRequset);

        // Arguments go in this order: product code, price as a yuan string, product name, order
        // id. For example, a payPrice of 650 cents is passed as its yuan value, 6.5, in whatever
        // text form MoneyUtil's result prints.
        GamePropsInfo gameProps = new GamePropsInfo(wsThirdPayRequset.getProductCode(),
                MoneyUtil.convertCent2Yuan(wsThirdPayRequset.getPayPrice()).toString(),
                wsThirdPayRequset.getProductName(), wsThirdPayRequset.getOrderId());
        gameProps.setThirdPay("qpfangshua");
        // The two middle arguments are passed as null. The reply comes back as a JSON string in
        // onResponse.
        DKPlatform.getInstance().invokePayCenterActivity(activity, gameProps, null, null, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                WSLog.i("elreVanSdk", "invokePayCenterActivity>>>>" + paramString);

                try {
                    // The response is JSON keyed by function_status_code. A parse error or a
                    // missing key is caught below and reported as PayFail.
                    JSONObject obj = new JSONObject(paramString);
                    int mStatusCode = obj.getInt("function_status_code");

                    if (mStatusCode == 3010) {      //支付成功

                        if (obj.has("bd_order_id")) {
                            String mOrderId = obj.getString("bd_order_id");

                            // The platform order id is stored through SharedUtil under the key
                            // payment_orderid, only when the reply carries bd_order_id.
                            SharedUtil.getInstance(activity).saveString("payment_orderid", mOrderId);
                        }

                        if (obj.has("bd_order_status")) {
                            obj.getString("bd_order_status");
                        }

                        if (obj.has("bd_order_product_id")) {
                            obj.getString("bd_order_product_id");
                        }

                        if (obj.has("bd_order_pay_channel")) {
                            obj.getString("bd_order_pay_channel");
                        }

                        String mOrderPrice = null;
                        if (obj.has("bd_order_price")) {
                            mOrderPrice = obj.getString("bd_order_price");
                        }

                        int mPrice = 0;

                        String mOrderPriceOriginal = null;
                        if (obj.has("bd_order_price_original")) {
                            mOrderPriceOriginal = obj.getString("bd_order_price_original");
                        }

                        // The original price is used when it is present and non-empty; otherwise
                        // bd_order_price is used. The price is in yuan and mPrice in cents: for
                        // example, "6.5" gives 650. A missing or non-numeric price gives 0, so the
                        // success callback still runs.
                        if (("".equals(mOrderPriceOriginal)) || (mOrderPriceOriginal == null)) {
                            mPrice = (int) Math.round(obj.optDouble("bd_order_price", 0) * 100);
                        } else {
                            mPrice = (int) Math.round(obj.optDouble("bd_order_price_original", 0) * 100);
                        }
                        WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.SUCCESS);
                    } else if (mStatusCode == 3015) {                //用户透传数据不合法
                        String rs = "用户透传数据不合法";
                        WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayFail, rs);
                    } else if (mStatusCode == 3014) {//玩家关闭支付中心
                        String rs = "玩家关闭支付中心";
                        WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayCannle, rs);
                    } else if (mStatusCode == 3011) {               //支付失败
                        WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayFail);
                    } else if (mStatusCode == 3013) {
                        WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayFail);
                    } else if (mStatusCode == 3012) {//玩家关闭支付中心
                        String rs = "玩家关闭支付中心";
                        WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayCannle, rs);
                    } else {
                        String rs = "玩家关闭支付中心";
                        WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayFail, rs);
                    }

                } catch (Exception e) {
                    // The catch also covers the callback calls inside the try, so an exception
                    // thrown by one of them leads to a further PayFail callback.
                    e.printStackTrace();
                    WSCallBackUtil.callBack(elreVanPayCallBack, ResultCode.PayFail);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // No platform call is made: SUCCESS is reported to the logout callback straight away.
        WSCallBackUtil.callBack(elreVanLogoutCallBack, ResultCode.SUCCESS);
    }

    @Override
    public void exit(Activity activity) {
        // The exit callback runs only when bdgameExit answers, and its reply string is ignored.
        DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {
                WSCallBackUtil.callBack(elreVanExitCallBack, ResultCode.SUCCESS);
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        // The second argument is the negation of the init bean's isOrientation flag. The reply is
        // a JSON string read in onResponse.
        DKPlatform.getInstance().init(activity, !ElrevanSDK.getInitBean().isOrientation(), DKPlatformSettings.SdkMode.SDK_PAY, new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                // Any other function_code, a missing function_code key or malformed JSON leaves
                // bdgameInit uncalled. The JSONException is only printed.
                try {
                    JSONObject json = new JSONObject(response);
                    // 初始化返回码 5001 时继续初始化百度游戏
                    if (json.getInt("function_code") == 5001) {
                        initBDGame(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume(Activity mActivity) {
        // Statistics are resumed before the base onResume runs, the reverse of the order
        // BaiDuOnline uses.
        DKPlatform.getInstance().resumeBaiduMobileStatistic(mActivity);
        super.onResume(mActivity);
    }

    @Override
    public void onPause(Activity mActivity) {
        // Only the base class is notified, since DKPlatform gets no pause call here.
        super.onPause(mActivity);
    }

    private void initBDGame(final Activity activity) {
        // Whatever bdgameInit answers, the empty listener reports nothing to the game.
        DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {
            }
        });
    }
}
