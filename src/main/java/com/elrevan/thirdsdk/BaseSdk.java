/*
 * Abstract base for a third-party SDK adapter. Subclasses implement onCreate, login, logout and
 * exit, and override whichever no-op lifecycle and ad hooks they need. Game callbacks are held in
 * static fields, so the last registration wins across instances. The login and pay listeners are
 * wrapped so the SDK can act after the game's callback: fetch tips after a successful login, or
 * drop the active order recorded by pay. The anti-addiction countdown runs in this order:
 * setAntiTime supplies the end callback, startAntiAddictionCountTime starts it, onStop pauses it
 * with the remaining milliseconds in lastTime, and onStart resumes it until it finishes. Activity
 * and permission results are passed on to the head image picker and the QQ login helper.
 */
package com.elrevan.thirdsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.head.HeadImagePicker;
import com.head.ElreVanSdkUtil;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.init.common.bean.ThirdInitBean;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.init.common.bean.WSThirdPayRequset;
import com.elrevan.login.hepler.WSQQLoginHelper;
import com.elrevan.thirdsdk.utils.AntiCountTimeUtils;
import com.elrevan.tip.TipNet;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSOrderUtils;

public abstract class BaseSdk {
    /**
     * The running or paused countdown. It is null before any start, after the countdown finishes
     * and after a logout stop. A pause keeps it non-null so onStart can resume.
     */
    AntiCountTimeUtils antiCountTimeUtils;
    private Activity mActivity;
    /**
     * Holds the interval accepted by setAntiTime, between 5 and 30; in this class it is only
     * returned by the getter.
     */
    public int antiCountTime;
    /**
     * Called with SUCCESS when a countdown ends. While it is null, startAntiTime starts nothing.
     */
    public ElreVanCallBack antiCountElreVanCallBack;
    public static final String TAG = "elreVanSdk";
    /**
     * These request codes are passed to the image picker and matched again in
     * onRequestPermissionsResult.
     */
    public static final int PICK_FROM_CAMERA = 100991;//照相机拍照
    public static final int CROP_FROM_PICK = 100992;//裁剪图片
    public static final int PICK_FROM_FILE = 100993;//文件(包括相册等)选择
    public static final int AdTencent = 100994;//腾讯广告
    public static final int REQ_WRITE_EXTERNAL_STORAGE = 11011;
    public static final int REQ_PERM_CAMERA = 11013;
    /**
     * 是否有防沉迷功能 默认为false
     */
    public  boolean hasAntiAddiction = false;
    /**
     * 是否是成年人，默认按照成年设置
     */
    public  boolean isAdult = true;

