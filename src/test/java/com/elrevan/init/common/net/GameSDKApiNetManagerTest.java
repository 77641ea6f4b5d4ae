/*
 * Sends requests through GameSDKApiNetManager.requestPost against the inherited test server and
 * checks how each outcome reaches the caller: a normal answer, an error envelope, typed data with
 * system parameters left out, and a refused connection. Every test passes the shared listener,
 * which stores the response or the Throwable together with the thread that delivered it. idleUntil
 * waits for that answer, then the assertions read it and the request bodies the server logged.
 */
package com.elrevan.init.common.net;

import android.os.Looper;
import android.provider.Settings;

import com.elrevan.Config;
import com.elrevan.SdkTestBase;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.utils.WSSharedPreferencesHelper;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameSDKApiNetManagerTest extends SdkTestBase {
    /**
     * Hold the last answer and the thread that delivered it, written by the listener and read by
     * the test.
     */
    final AtomicReference<Object> answer = new AtomicReference<>();
    final AtomicReference<Thread> thread = new AtomicReference<>();

    SubscriberListener<GameSDKBaseResponse<Map>> listener = new SubscriberListener<GameSDKBaseResponse<Map>>() {
        @Override
        public void onNext(GameSDKBaseResponse<Map> response) {
            thread.set(Thread.currentThread());
            answer.set(response);
        }

        @Override
        public void onError(Throwable e) {
            thread.set(Thread.currentThread());
            answer.set(e);
        }
    };

    /**
     * Most recent body the server got on that path; throws if it got none.
     */
    private Map<String, Object> lastReceived(String path) {
        List<Map<String, Object>> bodies = server.received(path);
        return bodies.get(bodies.size() - 1);
    }

    @Test
    public void answerReachesOnNextOnTheMainThreadWithSystemParams() {
        // These two values must come back as uid and deviceId in the body sent.
        WSSharedPreferencesHelper.getInstance(app, Config.OnlyLogin, 0).put(Config.USER_ID, "100777");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Map<String, Object> params = new HashMap<>();
        params.put("key", "start");
        GameSDKApiNetManager.getInstance().requestPost(app, "dot/report", false, Map.class, params, listener);
        idleUntil(() -> answer.get() != null);

        GameSDKBaseResponse<?> response = (GameSDKBaseResponse<?>) answer.get();
        assertTrue(response.isOk());
        // A dot/report answer is ok but carries no data.
        assertNull(response.getData());
        // The callback runs on the main looper's thread even though the request itself goes over
        // the network.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        // the Application's own app_start report may land after this one
        Map<String, Object> sent = server.received("dot/report").stream().filter(b -> "start".equals(b.get("key"))).findFirst().get();
        // appId, channelId and sdkVersion are added from the SDK's configuration without being
        // passed in params.
        assertEquals("ws10001", sent.get("appId"));
        assertEquals("baidu", sent.get("channelId"));
        assertEquals("ANDROID_4.0.4", sent.get("sdkVersion"));
        assertEquals("device-1", sent.get("deviceId"));
        assertEquals("100777", sent.get("uid"));
    }

    @Test
    public void errorEnvelopeKeepsCodeAndMessage() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", "unknown");
        // This overload takes the base URL explicitly.
        GameSDKApiNetManager.getInstance().requestPost(app, HttpCode.wsBaseHttp, "user/autoLogin", true, Map.class, params, listener);
        idleUntil(() -> answer.get() != null);
        GameSDKBaseResponse<?> response = (GameSDKBaseResponse<?>) answer.get();
        // An unknown token is answered with a 401 envelope that arrives through onNext with its
        // code and message intact, not through onError.
        assertFalse(response.isOk());
        assertEquals(401, response.getCode());
        assertEquals("登录已失效, 请重新登录", response.getMessage());
    }

    @Test
    public void userDataTurnsIntoTheAskedClassAndSystemParamsCanBeLeftOut() {
        Map<String, Object> user = server.newUser("3", null, "guest");
        Map<String, Object> params = new HashMap<>();
        params.put("token", user.get("token"));
        // With isPutSystemParams false the body holds only the token; the flag itself is not sent,
        // so size is 1.
        params.put("isPutSystemParams", false);
        GameSDKApiNetManager.getInstance().requestPost(app, "user/autoLogin", false, Map.class, params, listener);
        idleUntil(() -> answer.get() != null);
        // data is returned as the Map class asked for, keyed as the server wrote it.
        Map data = ((GameSDKBaseResponse<Map>) answer.get()).getData();
        assertEquals(user.get("weuser_id"), data.get("weuser_id"));
        Map<String, Object> sent = lastReceived("user/autoLogin");
        assertEquals(1, sent.size());
        assertEquals(user.get("token"), sent.get("token"));
    }

    @Test
    public void refusedConnectionReachesOnError() {
        // Port 1 on loopback refuses the connection, so no envelope exists.
        GameSDKApiNetManager.getInstance().requestPost(app, "http://127.0.0.1:1/", "dot/report", false, Map.class, new HashMap<>(), listener);
        idleUntil(() -> answer.get() != null);
        // The IOException reaches onError, again on the main thread.
        assertTrue(answer.get() instanceof java.io.IOException);
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
