/*
 * Shows a video ad full screen. onCreate locks the orientation from the init settings, hides the
 * system bars, reads the ad bean and builds views whose ids are resolved by name through
 * MyResource. VideoPlayerIJK callbacks drive playback: onPrepared starts the video, and the first
 * size report resizes the player, starts a 30000 ms VideoCountDownTime and slides in the bottom
 * bar. onStop saves the countdown's remaining time and cancels it, and a later onResume builds a
 * new countdown from that time. The ad icon arrives as bytes from FileNetUtil.setIamge through the
 * handler field.
 */
package com.og.wsadsdk.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.og.wsadsdk.ElreVanBaseAd;
import com.og.wsadsdk.bean.GetAdBean;
import com.og.wsadsdk.utils.FileNetUtil;
import com.og.wsadsdk.video.rating_bar.WSRatingBar;
import com.elrevan.utils.InitUtils;
import com.elrevan.utils.MyResource;
import com.elrevan.utils.WSUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Full-screen video ad built from the GetAdBean passed as the "videoAdBean" extra. It runs a
 * countdown and reports show, click, close and error events to the listener held by ElreVanBaseAd.
 */
public class VideoActivity extends Activity {
    public final static String TAG = "elrevan_VideoDialog";

    /**
     * Taken from ElreVanBaseAd in onCreate and also handed to every countdown instance.
     */
    VideoAdListener adListener;
    /**
     * Remaining countdown in milliseconds. It starts at 30000, is refreshed in onActivityStop and
     * sets the length of the countdown rebuilt on resume.
     */
    long lastTime = 30000;
    Activity mActivity;
    GetAdBean myAdBean;


    VideoPlayerIJK videoPlayerIJK;
    ImageView volumeView;
    LinearLayout detailLayout;
    RelativeLayout videoBottom;
    WSRatingBar ratingBar;
    TextView timeView, detailName, detailExpalin, detailGoDown, bottomName, bottomExpalin, bottomGoDown;
    ImageView detailImg, bottomImg, clossImg;
    /**
     * Replaced by a new instance on each resume after the first, so read it through this field.
     */
    VideoCountDownTime countDownTimerUtils;
    /**
     * Resource ids resolved by name in initView; as int fields they hold 0 until then.
     */
    int ws_video_ly, ws_ijk_player, ws_ijk_volume, ws_video_time, ws_video_detail,
            ws_video_detail_img, ws_ijk_closs, ws_ijk_base_rl, ws_ad_anim,
            ws_video_detail_name, ws_video_detail_explain, ws_video_detail_ratingBar, ws_video_detail_goDown;

