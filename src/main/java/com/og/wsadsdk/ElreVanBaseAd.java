/*
 * A single shared entry point for the ad calls: splash and reward-video requests hand their
 * listener to the WsAdNet singleton and ask it to fetch ad data. For reward video, WsAdNet stores
 * the loaded ad in videoAdBean, so loadRewardVideoAd has to succeed before showRewardVideo, which
 * opens VideoActivity with that bean. showRewardVideo also keeps a wrapper in myVideoAdListener
 * that passes each playback event on to the caller and reports it through WsAdNet.adDot with an
 * action code (1 show, 2 complete, 3 first click, 4 close). On close the wrapper deletes the
 * cached video file and requests the next ad.
 */
package com.og.wsadsdk;

import android.app.Activity;
import android.content.Intent;

import com.og.wsadsdk.bean.GetAdBean;
import com.og.wsadsdk.bean.VideoSaveBean;
import com.og.wsadsdk.net.WsAdNet;
import com.og.wsadsdk.splashscreen.SplashListener;
import com.og.wsadsdk.utils.FileNetUtil;
import com.og.wsadsdk.video.VideoActivity;
import com.og.wsadsdk.video.VideoAdListener;
import com.og.wsadsdk.video.VideoAdLoadListener;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSSharedPreferencesHelper;

import java.io.File;

public class ElreVanBaseAd {
    public static final String TAG = "ElreVanBaseAd";
    public GetAdBean videoAdBean;
    static ElreVanBaseAd elreVanBaseAd;
    public VideoAdListener myVideoAdListener;
    VideoActivity videoActivity;
    /**
     * Lazily creates the shared instance on the first call and returns that same object after
     * that.
     */
    public static ElreVanBaseAd getInstance() {
        if (elreVanBaseAd == null) {
            elreVanBaseAd = new ElreVanBaseAd();
        }

        return elreVanBaseAd;
    }

    /**
     * Set by loadRewardVideoAd so that the wrapped listener's reports and the reload after close
     * use the same ids; showSplash does not set them.
     */
    String appId;
    String adCode;


    /**
     * Splash ads are not cached here: the WsAdNet response handler builds and shows the dialog as
     * soon as the data arrives.
     */
    public void showSplash(Activity activity, String appId, String adCode, SplashListener splashListener) {
        WsAdNet.getInstance().setSplashListener(splashListener);
        WsAdNet.getInstance().getAdData(activity, WsAdNet.SplashType, appId, adCode);


    }

    /**
     * adListener hears onAdLoadSuccess only after WsAdNet has set videoAdBean and started the
     * video download, so wait for that callback before calling showRewardVideo.
     */
    public void loadRewardVideoAd(Activity activity, String appId, String adCode, final VideoAdLoadListener adListener) {
        WsAdNet.getInstance().setAdLoadListener(adListener);
        this.adCode = adCode;
        this.appId = appId;
        WsAdNet.getInstance().getAdData(activity, WsAdNet.RewardVideoType, appId, adCode);


    }

    /**
     * Limits click reports to one per showing: onShowAd resets it to true and the first onClickAd
     * clears it. For example, show, click, click sends one action-3 report.
     */
    boolean isFirstClick = true;

    public void showRewardVideo(final Activity activity, final VideoAdListener videoAdListener) {


        this.myVideoAdListener = new VideoAdListener() {
            @Override
            public void onCompletedAd() {
                videoAdListener.onCompletedAd();
                WsAdNet.adDot(activity, appId, adCode, videoAdBean.getRequestId(), videoAdBean.getContentId(),2);

            }

            @Override
            public void onShowAd() {
                videoAdListener.onShowAd();
                WsAdNet.adDot(activity, appId, adCode, videoAdBean.getRequestId(), videoAdBean.getContentId(),1);
                isFirstClick = true;
            }

            @Override
            public void onClickAd() {
                videoAdListener.onClickAd();
                if (isFirstClick) {
                    WsAdNet.adDot(activity, appId, adCode, videoAdBean.getRequestId(), videoAdBean.getContentId(),3);
                    isFirstClick = false;
                }
            }

            @Override
            public void onCloseAd() {
                try {
                    // The cached video's location is kept as JSON under the FileNetUtil.wsVideoUrl
                    // preference key; if the entry is missing or unreadable, the exception is
                    // caught and only printed.
                    String json = WSSharedPreferencesHelper.getInstance(activity).get(FileNetUtil.wsVideoUrl, "");
                    VideoSaveBean videoSaveBean = WSJsonParser.json2Bean(json, VideoSaveBean.class);
                    String path = videoSaveBean.getPath();
                    File videoFile = new File(path);
                    videoFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The entry is cleared whether or not the delete above succeeded.
                WSSharedPreferencesHelper.getInstance(activity).put(FileNetUtil.wsVideoUrl, "");
                videoAdListener.onCloseAd();
                WsAdNet.adDot(activity, appId, adCode, videoAdBean.getRequestId(), videoAdBean.getContentId(),4);


                // Requests the next reward video at once. Its result goes to whichever load
                // listener WsAdNet holds at that moment.
                WsAdNet.getInstance().getAdData(activity, WsAdNet.RewardVideoType, appId, adCode);
            }

            @Override
            public void onErrorAd(int code, String message) {
                videoAdListener.onErrorAd(code, message);
            }
        };

        try {
            Intent intent = new Intent(activity, VideoActivity.class);
            // The bean is passed as an Intent extra, which requires GetAdBean to be Serializable
            // or Parcelable for this putExtra call to compile.
            intent.putExtra("videoAdBean", videoAdBean);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            WSLog.e(TAG, e.getMessage());

        }
    }


    public void onResume(Activity activity) {


    }

    public void onStop(Activity activity) {

    }

}
