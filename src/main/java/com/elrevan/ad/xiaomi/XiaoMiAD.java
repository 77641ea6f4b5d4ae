/*
 * Wraps a MiMo reward-video ad worker in the BaseAd lifecycle. init marks the adapter ready,
 * loadRewardVideoAd builds a worker for the code id, attaches a listener and starts a load, and
 * showRewardVideo plays the ad. The listener turns worker events into ResultCode callbacks: the
 * load result goes to the callback passed to load, and playback events go to the callback stored
 * by showRewardVideo. isInit gates both load and show. After each dismissal the worker is recycled
 * and reloaded, so the next show has an ad ready.
 */
package com.elrevan.ad.xiaomi;

import android.app.Activity;
import android.app.Application;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ad.BaseAd;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;
import com.xiaomi.ad.common.pojo.AdType;

public class XiaoMiAD extends BaseAd {

    /**
     * Replaced on each load call while initialised; the listener and showRewardVideo both act on
     * whichever worker was set last.
     */
    IRewardVideoAdWorker adWorker;
    Application application;
    /**
     * Set only by init; while false, load delegates to init and show does nothing.
     */
    boolean isInit = false;
    AdConfig adConfig;
    /**
     * Set when a video starts and cleared on completion or dismissal; it links onVideoStart to
     * onVideoComplete.
     */
    boolean isStart = false;
    public static final String TAG = "elrevanAD_XiaoMiAD";
    @Override
    public void init(Application application, AdConfig config) {
        super.init(application, config);
        this.application = application;
        advertisers = 5;
        isInitLoadRewardVideoAd = false;
        WSLog.i(TAG, "init》》" + config.getAppId());
        isInit = true;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity context, RewardVideoBean rewardVideoBean, ElreVanCallBack back) {
        super.loadRewardVideoAd(context, rewardVideoBean, back);
        WSLog.i(TAG, "loadRewardVideoAd");

        // Before init has run, this call only runs init with the stored adBean and loads nothing,
        // so the caller has to request the load again.
        if (isInit) {
            WSLog.i(TAG, "loadRewardVideoAd>>>load");
            try {
                // If the factory throws, adWorker keeps its previous value, and the null check
                // below then skips listener setup and loading when that value is null.
                adWorker = AdWorkerFactory.getRewardVideoAdWorker(context, rewardVideoBean.getCodeId(), AdType.AD_REWARDED_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (adWorker != null) {
                    adWorker.setListener(new MimoRewardVideoListener() {
                        @Override
                        public void onAdPresent() {
                            WSLog.i(TAG, "onAdPresent");
                            // Playback events use the field showRewardVideoCallBack, which
                            // showRewardVideo sets before calling show, so they reach the show
                            // caller rather than the load caller.
                            callBack(showRewardVideoCallBack, ResultCode.AdEncouragShow);


                        }

                        @Override
                        public void onAdClick() {
                            WSLog.i(TAG, "onAdClick");
                            callBack(showRewardVideoCallBack, ResultCode.AdEncouragClick);
                        }

                        @Override
                        public void onAdDismissed() {
                            isStart = false;
                            WSLog.i(TAG, "onAdDismissed");
                            callBack(showRewardVideoCallBack, ResultCode.AdEncouragClose);

                            try {
                                // Recycle then load prepares the next ad on the same worker; that
                                // reload's onAdLoaded again reports success to the back captured
                                // by this load call.
                                adWorker.recycle();
                                adWorker.load();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailed(String message) {
                            WSLog.i(TAG, "onAdFailed>>>" + message);
                            // Only the in-progress flag is cleared and no callback is sent, so the
                            // load caller gets no failure result.
                            rewardVideoAdIsLoadIng = false;
                        }

                        @Override
                        public void onAdLoaded(int size) {
                            WSLog.i(TAG, "onAdLoaded");
                            rewardVideoAdIsLoad = true;
                            rewardVideoAdIsLoadIng = false;
                            // back is the callback from this particular load call, captured by the
                            // anonymous listener.
                            callBack(back, ResultCode.AdEncouragLoadSucces);

                        }

                        @Override
                        public void onStimulateSuccess() {
                            WSLog.i(TAG, "onStimulateSuccess");
                        }

                        @Override
                        public void onVideoStart() {
                            WSLog.i(TAG, "onVideoStart");
                            isStart = true;
                        }

                        @Override
                        public void onVideoPause() {
                            WSLog.i(TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            WSLog.i(TAG, "onVideoComplete");
                            // Completion is reported only if onVideoStart ran since the last
                            // completion or dismissal, so a repeated complete event for one video
                            // sends a single PlayCompletion.
                            if (isStart) {
                                isStart = false;
                                WSLog.i(TAG, "onVideoComplete>>>>callBack");
                                callBack(showRewardVideoCallBack, ResultCode.AdEncouragPlayCompletion);
                            }

                        }
                    });
                    adWorker.load();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.init(application, adBean);

        }

    }

    @Override
    public void showRewardVideo(Activity activity, ElreVanCallBack back) {
        super.showRewardVideo(activity, back);
        // Stored before show so that listener events fired during playback go to this caller.
        this.showRewardVideoCallBack = back;
        if (isInit) {
            try {
                adWorker.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
