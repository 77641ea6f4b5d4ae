/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): initialising answers complete,
 * with no mediation adapters.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // The adapter map is always empty, unlike Google's, which lists each adapter's status.
        final Map<String, AdapterStatus> adapters = new HashMap<>();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> adapters));
    }
}
