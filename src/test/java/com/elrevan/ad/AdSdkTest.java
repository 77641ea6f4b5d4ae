/*
 * Drives the ad flow from end to end. Each test writes an ad config file for the test server to
 * serve and runs ad init and AdSdk.onCreate as the app does. It waits for the config, then shows
 * rewarded video or splash ads. It checks the result codes reaching the callback and the
 * ad/behavior reports sent. A fresh AdSdk singleton and activity for each test keep loaded ads
 * from carrying over. Timed steps such as the splash display and the background limit move the
 * main looper clock with idleFor.
 */
package com.elrevan.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElrevanSDK;
import com.elrevan.SdkTestBase;
import com.elrevan.ad.google.GoolgeAd;
import com.huawei.hms.ads.splash.SplashView;
import com.mobgi.MobgiVideoAd;
import com.og.wsadsdk.splashscreen.WsAdSplashScreenDialog;
import com.og.wsadsdk.video.VideoActivity;
import com.og.wsadsdk.video.VideoPlayerIJK;
import com.og.wsddz.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdkserver.AdRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad jobs run from ElrevanSDK through AdSdk and each adapter, on a config the server stand-in serves. */
public class AdSdkTest extends SdkTestBase {
    Activity activity;
    /**
     * Result codes in arrival order, compared with sequences such as 105, 102, 104.
     */
    final List<Integer> codes = new ArrayList<>();
    final ElreVanCallBack callBack = result -> codes.add(result.code);

