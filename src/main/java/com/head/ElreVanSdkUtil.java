/*
 * Uploads a new avatar picture for the signed-in user. pickImage saves the token and callback in
 * static fields, checks storage or camera permission, and then either asks for that permission or
 * has HeadImagePicker open the gallery or camera. The host activity must pass its results to
 * onActivityResult. That method decodes the picture, scales it to the picker's size when crop is
 * set, encodes it as JPEG and posts it with the saved token to user/uploadHead. The answer goes to
 * LoginRequestManager.userListener built with the saved callback, and a cancel or read failure
 * reaches that callback as an error. A second pickImage before the result arrives overwrites the
 * shared token and callback.
 */
package com.head;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elrevan.Config;
import com.elrevan.ElreVanCallBack;
import com.elrevan.init.InitChecker;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.login.request.LoginRequestManager;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.utils.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传头像: 选图(100992 文件, 100991 相机, 先申请存储或相机权限), 缩放后上传 user/uploadHead, 回调带 headImg 的用户
 */
public class ElreVanSdkUtil {
    /**
     * Shared between pickImage and the later onActivityResult call; a null token is sent as an
     * empty form value.
     */
    private static String token;
    private static ElreVanCallBack callBack;

    public static void pickImage(Activity activity, int requestCode, String token, ElreVanCallBack callBack) {
        ElreVanSdkUtil.token = token;
        ElreVanSdkUtil.callBack = callBack;
        // Only CROP_FROM_PICK selects the gallery; any other request code takes the camera branch
        // and asks for camera permission.
        boolean fromFile = requestCode == BaseSdk.CROP_FROM_PICK;
        String permission = fromFile ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // If the permission is missing, no picker opens in this call; the grant comes back to
            // the activity under REQ_WRITE_EXTERNAL_STORAGE or REQ_PERM_CAMERA.
            ActivityCompat.requestPermissions(activity, new String[]{permission},
                    fromFile ? BaseSdk.REQ_WRITE_EXTERNAL_STORAGE : BaseSdk.REQ_PERM_CAMERA);
        } else if (fromFile) {
            // Passes the picker's own current size back to it, so a size set by an earlier pick
            // stays; the true keeps scaling on.
            HeadImagePicker.pickFromFile(activity, BaseSdk.PICK_FROM_FILE, HeadImagePicker.cropWidth, HeadImagePicker.cropHeight, true);
        } else {
            HeadImagePicker.pickFromCamera(activity, BaseSdk.PICK_FROM_CAMERA, HeadImagePicker.cropWidth, HeadImagePicker.cropHeight, true);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to the host activity and are left alone, without
        // touching the callback.
        if (requestCode != BaseSdk.PICK_FROM_FILE && requestCode != BaseSdk.PICK_FROM_CAMERA) {
            return;
        }
        // A cancel or back press is reported as an error, so the caller always hears back.
        if (resultCode != Activity.RESULT_OK) {
            InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), "取消选择图片");
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == BaseSdk.PICK_FROM_FILE) {
                // The gallery returns a content URI that is read through the resolver. The camera
                // path ignores the intent and reads cameraFile, which the camera wrote through
                // EXTRA_OUTPUT.
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                bitmap = BitmapFactory.decodeFile(HeadImagePicker.cameraFile.getPath());
            }
            if (HeadImagePicker.crop) {
                // Scales to the exact size and ignores aspect ratio: at the default size a 400x300
                // photo becomes 200x200.
                bitmap = Bitmap.createScaledBitmap(bitmap, HeadImagePicker.cropWidth, HeadImagePicker.cropHeight, true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(Config.TOKEN, token == null ? "" : token)
                    .addFormDataPart("file", "head.jpg", RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
                    .build();
            // The path is appended as is, so the base URL must end with a slash.
            Request request = new Request.Builder().url(Config.getGameBaseurl() + "user/uploadHead").post(body).build();
            GameSDKApiNetManager.getInstance().send(activity, request, true, Map.class,
                    LoginRequestManager.userListener(activity, callBack));
        } catch (Exception e) {
            // Every failure between reading and sending lands here, including a null bitmap from
            // an undecodable image, which throws on scale or compress.
            e.printStackTrace();
            InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), "图片读取失败");
        }
    }
}
