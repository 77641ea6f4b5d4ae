/*
 * Stores a fixed string in a per-thread slot and reads it back.
 */
package com.og.wsadsdk.video;

public class VideoAd {
    ThreadLocal<String> data = new ThreadLocal<String>();

    public void test(){
        data.set("111111");
        data.get();

    }
}
