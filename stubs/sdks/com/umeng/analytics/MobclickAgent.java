/*
 * Stand-in for Umeng's analytics agent: records each event and page it is given, in order.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /** What the agent was given: "event key", "event key value", "event key {map}", "pageStart name", ... */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String name) {
        records.add("pageStart " + name);
    }

    public static void onPageEnd(String name) {
        records.add("pageEnd " + name);
    }

    public static void onEvent(Context context, String key) {
        records.add("event " + key);
    }

    public static void onEvent(Context context, String key, String value) {
        records.add("event " + key + " " + value);
    }

    public static void onEvent(Context context, String key, Map<String, String> map) {
        records.add("event " + key + " " + map);
    }

    public static void onKillProcess(Context context) {
        records.add("killProcess");
    }
}
