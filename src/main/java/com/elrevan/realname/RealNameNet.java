/*
 * Sends a player's real name and ID card number to the server's real-name check and applies the
 * answer. The request body combines app id, secret and channel from the init bean with the user id
 * stored at login, and is posted through GameSDKApiNetManager. On success the adult flag goes to
 * RealNameUtils. For a minor, AntiAddictionManager is told the login state changed and
 * ThirdBaseInit's base is marked not adult. The dialog is dismissed only after a successful,
 * parseable answer; every failure path leaves it open with a toast.
 */
package com.elrevan.realname;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elrevan.Config;
import com.elrevan.ElrevanSDK;
import com.elrevan.antiaddiction.AntiAddictionManager;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.HttpCode;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSSharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class RealNameNet {
    /**
     * The activity serves as context for preferences, the request and the toasts. The name and id
     * are sent exactly as given.
     */
    public static void setData(Activity activity, final String name, final String id, final RealNameDialog realNameDialog){
        try {
            Map map = new HashMap<>();
            map.put("appId",ElrevanSDK.getInitBean().getApp_id());
            map.put("app_secret",ElrevanSDK.getInitBean().getApp_secret());
            map.put("channelId",ElrevanSDK.getInitBean().getChannelId());
            //real_name：姓名、card：身份证号
            map.put("real_name",name);
            map.put("card",id);
            // Falls back to an empty string when no user id was saved, and the request is still
            // sent.
            map.put("uid",WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.USER_ID, ""));
            GameSDKApiNetManager.getInstance().requestPost(activity, HttpCode.wsBaseHttp, "id/realName/auth", false, Map.class, map, new SubscriberListener<GameSDKBaseResponse<Map>>() {
                @Override
                public void onNext(GameSDKBaseResponse<Map> stringGameSDKBaseResponse) {
                    try {

                        // A response that is not ok only shows the failure toast, so the dialog
                        // stays open for another try.
                        if (stringGameSDKBaseResponse.isOk()) {
                            // isAdult is read through toString and then parsed. A non-integer
                            // value throws the NumberFormatException caught at the end, which
                            // skips the success toast and the dismiss and shows an error toast.
                            RealNameUtils.getInstance().setAdult(Integer.valueOf(stringGameSDKBaseResponse.getData().get("isAdult").toString()));
                            Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
                            //如果返回的是未成年
                            try {
                                // Only the value 0 marks a minor. Any other integer, such as 1, is
                                // stored through setAdult and leaves the ThirdBaseInit flag
                                // unchanged.
                                if(Integer.valueOf(stringGameSDKBaseResponse.getData().get("isAdult").toString())==0){
                                    // If the class lookup throws, the catch below also skips the
                                    // isAdult assignment on the next line.
                                    if (Class.forName("com.elrevan.antiaddiction.AntiAddictionManager") != null) {
                                        AntiAddictionManager.getInstance().onLoginStateChanged(true);
                                    }
                                    ThirdBaseInit.getBase().isAdult = false;
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();

                            }

                            realNameDialog.dismiss();
                        }else {
                            Toast.makeText(activity, "认证失败，姓名或身份证号不正确", Toast.LENGTH_SHORT).show();
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        Toast.makeText(activity, "通信错误", Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onError(Throwable e) {
                    // A transport error shows toasts but never dismisses the dialog.
                    super.onError(e);
                    WSLog.e("elreVanSdk","通信错误>>"+e.toString());
                    Toast.makeText(activity, "通信错误", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity, "输入的信息有误，请重新输入", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches failures while building the map or starting the request; they are only
            // printed and the user sees nothing.
            e.printStackTrace();
        }

    }
}
