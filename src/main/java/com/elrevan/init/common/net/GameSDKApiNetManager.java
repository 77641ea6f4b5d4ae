/*
 * Posts JSON to the SDK server and hands the parsed reply back on the main thread. requestPost
 * builds the URL and body and adds app and device fields unless the caller opts out. send then
 * enqueues the call on a shared OkHttp client, optionally behind a blocking progress dialog. Every
 * outcome (success, HTTP error, parse error or network failure) goes through deliver. deliver
 * posts to the main looper, closes the dialog, then calls onNext with a GameSDKBaseResponse or
 * onError with the throwable. One lazily created instance holds the client and the handler.
 */
package com.elrevan.init.common.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.elrevan.Config;
import com.elrevan.ElrevanSDK;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SDK 服务器请求: POST JSON, 应答的 data 转为 dataClass, 在主线程回调
 */
public class GameSDKApiNetManager {
    private static final String TAG = "GameSDKApiNet";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static GameSDKApiNetManager instance;
    /**
     * Every request shares this client. Both timeouts are 30 seconds, so a stalled server ends in
     * onFailure and then onError.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper so that listeners run on the UI thread, even though OkHttp calls
     * back on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use and then reused, so all requests share one client and one handler.
     */
    public static GameSDKApiNetManager getInstance() {
        if (instance == null) {
            instance = new GameSDKApiNetManager();
        }
        return instance;
    }

    /**
     * Shortcut that targets the SDK server by passing the HttpCode.wsBaseHttp marker as the base
     * URL.
     */
    public void requestPost(Context context, String path, boolean showLoading, Class dataClass, Map params,
                            SubscriberListener listener) {
        requestPost(context, HttpCode.wsBaseHttp, path, showLoading, dataClass, params, listener);
    }

    public void requestPost(Context context, String baseUrl, String path, boolean showLoading, Class dataClass,
                            Map params, SubscriberListener listener) {
        // The marker is swapped for Config.getGameBaseurl(), and any other base is used as given.
        // The path is appended with no separator, so a base ending in / plus user/login gives
        // .../user/login.
        String url = (HttpCode.wsBaseHttp.equals(baseUrl) ? Config.getGameBaseurl() : baseUrl) + path;
        // Works on a copy, so the caller's map is untouched by the flag removal and by the added
        // fields.
        Map<String, Object> body = new HashMap<>();
        if (params != null) {
            body.putAll(params);
        }
        // The isPutSystemParams flag is always removed, so it never reaches the server. Only an
        // explicit Boolean false skips the system fields; an absent flag, true, or any other value
        // adds them.
        if (Boolean.FALSE.equals(body.remove("isPutSystemParams"))) {
            WSLog.i(TAG, "no system params");
        } else {
            putSystemParams(context, body);
        }
        // The whole map is serialised with the shared Gson from WSJsonParser.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, WSJsonParser.bean2Json(body))).build();
        send(context, request, showLoading, dataClass, listener);
    }

    /**
     * 发送请求; 应答按 {"code","message","data"} 解析
     */
    public void send(Context context, Request request, boolean showLoading, final Class dataClass,
                     final SubscriberListener listener) {
        WSLog.i(TAG, "request>>" + request.url());
        // Null when no dialog is wanted or the context cannot show one; deliver accepts null.
        final ProgressDialog loading = showLoading ? showLoading(context) : null;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts included, reach onError with no response.
                deliver(loading, listener, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A missing body is read as empty text. That text then fails to parse below
                    // and ends in onError.
                    String text = response.body() == null ? "" : response.body().string();
                    WSLog.i(TAG, "response>>" + text);
                    // A non-2xx status becomes an error carrying it, e.g. HTTP 500, after the body
                    // has been logged.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsed with GSON directly rather than through WSJsonParser.fromJson, so bad
                    // JSON throws and is caught below instead of yielding null.
                    JsonObject json = WSJsonParser.GSON.fromJson(text, JsonObject.class);
                    JsonElement data = json.get("data");
                    // data stays null when the field is absent, is JSON null, or no dataClass was
                    // given. Otherwise it is converted to dataClass, e.g. a Map for account
                    // requests.
                    Object value = data == null || data.isJsonNull() || dataClass == null
                            ? null : WSJsonParser.GSON.fromJson(data, dataClass);
                    // An absent or null message becomes an empty string.
                    String message = json.has("message") && !json.get("message").isJsonNull()
                            ? json.get("message").getAsString() : "";
                    // code is required. If it is missing or not a number, the exception falls to
                    // the catch and the listener gets onError.
                    deliver(loading, listener, new GameSDKBaseResponse<>(json.get("code").getAsInt(), message, value), null);
                } catch (Exception e) {
                    deliver(loading, listener, null, e);
                } finally {
                    // Closed on every path so the connection is released once the body has been
                    // read.
                    response.close();
                }
            }
        });
    }

    private void deliver(final ProgressDialog loading, final SubscriberListener listener,
                         final GameSDKBaseResponse response, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a dialog still on screen is dismissed. A dismiss that throws is ignored so
                // the listener still runs.
                if (loading != null && loading.isShowing()) {
                    try {
                        loading.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                if (listener == null) {
                    return;
                }
                // Exactly one of onError or onNext is called per request.
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onNext(response);
                }
            }
        });
    }

    private ProgressDialog showLoading(Context context) {
        // A dialog needs a live Activity. Any other context, or a finishing Activity, gets no
        // dialog, and the request still goes ahead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Not cancelable, so it stays up until deliver dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private void putSystemParams(Context context, Map<String, Object> body) {
        // Falls back to the SDK's stored context when none is passed.
        Context ctx = context != null ? context : ElrevanSDK.getInstance().mContext;
        // Each field is added only if the caller did not set that key and the value is non-null,
        // so caller values always win.
        putIfAbsent(body, "appId", ElrevanSDK.getInitBean().getApp_id());
        putIfAbsent(body, "channelId", ElrevanSDK.getInitBean().getChannelId());
        putIfAbsent(body, "sdkVersion", ElrevanSDK.getVersion());
        putIfAbsent(body, "deviceId", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
        // uid is the user id that LoginRequestManager.userListener saved in the login store, read
        // with an empty default.
        putIfAbsent(body, "uid", WSSharedPreferencesHelper.getInstance(ctx, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.USER_ID, ""));
    }

    private static void putIfAbsent(Map<String, Object> body, String key, Object value) {
        if (!body.containsKey(key) && value != null) {
            body.put(key, value);
        }
    }
}
