/*
 * Embeds an ijkplayer instance in a FrameLayout to play one ad video. createSurfaceView adds a
 * black full-size SurfaceView whose callback calls load() on the first surfaceChanged. load()
 * builds a fresh player, prefers a locally cached file recorded in shared preferences, falls back
 * to the ad's online content URL, and prepares asynchronously. Preparation does not auto-start, so
 * playback begins only through start(), which is refused once isFinish has been set by the
 * countdown. The remaining methods forward to the player and tolerate a missing player, except
 * pause and setUpMute.
 */
package com.og.wsadsdk.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.og.wsadsdk.AdConfig;
import com.og.wsadsdk.ElreVanBaseAd;
import com.og.wsadsdk.bean.VideoSaveBean;
import com.og.wsadsdk.utils.FileNetUtil;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSSharedPreferencesHelper;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerIJK extends FrameLayout {
    private Context mContext;
    private String mPath = "";
    /**
     * Null until createPlayer runs, and null again after release(), which the null checks in the
     * forwarding methods rely on.
     */
    private IMediaPlayer mMediaPlayer = null;
    public SurfaceView surfaceView;
    private VideoPlayerListener listener;
    /**
     * Makes load() run once per view; later surface changes only rebind the display.
     */
    boolean isLoad = false;

    public VideoPlayerIJK(Context context) {
        super(context);
        mContext = context;
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Only the prepared listener is attached to an already created player; createPlayer attaches
     * all eight callbacks, so setting the listener before the surface appears gives full event
     * delivery.
     */
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(listener);
        }
    }
    /**
     * Needs surfaceView from createSurfaceView, because the display is bound to its holder before
     * prepareAsync.
     */
    public void load() {
        Log.i("mMediaPlayer", "load");

        createPlayer();

        try {
            VideoSaveBean videoSaveBean= WSJsonParser.json2Bean(WSSharedPreferencesHelper.getInstance(mContext).get(FileNetUtil.wsVideoUrl, ""), VideoSaveBean.class);

            // The local copy is used only when the saved path is non-empty and the file still
            // exists on disk; otherwise the online URL is tried.
            if(videoSaveBean!=null&&!TextUtils.isEmpty(videoSaveBean.getPath())&&new File(videoSaveBean.getPath()).exists()){
                //本地地址
                WSLog.i(AdConfig.TAG, "播放本地");
                mMediaPlayer.setDataSource(videoSaveBean.getPath());
                mMediaPlayer.setDisplay(surfaceView.getHolder());
                // Returns at once; readiness arrives through the OnPreparedListener, and because
                // start-on-prepared is 0, nothing plays until start() is called.
                mMediaPlayer.prepareAsync();
            }else if(!TextUtils.isEmpty(ElreVanBaseAd.getInstance().videoAdBean.getContentUrl())){
               //网络地址
                WSLog.i(AdConfig.TAG, "播放在线");
                mMediaPlayer.setDataSource(getContext(), Uri.parse(ElreVanBaseAd.getInstance().videoAdBean.getContentUrl()));
                mMediaPlayer.setDisplay(surfaceView.getHolder());
                mMediaPlayer.prepareAsync();
            }else{
                WSLog.i(AdConfig.TAG, "地址为空");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
    /**
     * Must be called before the view is laid out, since the surface callback registered here is
     * what triggers load().
     */
    public void createSurfaceView() {
        Log.i("mMediaPlayer", "createSurfaceView");

        surfaceView = new SurfaceView(mContext);
        surfaceView.getHolder().addCallback(new LmnSurfaceCallback());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setBackgroundColor(Color.parseColor("#000000"));
        addView(surfaceView);

    }
    private class LmnSurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i("mMediaPlayer", "load>>surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i("mMediaPlayer", "load>>surfaceChanged");
            // first surface change loads the video, later ones only rebind the display
            if (!isLoad) {
                load();
                isLoad = true;
            } else {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i("mMediaPlayer", "load>>surfaceDestroyed");
        }
    }

    /**
     * Any existing player is stopped, detached from the display and released first, so the view
     * holds one native player at a time.
     */
    private void createPlayer() {
        Log.i("mMediaPlayer", "createPlayer");
        if (mMediaPlayer != null) {
            stop();
            mMediaPlayer.setDisplay(null);
            release();
        }
        IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
        // The call is static, so it sets the native log level for ijkplayer as a whole, not just
        // this instance.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);

        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        // A value of 0 selects software decoding instead of Android MediaCodec.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        // Lets the player drop frames when video decoding falls behind the audio.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);


        mMediaPlayer = ijkPlayer;
        if (listener != null) {
            mMediaPlayer.setOnPreparedListener(listener);
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setOnInfoListener(listener);
            mMediaPlayer.setOnSeekCompleteListener(listener);
            mMediaPlayer.setOnBufferingUpdateListener(listener);
            mMediaPlayer.setOnErrorListener(listener);
            mMediaPlayer.setOnVideoSizeChangedListener(listener);
            mMediaPlayer.setOnTimedTextListener(listener);
        }



    }


    /**
     * Does nothing without a player or after the countdown has set isFinish, so a finished ad
     * cannot restart. A successful start clears isFirstStart.
     */
    public void start() {
        Log.i("mMediaPlayer", "start");
        if (mMediaPlayer != null && !isFinish) {
            mMediaPlayer.start();
            isFirstStart = false;
        }
    }
    /**
     * Stays true until the first start() call that passes its guard.
     */
    boolean isFirstStart = true;

    /**
     * The player is reset, released and then cleared to null, so the null-checking methods become
     * no-ops and createPlayer finds nothing left to free.
     */
    public void release() {//释放资源
        Log.i("mMediaPlayer", "release");
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * The player is only told to pause when it reports that it is playing.
     */
    public void pause() {//暂停播放
        Log.i("mMediaPlayer", "pause");
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        Log.i("mMediaPlayer", "stop");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    public void reset() {
        Log.i("mMediaPlayer", "reset");
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    /**
     * Set by VideoCountDownTime.onFinish when the ad's time is up, and checked by start().
     */
    public boolean isFinish=false;

    /**
     * Duration in milliseconds, or 0 when no player exists.
     */
    public long getDuration() {
        Log.i("mMediaPlayer", "getDuration");
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Playback position in milliseconds, or 0 when no player exists.
     */
    public long getCurrentPosition() {
        Log.i("mMediaPlayer", "getCurrentPosition");
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void seekTo(long msec) {
        Log.i("mMediaPlayer", "seekTo》》》"+msec);
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Changes only this player's left and right volume, 0 for muted and 1 for full; the device
     * volume is untouched.
     */
    public void setUpMute(boolean isMute) {
        Log.i("mMediaPlayer", "setUpMute》》》"+isMute);
        if(isMute) {
            mMediaPlayer.setVolume(0, 0); //设置音量函数，
        }else{
            mMediaPlayer.setVolume(1, 1); //设置音量函数，
        }
    }
}
