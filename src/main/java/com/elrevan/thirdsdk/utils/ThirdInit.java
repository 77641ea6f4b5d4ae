/*
 * Reads the game id and public key from the application's manifest meta-data; each getter catches
 * any failure and returns a fallback value instead.
 */
package com.elrevan.thirdsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道 SDK 的参数, 读取 manifest 的 meta-data
 */
public class ThirdInit {
    public final static String WS_GAME_ID = "WS_GAME_ID";
    public final static String WS_PUBLIC_KEY = "WS_PUBLIC_KEY";

    private static Bundle metaData(Activity activity) throws PackageManager.NameNotFoundException {
        // Fetched anew on each call; the result is null when the application declares no
        // meta-data, and the getters then fail into their fallback.
        return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
    }

    /**
     * 游戏 id (WS_GAME_ID), 读取失败时为 0
     */
    public static int getIntGanmeId(Activity activity) {
        try {
            // toString and then parsing accepts a number stored either as an int or as a string,
            // e.g. 123 becomes "123" and then 123. A missing key, a non-numeric value or absent
            // meta-data gives 0.
            return Integer.parseInt(metaData(activity).get(WS_GAME_ID).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 公钥 (WS_PUBLIC_KEY), 读取失败时为 null
     */
    public static String getPublicKey(Activity activity) {
        try {
            // A missing key throws on toString, so the method ends with null.
            return metaData(activity).get(WS_PUBLIC_KEY).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
