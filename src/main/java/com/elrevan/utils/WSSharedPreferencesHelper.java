/*
 * Each getInstance call makes a new helper over the named preferences file. The default is
 * DEFAULT_NAME in private mode.
 */
package com.elrevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrevan.init.common.utils.WSJsonParser;

/**
 * SharedPreferences 读写, 非字符串的值以 JSON 保存
 */
public class WSSharedPreferencesHelper {
    public static final String DEFAULT_NAME = "elrevan_sdk";
    private final SharedPreferences preferences;

    private WSSharedPreferencesHelper(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public static WSSharedPreferencesHelper getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static WSSharedPreferencesHelper getInstance(Context context, String name, int mode) {
        return new WSSharedPreferencesHelper(context, name, mode);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void put(String key, Object value) {
        // Strings and null are stored as they are, and anything else goes through
        // WSJsonParser.bean2Json. Storing null has the same effect as removing the key.
        String text = value == null || value instanceof String ? (String) value : WSJsonParser.bean2Json(value);
        // commit writes synchronously and blocks the calling thread until the write is done.
        preferences.edit().putString(key, text).commit();
    }
}