    int ws_video_bottom_btn, ws_video_bottom_center, ws_video_bottom_name, ws_video_bottom_explain, ws_video_bottom_ratingBar, ws_video_bottom, ws_video_bottom_img;
    /**
     * Volume button drawables: ok is shown while sound is on, no while muted.
     */
    int ws_icon_music_ok, ws_icon_music_no;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        try {
            // A true flag in the init settings locks portrait; false locks landscape.
            if (InitUtils.getIintBeanData(mActivity).isOrientation()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // requestWindowFeature must run before setContentView, which happens later in
            // initView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideSystemNavigationBar(getWindow());

            adListener = ElreVanBaseAd.getInstance().myVideoAdListener;
            Intent intent = getIntent();
            // Null when the extra is absent; this case is handled below, after initView.
            final GetAdBean videoAdBean = (GetAdBean) intent.getSerializableExtra("videoAdBean");
            myAdBean = videoAdBean;
            // initView reads myAdBean, so the bean is assigned first.
            initView();
            // countDownTimerUtils is created inside initView, so this call has to come after it.
            countDownTimerUtils.setListener(adListener);
            // Without an ad bean the activity finishes and reports error code -1 instead of
            // showing the ad.
            if (videoAdBean != null) {
                // Starts the asynchronous icon fetch; the bytes come back through the handler
                // defined below.
                FileNetUtil.setIamge(videoAdBean.getIcon(), handler);
                adListener.onShowAd();
            } else {
                finish();
                adListener.onErrorAd(-1, "参数错误");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 隐藏底部导航条
     *
     * @param window activity窗口对象
     */
    public static void hideSystemNavigationBar(Window window) {
        // Set the IMMERSIVE flag.
        if (window != null) {
            // API levels 12 to 18 set the visibility on the decor view directly. Other levels
            // write immersive-sticky, fullscreen and hide-navigation flags into the window
            // attributes, which applyCompat later re-applies with setAttributes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = window.getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else {
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                window.getAttributes().systemUiVisibility = uiOptions;
            }
        }
    }


    /*
    * 加载View到控制器中
    * **/
    private void initView() {
        try {
            // Window size, padding and flags are set before setContentView inflates the layout.
            applyCompat();
            ws_video_ly = MyResource.getLayoutId("ws_ad_video_dialog");
            ws_ijk_player = MyResource.getViewID("ws_ijk_player");
            ws_ijk_volume = MyResource.getViewID("ws_ijk_volume");
            ws_video_time = MyResource.getViewID("ws_video_time");

            ws_video_detail = MyResource.getViewID("ws_video_detail");
            ws_video_detail_img = MyResource.getViewID("ws_video_detail_img");
            ws_video_detail_name = MyResource.getViewID("ws_video_detail_name");
            ws_video_detail_explain = MyResource.getViewID("ws_video_detail_explain");
            ws_video_detail_ratingBar = MyResource.getViewID("ws_video_detail_ratingBar");
            ws_video_detail_goDown = MyResource.getViewID("ws_video_detail_goDown");

            ws_icon_music_ok = MyResource.getDrawableId("ws_icon_ad_music_ok");
            ws_icon_music_no = MyResource.getDrawableId("ws_icon_ad_music_no");

            ws_video_bottom = MyResource.getViewID("ws_video_bottom");
            ws_video_bottom_img = MyResource.getViewID("ws_video_bottom_img");
            ws_video_bottom_center = MyResource.getViewID("ws_video_bottom_center");
            ws_video_bottom_name = MyResource.getViewID("ws_video_bottom_name");
            ws_video_bottom_explain = MyResource.getViewID("ws_video_bottom_explain");
            ws_video_bottom_ratingBar = MyResource.getViewID("ws_video_bottom_ratingBar");
            ws_video_bottom_btn = MyResource.getViewID("ws_video_bottom_btn");

            ws_ijk_closs = MyResource.getViewID("ws_ijk_closs");
            ws_ijk_base_rl = MyResource.getViewID("ws_ijk_base_rl");

            ws_ad_anim = MyResource.getIdByName(mActivity, "anim", "ws_ad_bottom_in");
            // Every findViewById below depends on this layout being set first.
            setContentView(ws_video_ly);
            videoPlayerIJK = (VideoPlayerIJK) findViewById(ws_ijk_player);
            volumeView = (ImageView) findViewById(ws_ijk_volume);
            detailLayout = (LinearLayout) findViewById(ws_video_detail);
            // The detail panel and the close image start hidden; both are handed to the countdown.
            detailLayout.setVisibility(View.GONE);
            timeView = (TextView) findViewById(ws_video_time);
            detailName = (TextView) findViewById(ws_video_detail_name);
            detailExpalin = (TextView) findViewById(ws_video_detail_explain);
            detailGoDown = (TextView) findViewById(ws_video_detail_goDown);
            detailImg = (ImageView) findViewById(ws_video_detail_img);

            ratingBar = (WSRatingBar) findViewById(ws_video_detail_ratingBar);
            videoBottom = (RelativeLayout) findViewById(ws_video_bottom);
            bottomImg = (ImageView) findViewById(ws_video_bottom_img);
            bottomName = (TextView) findViewById(ws_video_bottom_name);
            bottomExpalin = (TextView) findViewById(ws_video_bottom_explain);
            bottomGoDown = (TextView) findViewById(ws_video_bottom_btn);
            clossImg = (ImageView) findViewById(ws_ijk_closs);
            clossImg.setVisibility(View.GONE);
            videoPlayerIJK.createSurfaceView();

            // 30000 ms in total with 1000 ms ticks; the countdown receives the time label, both
            // panels, the player, the close and volume views and the detail button.
            countDownTimerUtils = new VideoCountDownTime(timeView, detailLayout, videoBottom, videoPlayerIJK, clossImg, volumeView, detailGoDown, 30000, 1000);
            // Title and subtitle appear in both the bottom bar and the detail panel.
            bottomName.setText(myAdBean.getTitle());
            bottomExpalin.setText(myAdBean.getSubtitle());
            detailName.setText(myAdBean.getTitle());
            detailExpalin.setText(myAdBean.getSubtitle());
            FrameLayout wsIjkBaseRl = (FrameLayout) findViewById(ws_ijk_base_rl);
            // A tap anywhere on the player's frame counts as an ad click, the same as either
            // download button.
            wsIjkBaseRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClick();
                }
            });
            int orientation = mActivity.getResources().getConfiguration().orientation;
            // In landscape the bottom bar becomes a card aligned bottom-right: half the screen
            // width minus 100 px wide (1920 px gives 860), 90 dp tall, with 10 dp margins. Its
            // width is set again at the end of this method.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int orientationWidth = WSUtils.getScreenWidth(mActivity);
                RelativeLayout.LayoutParams bottomLayout = new RelativeLayout.LayoutParams(orientationWidth / 2 - 100, WSUtils.dip2px(mActivity, 90));
                bottomLayout.setMargins(WSUtils.dip2px(mActivity, 10), WSUtils.dip2px(mActivity, 10), WSUtils.dip2px(mActivity, 10), WSUtils.dip2px(mActivity, 10));
                bottomLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  //此处的RelativeLayout应为父控件的Layout
                bottomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //此处的RelativeLayout应为父控件的Layout
                videoBottom.setLayoutParams(bottomLayout);
            }

            volumeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isMute tracks the player state; each tap flips it, the icon and the player's
                    // mute together.
                    if (!isMute) {
                        isMute = true;
                        volumeView.setImageResource(ws_icon_music_no);
                        videoPlayerIJK.setUpMute(true);
                    } else {
                        isMute = false;
                        videoPlayerIJK.setUpMute(false);
                        volumeView.setImageResource(ws_icon_music_ok);
                    }
                }
            });


            clossImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish does not end the activity at once, so the close callback still runs
                    // after it.
                    finish();
                    adListener.onCloseAd();
                }
            });
            detailGoDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClick();
                }
            });
            bottomGoDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClick();
                }
            });

            videoPlayerIJK.setListener(new VideoPlayerListener() {
                @Override
                public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
                    Log.i("VideoPlayerListener", "onTimedText");
                }

                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    Log.i("VideoPlayerListener", "onBufferingUpdate");
                }

                @Override
                public void onCompletion(IMediaPlayer mp) {
                    Log.i("VideoPlayerListener", "onCompletion");
                }

                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    Log.i("VideoPlayerListener", "onError");
                    return false;
                }

                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    Log.i("VideoPlayerListener", "onInfo");
                    return true;
                }

                @Override
                public void onPrepared(IMediaPlayer mp) {
                    Log.i("VideoPlayerListener", "onPrepared");
                    Log.i("mMediaPlayer", "start>>onPrepared");
                    // Playback starts as soon as the player is prepared; the countdown waits for
                    // the first size report.
                    videoPlayerIJK.start();
                }

                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    Log.i("VideoPlayerListener", "onSeekComplete");
                }

                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    Log.i("VideoPlayerListener", "onVideoSizeChanged>>>width:" + width + ">>height" + height);
                    // isFirst makes the resize, the countdown start and the bar animation run
                    // once, even if the size is reported again.
                    if (isFirst) {
                        isFirst = false;

                        int orientationHeight = WSUtils.getScreenHeight(mActivity);
                        int orientationWidth = WSUtils.getScreenWidth(mActivity);

                        int videoWidth = 0;
                        int videoHeight = 0;
                        int orientation = mActivity.getResources().getConfiguration().orientation;
                        // A video counts as landscape only when its width exceeds its height by
                        // more than 1 pixel; square videos take the portrait branch.
                        if (width - height > 1) {//如果视频是横屏
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Fills the screen height at 16:9; a height of 1080 gives
                                // (1080/9)*16 = 1920.
                                videoWidth = (orientationHeight / 9) * 16;
                                videoHeight = orientationHeight;
                            } else {
                                videoWidth = orientationWidth;
                                // Fills the width at 16:9 with the division done first: a width of
                                // 1080 gives (1080/16)*9 = 67*9 = 603.
                                videoHeight = (orientationWidth / 16) * 9;
                            }
                        } else {//竖屏视频
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Portrait video on a landscape screen: a height of 1080 gives a
                                // width of (1080/16)*9 = 603.
                                videoWidth = (orientationHeight / 16) * 9;
                                videoHeight = orientationHeight;
                            } else {
                                videoWidth = orientationWidth;
                                // Portrait video on a portrait screen: a width of 1080 gives a
                                // height of (1080/9)*16 = 1920.
                                videoHeight = (orientationWidth / 9) * 16;
                            }
                        }


                        // The cast requires the player's parent to be a RelativeLayout; the edited
                        // params are set back so the view is laid out again.
                        RelativeLayout.LayoutParams playerLayout = (RelativeLayout.LayoutParams) videoPlayerIJK.getLayoutParams();
                        playerLayout.width = videoWidth;
                        playerLayout.height = videoHeight;
                        videoPlayerIJK.setLayoutParams(playerLayout);
                        Log.i("VideoPlayerListener", "onVideoSizeChanged>>>videoWidth:" + videoWidth + ">>videoHeight" + videoHeight);
                        // Gives the surface view a fully transparent background so the frames show
                        // through.
                        videoPlayerIJK.surfaceView.setBackgroundColor(Color.parseColor("#00ffffff"));
                        // The countdown starts only once the video size is known, not when the
                        // activity opens.
                        countDownTimerUtils.start();
                        Animation animation = AnimationUtils.loadAnimation(mActivity, ws_ad_anim);
                        // Overrides the animation resource's own duration with 1000 ms.
                        animation.setDuration(1000);
                        videoBottom.setVisibility(View.VISIBLE);
                        videoBottom.startAnimation(animation);

                    }

                }
            });
            // Runs during setup, before any size report. In landscape it replaces the half-width
            // set above with the screen height, keeping the margins and alignment rules because
            // the same params object is reused.
            RelativeLayout.LayoutParams bottomLayout = (RelativeLayout.LayoutParams) videoBottom.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomLayout.width = WSUtils.getScreenHeight(mActivity);
            }
            videoBottom.setLayoutParams(bottomLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyCompat() {
        /* 取得窗口属性 */
        LayoutParams params = getWindow().getAttributes();
        /* 窗口是针对屏幕的重心 */
        params.gravity = Gravity.CENTER;
        // FILL_PARENT is the older name for MATCH_PARENT.
        params.width = LayoutParams.FILL_PARENT;
        params.height = LayoutParams.FILL_PARENT;
        /* 避免和状态栏重叠 */
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Re-applies the attributes changed above, together with any flags hideSystemNavigationBar
        // wrote into them.
        getWindow().setAttributes(params);
        /* 避免被输入法遮盖 */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        /* 开启硬件加速 */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Below KITKAT the method returns before adding FLAG_FULLSCREEN here; onCreate has already
        // set that flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    boolean isMute = false;
    boolean isFirst = true;
    /**
     * The first onResume follows onCreate directly, and the countdown is started by the size
     * callback at that point, not by onActivityResume.
     */
    boolean isFirstResume = true;//第一次进入的时候不执行操作


    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放播放器
        videoPlayerIJK.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onActivityStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super means the back key never closes the ad; other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    public void onActivityStop() {
        if (videoPlayerIJK.isPlaying()) {
            videoPlayerIJK.pause();
        }
        // The remaining time is read before cancel, so the countdown rebuilt on resume continues
        // from it.
        lastTime = countDownTimerUtils.getLastTime();
        countDownTimerUtils.cancel();
    }

    public void onActivityResume() {
        if (!isFirstResume) {
            // Playback resumes only while the countdown is unfinished, so a finished ad stays
            // stopped on return.
            if (!videoPlayerIJK.isPlaying() && !countDownTimerUtils.isFinish) {
                Log.i("mMediaPlayer", "start>>onActivityResume");
                videoPlayerIJK.start();
            }

            if (!countDownTimerUtils.isFinish) {
                // Built from lastTime so it continues from the remaining time rather than the full
                // 30000 ms: stopped with 12000 ms left, the resume runs a 12000 ms countdown with
                // 1000 ms ticks.
                countDownTimerUtils = new VideoCountDownTime(timeView, detailLayout, videoBottom, videoPlayerIJK, clossImg, volumeView, detailGoDown, lastTime, 1000);
                countDownTimerUtils.setListener(adListener);
                countDownTimerUtils.start();
            }


        }
        // Cleared after the check, so only the very first resume is skipped.
        isFirstResume = false;
    }

    /**
     * 视频点击监听
     */
    private void onVideoClick() {
        // Reports the click, then opens the ad's download URL in whatever app handles ACTION_VIEW
        // for it.
        adListener.onClickAd();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri downloadUri = Uri.parse(myAdBean.getDownloadUrl());
        intent.setData(downloadUri);
        mActivity.startActivity(intent);
    }

    /**
     * Created on the activity's thread, so its messages are handled there and it may set images;
     * only SUCCESS messages are acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FileNetUtil.SUCCESS) {
                byte[] imageBytes = (byte[]) msg.obj;
                // decodeByteArray returns null for bytes it cannot decode, which clears both
                // images.
                Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                bottomImg.setImageBitmap(bmp);
                detailImg.setImageBitmap(bmp);
            }
        }
    };

    private Bitmap getBitmap() {
        return null;
    }

}
