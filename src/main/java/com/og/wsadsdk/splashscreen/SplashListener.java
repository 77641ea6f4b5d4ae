/*
 * Callbacks that the splash dialog raises for show, click, dismiss and setup errors.
 */
package com.og.wsadsdk.splashscreen;

public interface SplashListener {
    void onSplashShow();
    void onError(int code, String message);
    void onSplashClicked();
    void onSplashDismissed();
}
