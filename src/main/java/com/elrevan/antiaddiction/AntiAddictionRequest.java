/*
 * Sends one anti-addiction report to the id/addiction endpoint and acts on the reply. The request
 * carries the app id, key and channel from the init data, plus the report type and the user id
 * stored in the OnlyLogin preferences. A successful reply clears the manager's limit flag and, for
 * all but type 2 reports, hands the remaining seconds to handleTimeRemaining. The three limit
 * codes stop the manager's timer and show the warning dialog, two further codes show the dialog
 * only, and a network failure reports code -3 to the given callback.
 */
package com.elrevan.antiaddiction;

import android.app.Activity;

import com.elrevan.Config;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElrevanSDK;
import com.elrevan.init.InitChecker;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.HttpCode;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.elrevan.utils.WSUtils;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionRequest {

    public static void requestAntiAddiction(Activity activity,int type,ElreVanCallBack callBack){
        ElrevanLoginRequest elrevanLoginRequest = new ElrevanLoginRequest();
        elrevanLoginRequest.setAppId(ElrevanSDK.getInitBean().getApp_id());
        elrevanLoginRequest.setAppKey(ElrevanSDK.getInitBean().getApp_secret());
        elrevanLoginRequest.setChannelId(ElrevanSDK.getInitBean().getChannelId());
        Map<String, Object> params = new HashMap<>();
        // If conversion fails, params stays the empty map, so type and uid are still sent but
        // without the app fields.
        try {
            params = WSUtils.objectToMap(elrevanLoginRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("type",type);//游戏行为 0=开始 1=计时达到数值 2=暂停或退出
        // Mode 0 is Context.MODE_PRIVATE, so this reads the same OnlyLogin file the other helpers
        // read the user id from.
        params.put("uid", WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, 0).get(Config.USER_ID, ""));
        GameSDKApiNetManager.getInstance().requestPost(activity, HttpCode.wsBaseHttp, "id/addiction",
                true, Integer.class, params, new SubscriberListener() {
                    @Override
                    public void onNext(Object o) {
                        // The raw reply is cast unchecked to a response with an Integer payload,
                        // matching the Integer.class passed above.
                        handleResponse((GameSDKBaseResponse<Integer>) o);
                    }

                    public void handleResponse(GameSDKBaseResponse<Integer> t) {
                        if (t == null) {
                            return;
                        }
                        try {
                            if(t.isOk()){
                                // Clearing the flag lets a later startTimer run again after an
                                // earlier limit reply.
                                AntiAddictionManager.getInstance().limitReached = false;
                                // A reply without data makes intValue throw NullPointerException,
                                // which the inner catch absorbs so the cleared flag stands.
                                try {
                                    // 暂停或退出时倒计时已暂停, 不按应答重新开始
                                    if (type != 2) AntiAddictionManager.getInstance().handleTimeRemaining(t.getData().intValue());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                switch (t.getCode()){
                                    case -20000:
                                    case -20001:
                                    case -20002:
                                        // 达到上限，停止计时后再提示
                                        AntiAddictionManager.getInstance().limitReached = true;
                                        AntiAddictionManager.getInstance().stopTimer();
                                    // The limit cases fall through here without a break, so after
                                    // stopping the timer they also show the dialog; -20003 and
                                    // -20004 show it without touching the timer, and other codes
                                    // are ignored.
                                    case -20003:
                                    case -20004:
                                        // The dialog takes the code as its type and, for the three
                                        // limit codes, reports AntiAddictionNoDo to callBack,
                                        // which the manager forwards outward.
                                        AntiAddictionDialog.getInstance().showAntiAddictionDialog(activity,t.getMessage(),t.getCode(),callBack);
                                        break;
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // callBack receives -3 with a message, the same route other results take
                        // to the caller.
                        InitChecker.sendResult(callBack,-3,"\u901a\u4fe1\u9519\u8bef");
                    }
                });
    }

}
