/*
 * Starts the gallery or camera activity for an avatar. It records the target size, the scale flag
 * and the camera's output file in static fields, which ElreVanSdkUtil.onActivityResult reads
 * later. Each pick overwrites them.
 */
package com.head;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 头像选图: 从文件(相册)选择或相机拍照, 结果交给 onActivityResult; 拍照写入经 FileProvider 共享的缓存文件
 */
public class HeadImagePicker {
    /**
     * Default is 200x200 until a pick passes another size.
     */
    public static int cropWidth = 200;
    public static int cropHeight = 200;
    /** 选图后是否缩放到 cropWidth x cropHeight */
    static boolean crop = true;
    /** 相机照片写入的文件 */
    static File cameraFile;

    public static void pickFromFile(Activity activity, int requestCode, int width, int height, boolean isCrop) {
        setCrop(width, height, isCrop);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickFromCamera(Activity activity, int requestCode, int width, int height, boolean isCrop) {
        setCrop(width, height, isCrop);
        // The same cache file is used each time, so a new photo replaces the last one. Its folder
        // must be among this authority's FileProvider paths, or getUriForFile throws.
        cameraFile = new File(activity.getCacheDir(), "ws_head_camera.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile));
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void setCrop(int width, int height, boolean isCrop) {
        cropWidth = width;
        cropHeight = height;
        crop = isCrop;
    }
}
