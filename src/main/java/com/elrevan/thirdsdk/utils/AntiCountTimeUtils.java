/*
 * Runs a countdown that remembers the remaining milliseconds at each tick. When time runs out, it
 * passes an ElreVanResult with code 200 to the given callback, unless setIsBack(false) was called
 * first.
 */
package com.elrevan.thirdsdk.utils;

import android.os.CountDownTimer;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;

/**
 * <p>倒计时定时器,结束时按需回调</p>
 */
public class AntiCountTimeUtils extends CountDownTimer {

    ElreVanCallBack callBack;
    boolean isBack = true;
    long lastTime;
    public AntiCountTimeUtils(long millisInFuture, long countDownInterval, ElreVanCallBack callBack) {
        super(millisInFuture, countDownInterval);
        this.callBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // This stays 0 until the first tick, and onFinish does not clear it, so after the end it
        // still holds the last tick's value.
        this.lastTime = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        if(isBack){
            ElreVanResult elreVanResult = new ElreVanResult();
            elreVanResult.code = 200;
            callBack.onFinshed(elreVanResult);
        }
    }

    public void setIsBack(boolean isBack){
        this.isBack = isBack;
    }
    public long getLastTime(){
        return lastTime;
    }
}
