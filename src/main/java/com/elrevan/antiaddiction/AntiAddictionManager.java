/*
 * Tracks the signed-in user's online time and reports it to the server through
 * AntiAddictionRequest. A one-second Handler tick counts seconds and sends a type 1 report every
 * limitSeconds; starting sends type 0, and pausing or signing out sends type 2.
 * onLoginStateChanged must report a login before startTimer does anything, and setActivity should
 * come first because the stored activity is passed to every request. Replies come back through
 * AntiAddictionRequest, which sets limitReached, stops the timer or calls handleTimeRemaining;
 * only AntiAddictionNoDo results reach the callback set here.
 */
package com.elrevan.antiaddiction;

import android.app.Activity;
import android.os.Handler;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.utils.ResultCode;

public class AntiAddictionManager {
    /**
     * Created on first use; the Handler below binds to the Looper of the thread that makes this
     * first call.
     */
    static AntiAddictionManager instance;
    Activity activity;
    public void setCallBack(ElreVanCallBack callBack) {
        this.callBack = callBack;
    }

    ElreVanCallBack callBack;

    public static AntiAddictionManager getInstance(){
        if(instance==null)instance=new AntiAddictionManager();
        return instance;
    }
    int elapsedSeconds=0; //从登录开始累计的在线时长，达到120秒后自动上报并重置
    /**
     * Also bounds the countdown window that handleTimeRemaining accepts.
     */
    int limitSeconds=120;

    boolean loggedIn = false;//是否已确认登录
    /**
     * Set and cleared by AntiAddictionRequest from server replies; while true, startTimer refuses
     * to run and pauseTimer skips its report.
     */
    boolean limitReached = false;//达到上限

    /**
     * 通过 Handler 建立 1 秒周期的计时器，每 1 秒调用一次 Runnable.run() 里的代码。
     */
    private Handler handler = new Handler();
    private Runnable timerRunnable  = new Runnable() {
        @Override
        public void run() {

            // Counting from 0, the tick that sees 120 runs 120 seconds after the first tick,
            // resets the count and reports, then counting resumes at 1, so reports go out every
            // 120 seconds; startTimer does not reset the count, so a resumed timer continues where
            // it paused.
            if (elapsedSeconds==limitSeconds) {
                elapsedSeconds = 0;
                // 上报在线时长
                sendAntiAddictionRequest(1);
            }
            elapsedSeconds++;
            // 计时器继续运行
            handler.postDelayed(this, 1000);
        }
    };


    //上报状态 0=开始 1=达到累计时间 2=暂停或退出
    public void sendAntiAddictionRequest(int type){
        AntiAddictionRequest.requestAntiAddiction(activity, type, new ElreVanCallBack() {
            @Override
            public void onFinshed(ElreVanResult result) {

                // Progress replies are not surfaced; only results coded AntiAddictionNoDo are
                // passed to the external callback.
                if(callBack!=null&&result.code==ResultCode.AntiAddictionNoDo.getCode()){
                    callBack.onFinshed(result);
                }

            }
        });
    }


    /**
     * 开始计时
     */
    public void startTimer() {
        if (!loggedIn) return; // 未登录状态不启动计时器
        if (limitReached) return; // 达到时间限制，不需要启动计时器
        try {
            // Removing any pending tick first stops repeated starts from running two tick chains,
            // which would count twice as fast.
            handler.removeCallbacks(timerRunnable);
            handler.post(timerRunnable);
            sendAntiAddictionRequest(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 暂停计时
     */
    public void pauseTimer() {
        if (!loggedIn) return; // 未登录状态不暂停计时器
        try {
            handler.removeCallbacks(timerRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Ticks stop even when the limit was reached; only the type 2 report is skipped in that
        // case.
        if (limitReached) return; // 不需要上报数据在线时长
        // 上报在线时长
        sendAntiAddictionRequest(2);

    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        // Unlike pauseTimer, this sends no report and leaves elapsedSeconds and both flags
        // unchanged.
        try {
            handler.removeCallbacks(timerRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    //登录状态发生改变时上报
    public void onLoginStateChanged(boolean newLoggedIn) {
        loggedIn = newLoggedIn;
        // Each login change starts a fresh count from zero.
        elapsedSeconds = 0;
        if (newLoggedIn) {
            startTimer();
        } else {
            stopTimer();
            // On sign-out the type 2 report is sent even when limitReached is set.
            sendAntiAddictionRequest(2);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //根据服务器返回的时长启动游戏内计时
    public void handleTimeRemaining(int timeRemaining) {
        int i=ThirdBaseInit.getBase().getAntiCountTime();
        // An offset of 0 from the third-party layer turns off the in-game countdown entirely.
        if(i==0){
            return;
        }
        // Example: 300 seconds remaining with an offset of 200 gives 100, which is within 120, so
        // a 100-second countdown starts; with 600 remaining, the difference of 400 is skipped. A
        // difference of zero or below also passes.
        if(timeRemaining-i<=limitSeconds){
            int serverTime=timeRemaining-i;
            //游戏内计时
            ThirdBaseInit.getBase().startAntiAddictionCountTime(serverTime);
        }
    }
}
