/*
 * Writes log lines at six priorities to logcat under one tag. After initLogger runs in debug mode,
 * each line is also appended to a green overlay text view that keeps only the last 4000
 * characters. The singleton holds that activity and view; before initLogger, or without debug,
 * only logcat gets the text. Screen updates are posted to the UI thread.
 */
package com.og.base.log;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 分级日志; 调试模式下同时显示在屏幕上
 */
public class OGLogger {
    private static final String TAG = "OGLogger";
    private static final int MAX_SCREEN_CHARS = 4000;
    private static OGLogger instance;
    private Activity activity;
    private TextView screenLog;

    public static OGLogger getInstance() {
        if (instance == null) {
            instance = new OGLogger();
        }
        return instance;
    }

    /**
     * Without debug nothing is kept, so screenLog stays null and write skips the screen.
     */
    public void initLogger(Activity activity, FrameLayout frameLayout, boolean debug) {
        if (!debug) {
            return;
        }
        this.activity = activity;
        screenLog = new TextView(activity);
        screenLog.setTextColor(Color.GREEN);
        // Half-transparent black behind the text, so the game stays visible.
        screenLog.setBackgroundColor(0x80000000);
        screenLog.setTextSize(10);
        frameLayout.addView(screenLog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The flag is ignored; each writeLogN only picks a priority, from 1 for verbose up to 6 for
     * assert.
     */
    public static void writeLog1(String text, boolean flag) {
        getInstance().write(Log.VERBOSE, text);
    }

    public static void writeLog2(String text, boolean flag) {
        getInstance().write(Log.DEBUG, text);
    }

    public static void writeLog3(String text, boolean flag) {
        getInstance().write(Log.INFO, text);
    }

    public static void writeLog4(String text, boolean flag) {
        getInstance().write(Log.WARN, text);
    }

    public static void writeLog5(String text, boolean flag) {
        getInstance().write(Log.ERROR, text);
    }

    public static void writeLog6(String text, boolean flag) {
        getInstance().write(Log.ASSERT, text);
    }

    private void write(int priority, final String text) {
        Log.println(priority, TAG, text);
        if (screenLog == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lines are joined without a separator. Past 4000 characters only the tail stays:
                // 3990 shown plus 20 new drops the first 10.
                CharSequence all = screenLog.getText() + text;
                screenLog.setText(all.length() > MAX_SCREEN_CHARS
                        ? all.subSequence(all.length() - MAX_SCREEN_CHARS, all.length()) : all);
            }
        });
    }
}