    /**
     * 用以储存cp初始化回调
     */
    public static ElreVanCallBack elreVanInitCallBack;
    /**
     * 用以储存登录回调
     */
    public static ElreVanCallBack elreVanLoginCallBack;
    /**
     * 用以储存登出回调
     */
    public static ElreVanCallBack elreVanLogoutCallBack;
    /**
     * 用以储存退出回调
     */
    public static ElreVanCallBack elreVanExitCallBack;
    /**
     * 用以储存支付回调
     */
    public static ElreVanCallBack elreVanPayCallBack;
    /**
     * 用以储存防沉迷回调
     */
    public static ElreVanCallBack elreVanAntiAddictionCallBack;
    /**
     * 用以储存orderId
     */
    public String orderId;
    /**
     * 获取防沉迷累计时间
     */
    public int getAntiCountTime() {
        return antiCountTime;
    }
    /**
     * 获取防沉迷累计时间回调
     */
    public ElreVanCallBack getAntiCountElreVanCallBack() {
        return antiCountElreVanCallBack;
    }
    /**
     * 初始化
     */
    public abstract void onCreate(Activity activity);
    /**
     * 添加登出回调
     */
    public void addLogoutListener(ElreVanCallBack elreVanCallBack){
        // Replaces any earlier logout listener, because the field is static.
        elreVanLogoutCallBack = elreVanCallBack;
    }
    /**
     * 添加登入回调
     */
    public void addLoginListener(final ElreVanCallBack elreVanCallBack){
        // The game's callback runs first. Tips are requested only for a SUCCESS result, using
        // weuser_id from the result data. A missing key or missing data throws inside the try and
        // is only printed.
        elreVanLoginCallBack = new ElreVanCallBack() {
            @Override
            public void onFinshed(ElreVanResult result) {
                elreVanCallBack.onFinshed(result);
                try {
                    if (result.code == ResultCode.SUCCESS.getCode()){
                        // Uses the static ElrevanSDK.mActivity rather than an activity passed to
                        // this method.
                        TipNet.getInstance().getTip(ElrevanSDK.mActivity,result.getData().get("weuser_id").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * 添加退出回调
     */
    public void addExitListener(ElreVanCallBack elreVanCallBack){
        elreVanExitCallBack = elreVanCallBack;
    }
    /**
     * 添加支付回调
     */
    public void addPayListener(final ElreVanCallBack elreVanCallBack){
        // After the game's callback, removes the order recorded by pay whatever the result code,
        // so success, failure and cancel all clear it.
        elreVanPayCallBack = new ElreVanCallBack() {
            @Override
            public void onFinshed(ElreVanResult result) {
                elreVanCallBack.onFinshed(result);
                //删除活跃订单
                try {
                    WSOrderUtils.removeOrder(payActivity,orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Set by both pay overloads and read by the wrapped pay callback.
     */
    private Activity payActivity;
    /**
     * 添加防沉迷回调
     */
    public void addAntiAddictionCallBack(ElreVanCallBack elreVanCallBack){
        elreVanAntiAddictionCallBack = elreVanCallBack;
    }
    public abstract void exit(Activity activity);
    public void onAppTerminate(Application application){ }
    public void onLowMemory(Application context){ }
    public void onTrimMemory(Application context, int level){ }
    public void initApplication(Application application){ }

    public void onLowMemory(Context context){ }

    public abstract void login(Activity activity);
    public abstract void logout(Activity activity);
    /**
     * 支付
     * @param activity
     * @param wsThirdPayRequset
     */

    public void pay(Activity activity, WSThirdPayRequset wsThirdPayRequset){
        try {
            // Stores the activity and order id first, so the pay callback can later remove the
            // same order that addOrder records here. selectCompensate reads this store of active
            // orders.
            payActivity = activity;
            orderId = wsThirdPayRequset.getOrderId();
            //添加活跃订单
            WSOrderUtils.addOrder(activity,wsThirdPayRequset.getOrderId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 支付
     * @param activity
     * @param wsPayBeanRequest
     */
    public void pay(Activity activity, WSPayBeanRequest wsPayBeanRequest){
        // Only the activity is recorded. No order is added, so the pay callback removes whatever
        // orderId the last WSThirdPayRequset left.
        payActivity = activity;
    }


    public void onStart(Activity mActivity) {
        // Requires an end callback, a timer object and saved remaining time, which are present
        // only after a pause in onStop.
        if (antiCountElreVanCallBack != null&&antiCountTimeUtils!=null&&lastTime!=0){
            // Resumes with the remaining milliseconds saved in onStop. It does nothing once the
            // countdown has finished, because the timer is then null, nor while nothing is
            // paused (lastTime 0), so a countdown started before the first onStart runs on.
            startAntiTime(lastTime);
        }
    }
    public void onRestart(Activity mActivity) {    }
    /**
     * Remaining countdown in milliseconds, saved by a pause. The value 0 tells startAntiTime that
     * its argument is in minutes. For example, pausing with 90000 ms left stores 90000, and
     * onStart restarts the timer with exactly 90000 ms.
     */
    long lastTime;


    public void onResume(Activity mActivity) { }


    public void onPause(Activity mActivity) {    }
    public void onStop(Activity mActivity) {
        // A stop with false pauses the countdown: the remaining time is kept in lastTime and the
        // timer object stays set.
        if (antiCountElreVanCallBack != null&&antiCountTimeUtils!=null){
            stopAntiTime(false);
        }
    }
    public void onDestroy(Activity mActivity) {    }
    public boolean onBackPressed(Activity mActivity) {
        return false;
    }

    public void onNewIntent(Activity mActivity, Intent intent) {    }


    /**
     * Every result goes to both helpers. Each call is guarded by a class lookup, so a missing
     * class skips only that helper.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            if (Class.forName("com.head.ElreVanSdkUtil") != null) {
                ElreVanSdkUtil.onActivityResult(activity,requestCode,resultCode,data);
            }
        } catch (ClassNotFoundException e) {}
        try {
            if (Class.forName("com.elrevan.login.hepler.WSQQLoginHelper") != null) {
                WSQQLoginHelper.onActivityResult(requestCode, resultCode, data);
            }
        } catch (ClassNotFoundException e) {
        }
    }
    public void submitRoleData(Activity activity, ThirdInitBean thirdInitBean) {}
    public void onRequestPermissionsResult(Activity mActivity, int requestCode,String[] permissions,
                                      int[] grantResults) {
        // Acts only when the first requested permission matches the request code's permission; an
        // empty permissions array does nothing.
        switch (requestCode) {
            case REQ_WRITE_EXTERNAL_STORAGE:
                if (permissions.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // On grant the file pick continues with the picker's stored crop size and
                        // request code PICK_FROM_FILE.
                        HeadImagePicker.pickFromFile(mActivity,PICK_FROM_FILE,HeadImagePicker.cropWidth,HeadImagePicker.cropHeight,true);
                    } else {
                        //拒绝授权, 按取消选图回调
                        ElreVanSdkUtil.onActivityResult(mActivity,PICK_FROM_FILE,Activity.RESULT_CANCELED,null);
                    }
                }
                break;

            case REQ_PERM_CAMERA: {
                if (permissions.length > 0
                        && permissions[0].equals(Manifest.permission.CAMERA)){
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Same pattern as the storage case. A denial is reported below as a
                        // cancelled camera pick, so the picker's caller gets a result either way.
                        HeadImagePicker.pickFromCamera(mActivity,PICK_FROM_CAMERA,HeadImagePicker.cropWidth,HeadImagePicker.cropHeight,true);
                    } else {
                        ElreVanSdkUtil.onActivityResult(mActivity,PICK_FROM_CAMERA,Activity.RESULT_CANCELED,null);
                    }
                }
                break;
            }

            default:
                break;
        }
    }
    public void onConfigurationChanged(Activity mActivity, Configuration newConfig) {    }

    public boolean onKeyDown(Activity mActivity, int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void attachAppBaseContext(Application application, Context base){}

    /**
     * 展示激励广告
     */
    public void AdVideoShow(Activity activity,String Ids, ElreVanCallBack callBack){}
    /**
     * 展示插屏广告
     */
    public void AdIntersititialShow(Activity activity,String Ids, ElreVanCallBack callBack){}
    /**
     * 展示横幅广告
     */
    public void AdBannerShow(Activity activity,String AdId, ViewGroup viewGroup, ElreVanCallBack elreVanCallBack){}
    /**
     * 展示开屏广告
     */
    public void AdSplashShow(Activity activity, String AdId, ViewGroup viewGroup,ElreVanCallBack callBack){}
    /**
     * 防沉迷接口，没有防沉迷功能时直接回调NoHasAntiAddiction
     * @param activity
     * @param elreVanCallBack
     */
    public void antiAddiction(Activity activity, ElreVanCallBack elreVanCallBack) {
            // When hasAntiAddiction is true this base version does nothing, and the callback is
            // neither stored nor called.
            if (!hasAntiAddiction) {
                //没防沉迷
                elreVanAntiAddictionCallBack = elreVanCallBack;
                ElreVanResult result = new ElreVanResult();
                result.code = ResultCode.NoHasAntiAddiction.getCode();
                result.msg = ResultCode.NoHasAntiAddiction.getMsg();
                elreVanCallBack.onFinshed(result);
            }

    }

    /**
     * @param activity
     * @param elreVanCallBack
     * 补单
     */
    public void selectCompensate(Activity activity, ElreVanCallBack elreVanCallBack) {
        try {
            // A null or empty string means no active order, and the callback receives code -1.
            String order = WSOrderUtils.getOrder(activity);
            if (!TextUtils.isEmpty(order)){
                //补单
                ThirdSdk.selectOrderList(activity,order,elreVanCallBack);
            }else {
                ElreVanResult elreVanResult = new ElreVanResult();
                elreVanResult.code = -1;
                elreVanResult.msg = "没有需要补单的订单";
                elreVanCallBack.onFinshed(elreVanResult);
            }
        } catch (Exception e) {
            // Exceptions are only printed, and the callback is not called on this path.
            e.printStackTrace();
        }

    }

    /**
     * 开始防沉迷倒计时
     * @param time 单位：分钟
     */
    public void startAntiAddictionCountTime(int time){
        //以服务器返回的时间为准, 替换进行中的倒计时
        stopAntiTime(true);
        // Resetting lastTime makes startAntiTime treat time as minutes. For example, 10 becomes
        // 600000 ms.
        lastTime = 0;
        startAntiTime(time);
    }

    /**
     * time is in minutes for a new start and in milliseconds for a resume. The choice depends only
     * on whether lastTime is 0.
     */
    private void startAntiTime(long time) {
        if (antiCountElreVanCallBack!= null){
            //首次启动时把分钟换算为毫秒，否则time为剩余的毫秒数
            if (lastTime == 0){
                // The multiplication is done in long, so large minute values do not overflow int.
                time = time * 60 * 1000;
            }
            WSLog.i(TAG,"startAntiAddictionCountTime>>"+"start");
          // Ticks every 1000 ms. On finish it reports SUCCESS, then clears the timer and lastTime
          // so onStart does not restart it.
          antiCountTimeUtils = new AntiCountTimeUtils(time, 1000, new ElreVanCallBack() {
                @Override
                public void onFinshed(ElreVanResult result) {
                    WSLog.i(TAG,"startAntiAddictionCountTime>>"+"end");
                    WSCallBackUtil.callBack(antiCountElreVanCallBack,ResultCode.SUCCESS);
                    antiCountTimeUtils = null;
                    lastTime = 0;
                }
            });
            antiCountTimeUtils.start();
        }
    }

    /**
     * 设置回调每次回调的时间 （以及回调)
     * @param time 5-30分钟
     */
    public void setAntiTime(int time,ElreVanCallBack elreVanCallBack){
        WSLog.i(TAG,"setAntiTime>>"+"time:" + time);
        // Both bounds are inclusive, so 5 and 30 are accepted. A value such as 3 gets an ERROR
        // callback and keeps the previous interval and callback.
        if  (time>= 5 && time <= 30){
            antiCountTime = time;
            antiCountElreVanCallBack = elreVanCallBack;
        }else{
            WSCallBackUtil.callBack(elreVanCallBack,ResultCode.ERROR,"时间需要大于5分钟小于1小时" );
        }
    }

    /**
     *
     * @param isLogout true代表账号登出 false则不是
     */
    public void stopAntiTime(boolean isLogout) {
        try {
    // On logout the timer is cancelled and dropped with the remaining time, so onStart does not
    // resume it. Any other stop saves the remaining time first so that onStart can resume.
    if (isLogout){
        //账号登出
        if (antiCountTimeUtils!= null) {
            antiCountTimeUtils.setIsBack(false);
            antiCountTimeUtils.cancel();
            antiCountTimeUtils = null;
        }
        lastTime = 0;
    }else{
        if (antiCountTimeUtils!= null) {
            // The timer is cancelled but not set to null, so the check in onStart still passes and
            // resumes from this value.
            lastTime = antiCountTimeUtils.getLastTime();
            antiCountTimeUtils.setIsBack(false);
            antiCountTimeUtils.cancel();
        }
    }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
