/*
 * Posts channel-account requests through LoginRequestManager without the loading indicator,
 * leaving the result to it and to the caller's callback.
 */
package com.elrevan.thirdsdk;

import android.app.Activity;

import com.elrevan.ElreVanCallBack;
import com.elrevan.init.InitChecker;
import com.elrevan.login.request.LoginRequestManager;
import com.elrevan.thirdsdk.utils.ThirdInfo;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道账号登录与订单查询
 */
public class ThirdSdk {

    /**
     * 查询活跃订单的状态, data 为 订单号 -> 状态
     * @param orders 以逗号分隔的订单号
     */
    public static void selectOrderList(Activity activity, String orders, final ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orders", orders);
        // All order numbers go in one "orders" value, in the same comma-separated form that
        // WSOrderUtils.getOrder returns.
        LoginRequestManager.getInstance().request(activity, "pay/selectOrder", false, params, callBack);
    }

    /**
     * 以渠道用户 id 登录 SDK 账号
     */
    public static void thirdLoginRequest(Activity activity, ThirdInfo thirdInfo, ElreVanCallBack callBack) {
        try {
            // Only the non-null fields of ThirdInfo become request params, so an unset userId is
            // not sent at all.
            LoginRequestManager.getInstance().request(activity, "user/thirdLogin", false,
                    WSUtils.objectToMap(thirdInfo), callBack);
        } catch (IllegalAccessException e) {
            // A reflection failure is reported as ResultCode.ERROR with the exception text, and no
            // request is made.
            InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), e.toString());
        }
    }
}