    @Before
    public void freshAdSdk() throws Exception {
        // Clears the private singleton through reflection so getInstance builds a new AdSdk; the
        // static mActivity is reset as well.
        field("instance").set(null, null);
        AdSdk.mActivity = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Field field(String name) throws Exception {
        Field field = AdSdk.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Entries "serviceId:rewardCode[:splashCode]" become the config the server serves. */
    private void writeConfig(long splashOutTime, String... entries) throws Exception {
        List<String> list = new ArrayList<>();
        for (String entry : entries) {
            // The -1 limit keeps a trailing empty part, so "1:" yields an empty reward code rather
            // than a one-element array.
            String[] part = entry.split(":", -1);
            // Example: "6:1001:2001" becomes serviceId 6, appId app6, a type 1 entry with codeId
            // 1001 for the reward code and a type 2 entry with codeId 2001 for the splash code.
            String appCode = "{\"type\":1,\"codeId\":\"" + part[1] + "\"}"
                    + (part.length > 2 ? ",{\"type\":2,\"codeId\":\"" + part[2] + "\"}" : "");
            list.add("{\"serviceId\":" + part[0] + ",\"appId\":\"app" + part[0] + "\",\"appName\":\"wsddz\",\"appCode\":[" + appCode + "]}");
        }
        File file = File.createTempFile("ad_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"splashOutTime\":" + splashOutTime + ",\"adList\":[" + String.join(",", list) + "]}")
                .getBytes(StandardCharsets.UTF_8));
        // From here on the server answers the config request with this file, which is deleted when
        // the JVM exits.
        AdRoutes.configFile = file.toPath();
    }

    /** As the app starts: ad init in the Application, then the activity's onCreate reaches AdSdk. */
    private void start(long splashOutTime, String... entries) throws Exception {
        // The config is written first, so the config fetched during this start is the one just
        // written.
        writeConfig(splashOutTime, entries);
        ElrevanSDK.getInstance().elreVanAdInit(app);
        AdSdk.getInstance().onCreate(activity);
        // isConfigLoaded is private and read by reflection; idleUntil fails the test after 10
        // seconds.
        idleUntil(() -> {
            try {
                return field("isConfigLoaded").getBoolean(AdSdk.getInstance());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * serviceId and advertisers differ for some adapters: serviceId 3 reports advertisers 5.
     */
    private void rewardVideoJob(int serviceId, int advertisers, Integer... expected) throws Exception {
        start(0, serviceId + ":1001");
        idleUntil(() -> ElrevanSDK.getInstance().adIsReady(activity, "pos"));
        // Counts the reports already received, so only those sent by this show are compared.
        int reports = server.received("ad/behavior").size();
        ElrevanSDK.getInstance().elreVanAdShow(activity, "pos", "", "", callBack);
        idleUntil(() -> server.received("ad/behavior").size() >= reports + 3);
        assertEquals(Arrays.asList(expected), codes);
        List<String> sent = new ArrayList<>();
        for (Map<String, Object> body : server.received("ad/behavior").subList(reports, reports + 3)) {
            sent.add(body.get("action") + "/" + body.get("advertisers"));
        }
        // Sorted because the three reports may arrive in any order; actions 1, 2 and 4 must each
        // carry the given advertisers value.
        Collections.sort(sent);
        assertEquals(Arrays.asList("1/" + advertisers, "2/" + advertisers, "4/" + advertisers), sent);
    }

    @Test
    public void googleRewardVideo() throws Exception {
        // closing loads the next ad with the show's callback
        rewardVideoJob(1, 1, 105, 102, 104, 101);
    }

    @Test
    public void jinLiRewardVideo() throws Exception {
        rewardVideoJob(2, 2, 105, 102, 104);
    }

    @Test
    public void jinLiVideoClosedEarlyIsNoCompletion() throws Exception {
        // A static switch that makes closing count as early. It is restored in finally so later
        // tests get valid rewards. Without a valid reward, the show answers 105 then 104 with no
        // 102.
        MobgiVideoAd.rewardValid = false;
        try {
            start(0, "2:1001");
            idleUntil(() -> ElrevanSDK.getInstance().adIsReady(activity, "pos"));
            ElrevanSDK.getInstance().elreVanAdShow(activity, "pos", "", "", callBack);
            idleUntil(() -> codes.contains(104));
            assertEquals(Arrays.asList(105, 104), codes);
        } finally {
            MobgiVideoAd.rewardValid = true;
        }
    }

    @Test
    public void xiaoMiRewardVideo() throws Exception {
        rewardVideoJob(3, 5, 105, 102, 104);
    }

    @Test
    public void xiaoMiNewRewardVideoAndAnErrorWhenTheShownAdCannotShowAgain() throws Exception {
        rewardVideoJob(4, 4, 105, 102, 104);
        // The used ad cannot be shown again, so a second show answers -1 as the fourth code.
        ElrevanSDK.getInstance().elreVanAdShow(activity, "pos", "", "", callBack);
        idleUntil(() -> codes.size() == 4);
        assertEquals(-1, (int) codes.get(3));
    }

    @Test
    public void huaWeiRewardVideo() throws Exception {
        rewardVideoJob(6, 6, 105, 102, 104);
    }

    @Test
    public void baiDuRewardVideo() throws Exception {
        rewardVideoJob(9, 9, 105, 102, 104);
    }

    @Test
    public void elreVanRewardVideoPlaysInVideoActivity() throws Exception {
        // A 1 ms frame delay lets frame-driven work in the video and splash views run within short
        // idles.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        start(0, "5:ws_reward_1");
        idleUntil(() -> ElrevanSDK.getInstance().adIsReady(activity, "pos"));
        int reports = server.received("ad/behavior").size();
        ElrevanSDK.getInstance().elreVanAdShow(activity, "pos", "", "", callBack);
        // The show only records an intent for VideoActivity, so the test builds the activity from
        // that started intent.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        VideoPlayerIJK player = video.get().findViewById(R.id.ws_ijk_player);
        // Gives the player's SurfaceView a 640x360 surface so playback can begin.
        shadowOf(player.surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 360);
        idleUntil(player::isPlaying);
        // Advances 31 seconds of looper time before the close view is clicked.
        idleFor(31000);
        video.get().findViewById(R.id.ws_ijk_closs).performClick();
        idleUntil(() -> server.received("ad/behavior").size() >= reports + 3);
        assertEquals(Arrays.asList(105, 102, 104), codes);
        // The first report of this show carries advertisers 5, matching the config's serviceId.
        assertEquals(5, ((Number) server.received("ad/behavior").get(reports).get("advertisers")).intValue());
    }

    @Test
    public void elreVanPlayErrorAnswersAnError() throws Exception {
        start(0, "5:ws_reward_1");
        idleUntil(() -> ElrevanSDK.getInstance().adIsReady(activity, "pos"));
        ElrevanSDK.getInstance().elreVanAdShow(activity, "pos", "", "", callBack);
        // the video screen comes up without its ad
        Robolectric.buildActivity(VideoActivity.class).create();
        // Created without the show's intent, the activity finds no ad and the callback gets a
        // single -1.
        assertEquals(Arrays.asList(-1), codes);
    }

    @Test
    public void elreVanSplashAtStartIsTheSdkOwnDialog() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        start(0, "5:ws_reward_1:ws_splash_1");
        ElrevanSDK.getInstance().splashScreenShow(activity, callBack);
        idleUntil(() -> splashDialog() != null);
        Dialog dialog = splashDialog();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // The serviceId 5 splash shows WsAdSplashScreenDialog itself, never the
            // ElreVanSpashDialog container.
            assertFalse("no container dialog", shown instanceof ElreVanSpashDialog);
        }
        // After 5 seconds of looper time the dialog is closed and the callback has received
        // exactly 200.
        idleFor(5000);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(200), codes);
    }

    /**
     * First shown WsAdSplashScreenDialog, or null while none has appeared.
     */
    private static Dialog splashDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof WsAdSplashScreenDialog) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void showTakesTheFirstLoadedAdapterAfterGoogleGivesUpAtThreeLoads() throws Exception {
        // serviceId 1 has an empty reward code, so each of its loads fails. The show then takes
        // serviceId 6's loaded ad, and the failure count stays at 3, so no fourth load starts.
        start(0, "1:", "6:1001");
        idleUntil(() -> googleLoadFailures() == 3);
        ElrevanSDK.getInstance().elreVanAdShow(activity, "pos", "", "", callBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(105, 102, 104), codes);
        assertEquals(3, googleLoadFailures());
    }

    private static long googleLoadFailures() {
        // Failed loads are counted from the log lines written under GoolgeAd.TAG.
        return ShadowLog.getLogsForTag(GoolgeAd.TAG).stream().filter(log -> log.msg.startsWith("onRewardedAdFailedToLoad")).count();
    }

    @Test
    public void showWithNothingLoadedAnswersErrorAndStartsLoadsAndNoSplashCodeAnswersAtOnce() throws Exception {
        start(0, "3:1001");
        ElrevanSDK.getInstance().elreVanAdShow(activity, "pos", "", "", callBack);
        // With nothing loaded, -1 comes back within the call itself, and the show starts loading,
        // so one idle later the slot is ready.
        assertEquals(Arrays.asList(-1), codes);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ElrevanSDK.getInstance().adIsReady(activity, "pos"));
        ElrevanSDK.getInstance().splashScreenShow(activity, callBack);
        // This config has no splash code, so splashScreenShow answers -1 at once and opens no
        // dialog.
        assertEquals(Arrays.asList(-1, -1), codes);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void huaWeiSplashAtStartShowsInTheContainerUntilDismissed() throws Exception {
        // Only serviceId 6 carries a splash code, so the splash comes from it.
        writeConfig(0, "1:1001", "6:1001:2001");
        ElrevanSDK.getInstance().elreVanAdInit(app);
        // as MKActivity.onCreate: asked before the config has arrived
        ElrevanSDK.getInstance().splashScreenShow(activity, callBack);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ElreVanSpashDialog && dialog.isShowing());
        // The dialog's content root holds the container, whose first child is the SplashView with
        // one loaded ad view.
        ViewGroup container = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        SplashView splashView = (SplashView) container.getChildAt(0);
        assertEquals(1, splashView.getChildCount());
        // No code arrives while the splash shows; after DISPLAY_MILLIS it closes and answers 200.
        assertTrue(codes.isEmpty());
        idleFor(SplashView.DISPLAY_MILLIS);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(200), codes);
    }

    @Test
    public void splashShowsAgainOnlyAfterLongerThanSplashOutTimeInTheBackground() throws Exception {
        // With splashOutTime at 30000 ms, 20 seconds in the background brings no splash back on
        // start, but 31 seconds does.
        start(30000, "6:1001:2001");
        AdSdk.getInstance().onStop(activity);
        idleFor(20000);
        AdSdk.getInstance().onStart(activity);
        assertNull(ShadowDialog.getLatestDialog());
        AdSdk.getInstance().onStop(activity);
        idleFor(31000);
        AdSdk.getInstance().onStart(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ElreVanSpashDialog && dialog.isShowing());
        idleFor(SplashView.DISPLAY_MILLIS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashOutTimeZeroNeverShowsAgain() throws Exception {
        // With splashOutTime 0, even 31 seconds in the background shows no splash on return.
        start(0, "6:1001:2001");
        AdSdk.getInstance().onStop(activity);
        idleFor(31000);
        AdSdk.getInstance().onStart(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
