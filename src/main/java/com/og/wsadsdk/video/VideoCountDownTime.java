/*
 * Counts down an ad video and, when time runs out, swaps the playing controls for the end screen.
 * Each tick shows the whole seconds left and stores the remaining milliseconds. onFinish runs its
 * work once: it hides the timer, bottom bar and volume button, shows the layout and close image,
 * pauses the shared VideoPlayerIJK, shakes the detail view and notifies the optional listener.
 */
package com.og.wsadsdk.video;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VideoCountDownTime extends CountDownTimer {

    TextView mTextView;
    LinearLayout mLinearLayout;
    VideoPlayerIJK mVideoPlayerIJK;

    RelativeLayout mVideoBottom;
    ImageView imgCloss,volumBtn;
    TextView detailGoDown;
    /**
     * Milliseconds left at the latest tick, read through getLastTime; it stays 0 until the first
     * onTick and onFinish does not change it.
     */
    long lastTime;
    VideoAdListener adListener;
    /**
     * Guards onFinish so the UI switch, the animation and the listener call happen only once even
     * if onFinish is called again.
     */
    boolean isFinish=false;

    public VideoCountDownTime(TextView mTextView, LinearLayout mLinearLayout,
                              RelativeLayout mVideoBottom,
                              VideoPlayerIJK mVideoPlayerIJK,
                              ImageView imgCloss,
                              ImageView volumBtn,
                              TextView detailGoDown,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
        this.mLinearLayout = mLinearLayout;
        this.mVideoPlayerIJK = mVideoPlayerIJK;
        this.mVideoBottom = mVideoBottom;
        this.imgCloss = imgCloss;
        this.volumBtn = volumBtn;
        this.detailGoDown = detailGoDown;
        isFinish=false;
    }
    public long getLastTime() {
        return lastTime;
    }

    public void setListener(VideoAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 4999 ms left shows "4" and any tick with under 1000 ms
        // left shows "0".
        mTextView.setText(millisUntilFinished / 1000 + "");
        lastTime = millisUntilFinished;
    }
    @Override
    public void onFinish() {
        if (!isFinish) {
            isFinish=true;
            mTextView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
            mVideoBottom.setVisibility(View.GONE);
            volumBtn.setVisibility(View.GONE);
            mVideoPlayerIJK.pause();
            imgCloss.setVisibility(View.VISIBLE);
            // shake the detail button by rotating it back and forth
            RotateAnimation rotate1 = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate1.setRepeatMode(Animation.REVERSE);
            // A repeat count of 5 gives six passes of 150 ms, with REVERSE alternating out and
            // back, which is 900 ms in all.
            rotate1.setRepeatCount(5);
            rotate1.setDuration(150);

            RotateAnimation rotate2 = new RotateAnimation(0, -5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate2.setRepeatMode(Animation.REVERSE);
            rotate2.setRepeatCount(5);
            rotate2.setDuration(150);
            // The left turn starts when the right turn has ended, so the two do not cancel out.
            rotate2.setStartOffset(900);

            // Passing false lets each rotation keep its own interpolator while both run on the
            // same view around its centre.
            AnimationSet rotateSet = new AnimationSet(false);
            rotateSet.addAnimation(rotate1);
            rotateSet.addAnimation(rotate2);

            detailGoDown.startAnimation(rotateSet);
            if (null != adListener) {
                adListener.onCompletedAd();
            }

            // Sets the player's flag so later VideoPlayerIJK.start() calls do nothing, and the
            // paused video stays paused after the ad ends.
            mVideoPlayerIJK.isFinish=true;
        }
    }
}
