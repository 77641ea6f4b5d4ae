/*
 * Looks up resource ids by type and name in the package of the given context. The shortcut methods
 * use the context held by ElrevanSDK, so that context must be set first.
 */
package com.elrevan.utils;

import android.content.Context;

import com.elrevan.ElrevanSDK;

/**
 * 按名称查找应用包中的资源 id
 */
public class MyResource {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource matches, so a misspelled name shows up only
        // where the id is used.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdByName(ElrevanSDK.getInstance().mContext, "layout", name);
    }

    public static int getViewID(String name) {
        return getIdByName(ElrevanSDK.getInstance().mContext, "id", name);
    }

    public static int getStyleID(String name) {
        return getIdByName(ElrevanSDK.getInstance().mContext, "style", name);
    }

    public static int getDrawableId(String name) {
        return getIdByName(ElrevanSDK.getInstance().mContext, "drawable", name);
    }
}
