/*
 * Fetches ad assets over HTTP with asynchronous OkHttp calls. setIamge hands an image's raw bytes
 * to a Handler. getVideoFile keeps one downloaded video in app storage. The video's URL, ad code,
 * local path and success flag live as one VideoSaveBean record in shared preferences under the
 * wsVideoUrl key. getVideoFile reads that record first to skip, replace or redo the download, and
 * the download callbacks update it and store it again.
 */
package com.og.wsadsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.og.wsadsdk.bean.VideoSaveBean;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSSharedPreferencesHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class FileNetUtil {

    /**
     * Set true when a download starts, and cleared when that download ends. While it is true,
     * getVideoFile logs and starts nothing.
     */
    public static boolean isSaveVideoDoing;
    /**
     * Preferences key for the single VideoSaveBean record; a call with a new video URL overwrites
     * that record.
     */
    public static String wsVideoUrl = "wsVideoUrl";
    public final static String TAG = "elrevanFileNetUtil";
    /**
     * message.what value that setIamge sends with the image bytes; VideoActivity's handler checks
     * it before casting obj to a byte array.
     */
    public final static int SUCCESS = 1;
    public final static int FALL = 2;

    /**
     * 传入图片的URL,添加到image控件上
     *
     * @param imgUrl
     * @param handler
     */
    public static void setIamge(String imgUrl, final Handler handler) {
        // The request runs on OkHttp's background thread, and the whole body is then posted as a
        // byte array with what = SUCCESS, so decoding happens on the handler's thread; on failure
        // no message is sent and the receiver keeps whatever image it had.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(imgUrl).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // bytes() reads the full body into memory before the message is built.
                byte[] bt = response.body().bytes();
                Message message = handler.obtainMessage();
                message.obj = bt;
                message.what = SUCCESS;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 下载视频视图存储到本地
     *
     * @param context
     * @param adCode
     * @param videoUrl
     */

    public static void getVideoFile(final Context context, String adCode, final String videoUrl) {
        // Chooses from the stored record: with no record, one is created and the video downloads;
        // with the same URL already saved and its file present, the method returns; with the same
        // URL saved but the file gone, it downloads again and keeps the record; otherwise the old
        // file is deleted if it had been saved, and the record is reset to the new URL, unsaved.
        // Example: a saved record for /a.mp4 and a call for /b.mp4 deletes the a.mp4 file and
        // leaves the record pointing at b.mp4 with saveSuccess false.
        VideoSaveBean videoSaveBean = WSJsonParser.getBeanFromJson(WSSharedPreferencesHelper.getInstance(context).get(wsVideoUrl, ""), VideoSaveBean.class);
        if (videoSaveBean == null) {
            videoSaveBean = new VideoSaveBean();
            videoSaveBean.setAdCode(adCode);
            videoSaveBean.setUrl(videoUrl);
            String value = WSJsonParser.bean2Json(videoSaveBean);
            WSSharedPreferencesHelper.getInstance(context).put(wsVideoUrl, value);
        } else {
            String url = videoSaveBean.getUrl();
            // The same URL that was never saved goes to the else branch, where nothing is deleted
            // and the record is only reset.
            if (videoUrl.equals(url) && videoSaveBean.isSaveSuccess()) {//视频地址一致则跳过保存
                //判断视频文件是否存在
                File file = new File(videoSaveBean.getPath());
                // When the file is missing, control falls through to the download with saveSuccess
                // still true until the callback rewrites it.
                if (file.exists()) {
                    WSLog.i(TAG, "已经下载过不再下载");
                    return;
                }
            } else {//视频地址不相同则删除之前的
                if (videoSaveBean.isSaveSuccess()) {
                    try {
                        WSLog.i(TAG, "删除之前存储的");
                        File file = new File(videoSaveBean.getPath());
                        // delete returns false rather than throwing when the file is absent, so
                        // only the success log depends on it.
                        if (file.delete()) {
                            WSLog.i(TAG, "删除成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                videoSaveBean.setAdCode(adCode);
                videoSaveBean.setUrl(videoUrl);
                videoSaveBean.setSaveSuccess(false);
                // The record is stored as unsaved before the download starts, so a download that
                // never finishes leaves it unsaved and the next call retries.
                WSSharedPreferencesHelper.getInstance(context).put(wsVideoUrl, videoSaveBean);
            }
        }

        if (!isSaveVideoDoing) {
            WSLog.i(TAG, "开始下载");
            isSaveVideoDoing = true;
            // This is taken before enqueue, so the logged totalTime covers queueing, network and
            // writing.
            long startTime = System.currentTimeMillis();
            OkHttpClient client;
            Request request = new Request.Builder().url(videoUrl).build();
            client = new OkHttpClient();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isSaveVideoDoing = false;
                    e.printStackTrace();
                    WSLog.i(TAG, "download failed");
                    // Re-reads the record from preferences instead of using the outer local, so it
                    // updates whatever is stored when the callback runs.
                    VideoSaveBean videoSaveBean = WSJsonParser.json2Bean(WSSharedPreferencesHelper.getInstance(context).get(wsVideoUrl, ""), VideoSaveBean.class);
                    videoSaveBean.setSaveSuccess(false);
                    WSSharedPreferencesHelper.getInstance(context).put(wsVideoUrl, videoSaveBean);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    isSaveVideoDoing = true;
                    // Re-read for the same reason; the path is set before the status check, so
                    // even a failed response stores the intended path.
                    VideoSaveBean videoSaveBean = WSJsonParser.json2Bean(WSSharedPreferencesHelper.getInstance(context).get(wsVideoUrl, ""), VideoSaveBean.class);
                    BufferedSink sink = null;
                    try {
                        File path = context.getCacheDir();
                        // The file name is the URL's text after its last '/', placed in the
                        // internal files directory: a URL ending in /ads/clip.mp4 gives clip.mp4;
                        // with no '/', lastIndexOf gives -1 and the whole URL becomes the name.
                        File file = new File(context.getFilesDir(), videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
                        WSLog.i(TAG, "download path>>>" + file.getPath());
                        videoSaveBean.setPath(file.getPath());
                        // An error answer (such as 404) is no video: nothing is written and the
                        // record stays unsaved, so the next call downloads again.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        // writeAll streams the body into the file instead of holding it all in
                        // memory.
                        sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());
                        sink.close();
                        videoSaveBean.setSaveSuccess(true);
                        WSLog.i(TAG, "download success" + file.getPath());
                        long endTime = System.currentTimeMillis();
                        WSLog.i(TAG, "totalTime=" + (endTime - startTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                        WSLog.i(TAG, "download failed>>>" + e.toString());
                        videoSaveBean.setSaveSuccess(false);
                    } finally {
                        if (sink != null) {
                            sink.close();
                        }
                    }

                    // The record is stored and the flag cleared only after the file is closed, so
                    // the next call sees the final state.
                    WSSharedPreferencesHelper.getInstance(context).put(wsVideoUrl, videoSaveBean);
                    isSaveVideoDoing = false;
                }
            });
        }else {
            WSLog.i(TAG, "正在下载");
        }
    }


}
