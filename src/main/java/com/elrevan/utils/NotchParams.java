/*
 * Detects whether the current device has a screen notch and measures it. On API 28 and up it asks
 * the window's DisplayCutout. On API 24 to 27, or when no cutout is reported, it falls back to
 * manufacturer-specific checks: vendor classes loaded by reflection, a system feature, or
 * framework dimension resources. Sizes come back as a NotchRect, and only the cutout path fills in
 * a position; the manufacturer paths give width and height only. The single shared instance comes
 * from getInstance.
 */
package com.elrevan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * notch屏幕参数处理
 */

public class NotchParams {
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static NotchParams notchParams;

    /**
     * Feature flag passed to the reflected vendor feature query in hasNotchAtVivo.
     */
    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static NotchParams getInstance(){
        if(notchParams == null){
            notchParams = new NotchParams();
        }
        return notchParams;
    }
    //判断当前机型是否有刘海
    public boolean isHasNotch(Activity activity){
        String manufacturer = Build.MANUFACTURER;
        boolean hasNotch  = false;

        // DisplayCutout only exists from API 28 (P), so API 24 to 27 go straight to the
        // manufacturer checks; below API 24 neither branch runs and the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            hasNotch = isHasNotch(activity,manufacturer);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
            // A null cutout means the system reports none, so the manufacturer checks get a second
            // chance to detect a notch.
            if(displayCutout == null){
                hasNotch =  isHasNotch(activity,manufacturer);
            }else{
                List<Rect> rectList = displayCutout.getBoundingRects();
                // Any bounding rectangle counts as a notch; a cutout with an empty list leaves
                // hasNotch false.
                if (rectList != null && rectList.size() > 0) {
                    Log.e("TAG", "是刘海屏");
                    hasNotch = true;
                }
            }
        }
        return hasNotch;
    }

    /**
     * 判断手机是否有刘海
     */
    private boolean isHasNotch(Activity pActivity,String manufacturer) {
        //通过厂商,型号判断是否为刘海屏
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            // getIdentifier returns 0 when the framework has no such dimension, so only a positive
            // id means the resource, and hence a notch, is present.
            int resourceId = pActivity.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                return true;
            }
        } else if ("huawei".equalsIgnoreCase(manufacturer)) {
            return hasNotchAtHuawei(pActivity);
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            return hasNotchAtVivo(pActivity);
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            return hasNotchAtOPPO(pActivity);
        }else if ("meizu".equalsIgnoreCase(manufacturer)) {
            return hasNotchAtMeiZu(pActivity);
        }
        // Unmatched manufacturers, and the first branch when the resource is absent, report no
        // notch.
        return false;
    }
    public NotchRect getNotchSize(Activity activity){
        NotchRect notchRect = new NotchRect();
        String manufacturer = Build.MANUFACTURER;
        // Uses the same version split as isHasNotch. Below API 24, or when the cutout has no
        // rectangles, it returns the freshly built NotchRect, with all zeros and hasPositionData
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            notchRect = getNotchSize(activity,manufacturer);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
            if(displayCutout == null){
                notchRect = getNotchSize(activity,manufacturer);
            }else{
                List<Rect> rectList = displayCutout.getBoundingRects();
                if (rectList != null && rectList.size() > 0) {
                    Log.e("TAG", "是刘海屏");
                    // Only this path yields exact left, top, right and bottom coordinates.
                    notchRect = getNotchParams(activity);
                }
            }
        }
        return notchRect;
    }

    /**
     * Returns null for any manufacturer not matched below, so callers of either getNotchSize
     * overload must handle a null result.
     */
    public NotchRect getNotchSize(Activity pActivity,String manufacturer) {
        //通过厂商,型号获取刘海屏尺寸
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return  getNotchSizeAtXiaomi(pActivity);
        } else if ("huawei".equalsIgnoreCase(manufacturer)) {
            return  getNotchSizeAtHuawei(pActivity);
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            return  getNotchSizeAtVivo(pActivity);
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            return getNotchSizeAtOppo(pActivity);
        }else if ("meizu".equalsIgnoreCase(manufacturer)) {
           return  getNotchSizeAtMeiZu(pActivity);
        }
            return null;
    }

    /**
     * Notch measurements in pixels; hasPositionData tells whether left, top, right and bottom were
     * filled or only width and height. Because it is an inner class, instances are made through a
     * NotchParams object.
     */
    public class NotchRect{
        public boolean hasPositionData;//是否有如下位置信息
        public int width;//刘海宽
        public int height;//刘海高
        public int left;//x
        public int right;//x
        public int top;//y
        public int bottom;//y

        public boolean isHasPositionData() {
            return hasPositionData;
        }

        public void setHasPositionData(boolean hasPositionData) {
            this.hasPositionData = hasPositionData;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }

    /**
     * Builds a NotchRect from the window's DisplayCutout with hasPositionData set to true, even
     * when the cutout has no rectangles and all coordinates stay 0.
     */
    public NotchRect getNotchParams(Activity activity){
        NotchRect notchRect = new NotchRect();
        notchRect.setHasPositionData(true);
        View decorView = activity.getWindow().getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // Root insets are null while the decor view is not attached to a window, and in that case
        // null is returned instead of a rectangle.
        if(rootWindowInsets == null){
            Log.e("TAG", "rootWindowInsets为空了");
            notchRect= null;
        }else{
            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
            List<Rect> rectList = displayCutout.getBoundingRects();
            if (rectList == null || rectList.size() == 0) {
                Log.e("TAG", "不是刘海屏");
            } else {
                // Only the first bounding rectangle is used; a rect with left 400, top 0, right
                // 680 and bottom 80 gives width 280 and height 80.
                notchRect.setWidth(rectList.get(0).right-rectList.get(0).left);
                notchRect.setHeight(rectList.get(0).bottom-rectList.get(0).top);
                notchRect.setLeft(rectList.get(0).left);
                notchRect.setRight(rectList.get(0).right);
                notchRect.setTop(rectList.get(0).top);
                notchRect.setBottom(rectList.get(0).bottom);
            }
        }
        return notchRect;
    }

    //1.华为刘海屏判断
    public  boolean hasNotchAtHuawei(Context context) {
        // Stays false unless the reflected call returns; every exception is logged, and the
        // finally block returns this value.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }
    //2.获取华为刘海屏尺寸
    public NotchRect getNotchSizeAtHuawei(Context context) {
        // Default size, replaced by the array the reflected getNotchSize returns.
        int[] ret = new int[]{0, 0};
        NotchRect notchRect = new NotchRect();
        notchRect.setHasPositionData(false);
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // Writes every public method name of the loaded class to the log before the lookup.
            Method[] mtlist = HwNotchSizeUtil.getMethods();
            for (Method mt : mtlist) {
                Log.e("Notch", "method>>" + mt.getName());
            }
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
            // The returned array is read as width at index 0 and height at index 1; if the call
            // throws, both stay 0.
            notchRect.setHeight(ret[1]);
            notchRect.setWidth(ret[0]);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } finally {
            return notchRect;
        }
    }

    //3.获取小米刘海屏尺寸
    public  NotchRect getNotchSizeAtXiaomi(Context context) {
        NotchRect notchRect = new NotchRect();
        notchRect.setHasPositionData(false);
        // Each dimension is read only when its resource id is positive; otherwise that width or
        // height stays 0.
        int resourceHeight = context.getResources().getIdentifier("notch_height", "dimen", "android");
       if(resourceHeight > 0){
            notchRect.setHeight(context.getResources().getDimensionPixelSize(resourceHeight));
        }
        int resourceWidth = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if(resourceWidth > 0){
            notchRect.setWidth(context.getResources().getDimensionPixelSize(resourceWidth));
        }


        return notchRect;
    }

    //1.VIVO刘海屏判断
    public  boolean hasNotchAtVivo(Context context) {
        // Follows the same pattern as hasNotchAtHuawei: the result is false unless the reflected
        // query succeeds, and the finally block returns it.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    //2.获取VIVO刘海屏尺寸
    public  NotchRect getNotchSizeAtVivo(Context context) {
        NotchRect notchRect = new NotchRect();
        notchRect.setHasPositionData(false);
        // No lookup happens here: a fixed 100 by 27 dp area is converted to pixels through
        // WSDeviceUtil.dip2px.
        notchRect.setWidth(WSDeviceUtil.dip2px(context,100.0F));
        notchRect.setHeight(WSDeviceUtil.dip2px(context,27.0F));
        return notchRect;
    }

    /**
     * OPPO是否有刘海屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // A system feature declared by the device marks notch support, so no reflection is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 魅族是否有刘海屏
     */
    public static boolean hasNotchAtMeiZu(Context context) {
        boolean hasFringe = false;
        try {
            // The flag is a static field, hence the null instance passed to get; a missing class
            // or field is printed and false is returned.
            Class<?> flymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = flymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            hasFringe = (boolean)field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return hasFringe;
    }

    //获取魅族刘海屏尺寸
    public NotchRect getNotchSizeAtMeiZu(Context context) {
        NotchRect notchRect = new NotchRect();
        notchRect.setHasPositionData(false);
        // Dimensions missing from the framework leave their value at 0.
        int notchHeight = 0;
        int resourceId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        int notchWidth = 0;
        int resourceId1 = context.getResources().getIdentifier("fringe_width", "dimen", "android");
        if (resourceId1 > 0) {
            notchWidth = context.getResources().getDimensionPixelSize(resourceId1);
        }

        notchRect.setWidth(notchWidth);
        notchRect.setHeight(notchHeight);
        return notchRect;
    }

    //获取OPPO刘海屏尺寸
    public NotchRect getNotchSizeAtOppo(Context context) {
        // Reads the same two framework dimensions as getNotchSizeAtMeiZu, so a device without them
        // gets a 0 by 0 size.
        NotchRect notchRect = new NotchRect();
        notchRect.setHasPositionData(false);
        int notchHeight = 0;
        int resourceId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        int notchWidth = 0;
        int resourceId1 = context.getResources().getIdentifier("fringe_width", "dimen", "android");
        if (resourceId1 > 0) {
            notchWidth= context.getResources().getDimensionPixelSize(resourceId1);
        }
        notchRect.setWidth(notchWidth);
        notchRect.setHeight(notchHeight);
        return notchRect;
    }
}
