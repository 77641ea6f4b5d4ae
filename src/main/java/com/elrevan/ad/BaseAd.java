/*
 * Holds the shared state and default behavior for ad providers. init copies the AdConfig app id,
 * app name and the reward and splash code ids into fields, and subclasses override the load and
 * show methods, calling super first so the base records the activity, the callback and the loading
 * flag. The host activity forwards its lifecycle here: onStop stamps the time, and onStart opens
 * ElreVanSpashDialog once the app has been away longer than AdSdk's splashOutTime. callBack is the
 * common path for reporting a ResultCode, sending play events through AdSdkNet.behavior before
 * passing code and message to the caller.
 */
package com.elrevan.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseAd {
    public static final String TAG = "elrevanAD";
    /**
     * Starts true and init sets it true again; nothing in this class sets it false.
     */
    public boolean isInit = true;
    /**
     * Taken from AdConfig.getServiceId in init and passed as the last argument of every
     * AdSdkNet.behavior report; a subclass may overwrite it after calling super.init.
     */
    public int advertisers;
    public AdConfig adBean;
    public RewardVideoBean rewardVideoBean;
    public String splashPosId;
    /**
     * The base load sets the loading flag; subclass load callbacks set or clear the loaded flag
     * and clear loading.
     */
    public boolean rewardVideoAdIsLoad = false;
    public boolean rewardVideoAdIsLoadIng = false;
    protected boolean isInitLoadRewardVideoAd = true;
    public ElreVanCallBack showRewardVideoCallBack;
    /**
     * Cap on consecutive failed load attempts for subclass retry counters; with 3, a provider
     * retries after the first and second failure and stops after the third.
     */
    public int maxLoadRewardNumber=3;
    protected Activity mActivity;
    protected ViewGroup splashView;
    protected Activity splashActivity;
    protected ElreVanAdListener.SplashAdDialogListener splashAdListener;
    public static final int rewardVideoAdType = 1;
    public static final int splashAdType = 2;
    /**
     * Request codes that isAdPermission recognises as ad permission requests.
     */
    public static final int AD_REWARD_VIDEO_PERMISSION = 1009911;
    public static final int AD_SPLASH_PERMISSION = 1009912;
    public int AD_TIME_OUT = 3000;
    /**
     * Time in milliseconds of the last onStop; 0 means no stop is pending a splash check.
     */
    private long outTime = 0;

    public void init(Application application, AdConfig adBean) {
        isInit = true;
        this.adBean = adBean;
        this.advertisers = adBean.getServiceId();
        rewardVideoBean = new RewardVideoBean();
        rewardVideoBean.setAppId(adBean.getAppId());
        rewardVideoBean.setAppName(adBean.getAppName());
        // Type 1 fills the reward video code id and type 2 the splash position id; other types are
        // ignored, and if a type appears twice the last one wins.
        for (AdConfig.AppCode appCode : adBean.getAppCode()) {
            if (appCode.getType() == rewardVideoAdType) {
                rewardVideoBean.setCodeId(appCode.getCodeId());
            } else if (appCode.getType() == splashAdType) {
                splashPosId = appCode.getCodeId();
            }
        }
        // Runs on every init, after the ad fields are filled.
        closeAndroidPDialog();
    }

    /**
     * 加载激励视频
     */
    public void loadRewardVideoAd(Activity context, RewardVideoBean rewardVideoBean, final ElreVanCallBack loadCallBack) {
        // Only marks a load as in flight and logs; the subclass starts the actual request after
        // this call returns.
        rewardVideoAdIsLoadIng = true;
        WSLog.i(TAG, "loadRewardVideoAd");
    }

    /**
     * 展示激励视频
     */
    public void showRewardVideo(Activity context, final ElreVanCallBack showRewardVideoCallBack) {
        // Kept so that callBack and later provider events report against this activity and
        // callback.
        this.mActivity = context;
        this.showRewardVideoCallBack = showRewardVideoCallBack;
    }

    public boolean showSplash(Activity activity, ViewGroup splashView, ElreVanAdListener.SplashAdDialogListener splashAdListener) {
        this.splashActivity = activity;
        this.splashView = splashView;
        this.splashAdListener = splashAdListener;
        // The base stores the splash arguments and reports true without showing anything.
        return true;
    }

    public void showBanner(Activity activity, ViewGroup container, int width, int height, ElreVanAdListener.BannerAdListener bannerAdListener) {
        //不同广告统一接口
    }

    public void showInterstitial(Activity activity, ElreVanAdListener.InterstitialListener adListener) {
        //不同广告统一接口
    }

    public void onCreate(Activity activity){
        mActivity= activity;
    }
    public void onPause(Activity activity){
    }
    public void onResume(Activity activity){
    }
    public void onDestroy(Activity activity){
    }
    public void onStop(Activity activity){
        outTime=System.currentTimeMillis();
    }
    public void onStart(Activity activity){
        // Example: with splashOutTime 5000 and a stop at 10000, a start at 16000 gives 6000 >
        // 5000, so the dialog opens; a start at 14000 gives 4000, no dialog, and outTime is kept.
        // A splashOutTime of 0 turns the check off.
        if(AdSdk.getInstance().splashOutTime!=0) {
            if (outTime != 0) {
                if ((System.currentTimeMillis() - outTime) > AdSdk.getInstance().splashOutTime) {
                    // Cleared before the dialog is created, so a second onStart without a new
                    // onStop does not open it again.
                    outTime = 0;
                    new ElreVanSpashDialog(activity,this);
                }
            }
        }

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){

    }

    public void onBackPressed(Activity activity){

    }

    /**
     * The report step runs even when callBack is null; only delivery to the caller needs a
     * non-null callback and code.
     */
    public void callBack(ElreVanCallBack callBack, ResultCode resultCode){
        if(resultCode!=null) {
            // Only the five play codes below are reported through AdSdkNet. Other codes still reach
            // the callback, but nothing is reported for them.
            switch (resultCode) {
                // Mapping: completion sends 2, click 3, either close 4, show 1.
                case AdEncouragPlayCompletion:
                    AdSdkNet.behavior(mActivity, 2, advertisers);
                    break;
                case AdEncouragClick:
                    AdSdkNet.behavior(mActivity, 3, advertisers);
                    break;
                case AdEncouragClose:
                case AdEncouragNoPlayClose:
                    AdSdkNet.behavior(mActivity, 4, advertisers);
                    break;
                case AdEncouragShow:
                    AdSdkNet.behavior(mActivity, 1, advertisers);
                    break;
            }
        }
        if (callBack != null && resultCode != null){
            // The caller receives only the code and message carried by the ResultCode.
            ElreVanResult elreVanResult= new ElreVanResult();
            elreVanResult.code = resultCode.getCode();
            elreVanResult.msg = resultCode.getMsg();
            callBack.onFinshed(elreVanResult);
        }


    }
    /**
     * True only for the two ad request codes, so a host can route just these results to the ad
     * code.
     */
    public boolean isAdPermission(int requestCode){
        if(requestCode==AD_REWARD_VIDEO_PERMISSION||requestCode==AD_SPLASH_PERMISSION){
            return true;
        }
        return false;
    }

    /**
     * 解除9.0以上非系统弹窗
     */
    private void closeAndroidPDialog(){
        // Two separate try blocks, so a failure in the first lookup does not skip the second; both
        // swallow every exception.
        try {
            // Looks up the String constructor of PackageParser$Package and makes it accessible;
            // the result is not kept.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // invoke(null) calls the static currentActivityThread and returns the process's
            // ActivityThread instance.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets mHiddenApiWarningShown to true on that instance.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }
}
