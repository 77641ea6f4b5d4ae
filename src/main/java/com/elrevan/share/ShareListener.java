/*
 * Callbacks for one share, each given the entry concerned: start (with the activity), then
 * success, or failure with an error code and message.
 */
package com.elrevan.share;

import android.app.Activity;

public interface ShareListener {
    void onStartShare(Activity activity, ShareEntry entry);

    void onShareSuccess(ShareEntry entry);

    void onShareFail(int errorCode, String msg, ShareEntry entry);
}
