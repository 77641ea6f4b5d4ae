/*
 * Each change reads the whole stored list, edits it and writes it back, so no copy is kept in
 * memory between calls.
 */
package com.elrevan.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 活跃订单(已下单未回调), 以逗号分隔保存在 preferences 中
 */
public class WSOrderUtils {
    private static final String ORDERS = "activeOrders";

    public static void addOrder(Context context, String orderId) {
        List<String> orders = orders(context);
        // Empty ids and duplicates are ignored, and nothing is written in that case.
        if (!TextUtils.isEmpty(orderId) && !orders.contains(orderId)) {
            orders.add(orderId);
            save(context, orders);
        }
    }

    public static void removeOrder(Context context, String orderId) {
        List<String> orders = orders(context);
        // Writes only when the id was present, and removes just its first occurrence.
        if (orders.remove(orderId)) {
            save(context, orders);
        }
    }

    /**
     * @return 以逗号分隔的订单号, 没有时为 ""
     */
    public static String getOrder(Context context) {
        return WSSharedPreferencesHelper.getInstance(context).get(ORDERS, "");
    }

    private static List<String> orders(Context context) {
        String text = getOrder(context);
        // "a,b" splits into [a, b]; the ArrayList wrapper is needed because Arrays.asList is
        // fixed-size, and add or remove on it would throw.
        return TextUtils.isEmpty(text) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(text.split(",")));
    }

    private static void save(Context context, List<String> orders) {
        WSSharedPreferencesHelper.getInstance(context).put(ORDERS, TextUtils.join(",", orders));
    }
}
