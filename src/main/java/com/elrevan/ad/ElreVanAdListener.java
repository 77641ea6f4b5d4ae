/*
 * Groups the callback interfaces for ad formats; only the splash listener declares methods, and
 * ElreVanSpashDialog implements it.
 */
package com.elrevan.ad;

/**
 * 广告回调
 */
public class ElreVanAdListener {

    public interface SplashAdDialogListener {
        void onSplashShow();

        void onSplashDismissed();

        void onSplashClicked();

        void onError(int code, String msg);
    }

    public interface BannerAdListener {
    }

    public interface InterstitialListener {
    }
}
