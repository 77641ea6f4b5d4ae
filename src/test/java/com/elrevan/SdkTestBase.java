package com.elrevan;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.og.wsddz.baidu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's context handed to the SDK as the Application does, and the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static SdkServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @Before
    public void handContextToSdk() {
        IWXAPI.userCancels = false;
        app = RuntimeEnvironment.getApplication();
        ElrevanSDK.getInstance().setContext(app);
        // FileProvider keeps each authority's roots, which lie in the previous test's data folder
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Lets the test's late answers land in the test itself, not in the next one. */
    @After
    public void letAnswersLand() {
        idleUntil(SdkTestBase::requestsDone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No SDK request on its way: the manager's own HTTP client runs none. */
    public static boolean requestsDone() {
        OkHttpClient client = ReflectionHelpers.getField(GameSDKApiNetManager.getInstance(), "client");
        return client.dispatcher().runningCallsCount() == 0;
    }

    protected void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Brings up the app's WXEntryActivity that WeChat started with its answer, as the device does. */
    public static void weChatAnswers() {
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
    }

    /** Every request sent with a loading dialog answered. */
    public static void settle() {
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Runs the main looper until the condition holds (the server's answer has arrived), 10 s at most. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
