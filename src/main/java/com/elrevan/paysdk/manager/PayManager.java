/*
 * Runs the SDK's own purchase flow against the game server. It hands the results either to a
 * PayDialog or to the caller's callback. startPayWithProduct first posts the user and price to
 * pay/check. A refusal goes to the anti-addiction dialog; otherwise it either shows the single
 * product or falls through to startPay, which loads the product list through ElrevanSDK. Both
 * paths give the dialog the callback and request before it shows products, and order posts the
 * chosen product to pay/order.
 */
package com.elrevan.paysdk.manager;

import android.app.Activity;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.antiaddiction.AntiAddictionDialog;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.paysdk.dialog.PayDialog;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 自己的支付: 商品页、未成年人充值限制、下单
 */
public class PayManager {

    /**
     * 成年用户, 商户未找到商品: 获取SDK商品列表, 在支付框中选择
     */
    public static void startPay(final Activity activity, boolean showLoading, WSPayBeanRequest request,
                                final PayDialog payDialog, final ElreVanCallBack callBack) {
        // Set before the asynchronous list request, so the dialog already holds the callback and
        // request when showProductList runs.
        payDialog.setPayCallBack(callBack);
        payDialog.setPayRequest(request);
        ElrevanSDK.getInstance().elreVanGetProductList(activity, request.getUserID(), showLoading, new ElreVanCallBack() {
            @Override
            public void onFinshed(ElreVanResult result) {
                if (result.isOk()) {
                    // Products are read from the "list" entry of the result data, each as a map of
                    // its fields.
                    payDialog.showProductList((List<Map<String, Object>>) result.getData().get("list"));
                } else {
                    // A failed list request is reported as PayFail with that request's message,
                    // and the dialog shows nothing.
                    WSCallBackUtil.callBack(callBack, ResultCode.PayFail, result.msg);
                }
            }
        });
    }

    /**
     * 未成年用户: 先按金额检查充值限制 (无商品时为0), 受限时提示, 否则同成年用户
     */
    public static void startPayWithProduct(final Activity activity, final boolean showLoading,
                                           final Map<String, Object> product, final WSPayBeanRequest request,
                                           final PayDialog payDialog, final ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", request.getUserID());
        params.put("price", product == null ? 0 : product.get("price"));
        // No data class is given, because only isOk and the message of the response are read.
        GameSDKApiNetManager.getInstance().requestPost(activity, "pay/check", showLoading, null, params,
                new SubscriberListener<GameSDKBaseResponse>() {
                    @Override
                    public void onNext(GameSDKBaseResponse response) {
                        if (!response.isOk()) {
                            // A refused check hands the server's message and the caller's callback
                            // to the anti-addiction dialog, and no pay dialog is shown.
                            AntiAddictionDialog.getInstance().showAdultPayDialog(activity, response.getMessage(), callBack);
                        } else if (product == null) {
                            // There is no preselected product, so after a passed check this
                            // continues with the list flow, which sets the callback and request
                            // itself.
                            startPay(activity, showLoading, request, payDialog, callBack);
                        } else {
                            // Does what startPay does first, then shows only the given product
                            // instead of fetching a list.
                            payDialog.setPayCallBack(callBack);
                            payDialog.setPayRequest(request);
                            payDialog.showProduct(product);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than passing null on.
                        WSCallBackUtil.callBack(callBack, ResultCode.PayFail, String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * 下单并支付; 已支付回调成功 (data 为订单), 否则回调支付失败和服务器的消息
     */
    public static void order(Activity activity, int payType, Map<String, Object> product, String passback,
                             String uid, final ElreVanCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // product is dereferenced here, so it must not be null; productid and price are copied
        // from it unchanged.
        params.put("productid", product.get("productid"));
        params.put("price", product.get("price"));
        params.put("payType", payType);
        params.put("passback", passback);
        // Orders always show the loading indicator, and the response data is parsed as a Map.
        GameSDKApiNetManager.getInstance().requestPost(activity, "pay/order", true, Map.class, params,
                new SubscriberListener<GameSDKBaseResponse<Map>>() {
                    @Override
                    public void onNext(GameSDKBaseResponse<Map> response) {
                        // Both an ok response and status "paid" are needed; an ok response with
                        // any other status is reported as PayFail with the server's message.
                        if (response.isOk() && "paid".equals(response.getData().get("status"))) {
                            ElreVanResult result = new ElreVanResult();
                            result.code = ResultCode.SUCCESS.getCode();
                            result.msg = response.getMessage();
                            result.data = response.getData();
                            // Success is delivered directly rather than through WSCallBackUtil, so
                            // the order data can be attached to the result.
                            callBack.onFinshed(result);
                        } else {
                            WSCallBackUtil.callBack(callBack, ResultCode.PayFail, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WSCallBackUtil.callBack(callBack, ResultCode.PayFail, String.valueOf(e.getMessage()));
                    }
                });
    }
}
