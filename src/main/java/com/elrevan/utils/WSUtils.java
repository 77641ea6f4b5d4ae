/*
 * Assorted helpers: an asset read as UTF-8 text, a bean turned into a map by reflection, a
 * phone-number format check, the version code, screen size and dp conversion.
 */
package com.elrevan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WSUtils {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits: exactly 11 digits in all.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 读取 assets 下的文本文件, context 为空或文件不存在时返回 ""
     */
    public static String getFromAssets(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoding happens only after all bytes are read, so a multi-byte character split
            // across chunks stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * bean 的非空字段转为 map
     */
    public static Map<String, Object> objectToMap(Object object) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        // Walks from the object's class up to, but not including, Object, so inherited fields are
        // included too.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and compiler-generated fields are skipped.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                // Subclasses are visited first, so when a superclass has a field with the same
                // name, the subclass's non-null value wins.
                if (value != null && !map.containsKey(field.getName())) {
                    map.put(field.getName(), value);
                }
            }
        }
        return map;
    }

    /**
     * 大陆 11 位手机号
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Same result as WSDeviceUtil.dip2px.
        return WSDeviceUtil.dip2px(context, dpValue);
    }
}
