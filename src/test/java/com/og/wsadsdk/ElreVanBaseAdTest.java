/*
 * Robolectric tests that drive the ad SDK against the inherited test server, covering the splash
 * dialog, reward video loading, the video file cache and the playback screen. Every listener
 * appends a short word to heard, so each test asserts the exact order of callbacks. The
 * server-side effects are checked through the report requests the server received, filtered by
 * code id or request id. Loading must finish and the video must be cached before showRewardVideo,
 * and playVideo keeps that order for the playback tests.
 */
package com.og.wsadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevan.SdkTestBase;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.elrevan.utils.WSUserMangerUtil;
import com.og.wsadsdk.bean.VideoSaveBean;
import com.og.wsadsdk.splashscreen.SplashListener;
import com.og.wsadsdk.splashscreen.WsAdSplashScreenDialog;
import com.og.wsadsdk.utils.FileNetUtil;
import com.og.wsadsdk.video.VideoActivity;
import com.og.wsadsdk.video.VideoAdListener;
import com.og.wsadsdk.video.VideoAdLoadListener;
import com.og.wsadsdk.video.VideoPlayerIJK;
import com.og.wsddz.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ElreVanBaseAdTest extends SdkTestBase {
    /**
     * Served by the test server; idleUntilSaved compares the cached record's url with this exact
     * string.
     */
    static final String VIDEO_URL = SdkServer.BASE + "files/ws_ad_video.mp4";
    /**
     * Callback words in arrival order; the splash and video listeners both write "show" and
     * "click", so each test drives only one of them.
     */
    final List<String> heard = new ArrayList<>();
    /**
     * Built when the test instance is made, so each test starts with its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The "failed code message" form lets the failure test match the server's message or the
     * exception text.
     */
    final VideoAdLoadListener loadListener = new VideoAdLoadListener() {
        public void onAdLoadSuccess() { heard.add("loaded"); }
        public void onAdLoadFailed(int code, String message) { heard.add("failed " + code + " " + message); }
    };
    /**
     * Errors keep only the code, giving entries such as "error -1".
     */
    final VideoAdListener videoListener = new VideoAdListener() {
        public void onShowAd() { heard.add("show"); }
        public void onErrorAd(int code, String message) { heard.add("error " + code); }
        public void onCompletedAd() { heard.add("completed"); }
        public void onClickAd() { heard.add("click"); }
        public void onCloseAd() { heard.add("close"); }
    };
    /**
     * Errors are recorded without code or message, so any splash error reads as plain "error".
     */
    final SplashListener splashListener = new SplashListener() {
        public void onSplashShow() { heard.add("show"); }
        public void onError(int code, String message) { heard.add("error"); }
        public void onSplashClicked() { heard.add("click"); }
        public void onSplashDismissed() { heard.add("dismiss"); }
    };

    /** Frames move the clock by 1 ms, not 15, so the waits for the server hardly move it. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
    }

    /**
     * Parses the JSON stored under FileNetUtil.wsVideoUrl on every call, so polling loops see each
     * new write of the cache record.
     */
    VideoSaveBean saved() {
        return WSJsonParser.json2Bean(WSSharedPreferencesHelper.getInstance(activity).get(FileNetUtil.wsVideoUrl, ""), VideoSaveBean.class);
    }

    void idleUntilSaved(String url) {
        // Waiting for isSaveVideoDoing to clear as well means the download has really ended, not
        // just that the record was written.
        idleUntil(() -> saved() != null && url.equals(saved().getUrl()) && saved().isSaveSuccess() && !FileNetUtil.isSaveVideoDoing);
    }

    /** The report actions received with key = value, once count of them have arrived. */
    TreeSet<Integer> actions(String key, String value, int count) {
        // Cleared and refilled on every poll, so reports counted in an earlier pass are not kept
        // twice; the TreeSet merges repeated action codes.
        TreeSet<Integer> out = new TreeSet<>();
        idleUntil(() -> {
            out.clear();
            for (Map<String, Object> r : server.received("ad/server/report")) {
                if (value.equals(r.get(key))) out.add(((Number) r.get("action")).intValue());
            }
            // Stops only at exactly count distinct actions. For example, actions("codeId",
            // "ws_splash_1", 3) returns {1, 3, 4} once three different action codes for that code
            // id have arrived.
            return out.size() == count;
        });
        return out;
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due, which is how
        // the countdowns are advanced.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Loads the reward video, shows it and plays it until the countdown has started. */
    ActivityController<VideoActivity> playVideo() {
        ElreVanBaseAd.getInstance().loadRewardVideoAd(activity, "ws10001", "ws_reward_1", loadListener);
        idleUntil(() -> heard.contains("loaded"));
        idleUntilSaved(VIDEO_URL);
        // Counted after the file is cached, so the check at the end proves that showing the ad did
        // not fetch the file again.
        int downloads = server.received("files/ws_ad_video.mp4").size();
        ElreVanBaseAd.getInstance().showRewardVideo(activity, videoListener);
        // Under Robolectric, showRewardVideo only records the Intent, so the test builds
        // VideoActivity from it itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoPlayerIJK player = controller.get().findViewById(R.id.ws_ijk_player);
        // Sends the surface-changed event a real window would send, giving the player a 640×360
        // surface to play on.
        shadowOf(player.surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 360);
        // A visible bottom bar together with playback marks the point where the countdown has
        // started.
        idleUntil(() -> player.isPlaying() && controller.get().findViewById(R.id.ws_video_bottom).getVisibility() == View.VISIBLE);
        assertEquals("played from the cache", downloads, server.received("files/ws_ad_video.mp4").size());
        return controller;
    }

    @Test
    public void splashShowsTheImageCountsDownAndReportsShowClickClose() {
        ElreVanBaseAd.getInstance().showSplash(activity, "ws10001", "ws_splash_1", splashListener);
        idleUntil(() -> heard.contains("show"));
        Dialog dialog = null;
        // Keeps the last WsAdSplashScreenDialog among all shown dialogs and ignores dialogs of
        // other types.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof WsAdSplashScreenDialog) dialog = d;
        ImageView image = dialog.findViewById(R.id.ad_img_splash_screen);
        // The image arrives asynchronously from the server, so the test waits for the drawable
        // before clicking.
        idleUntil(() -> image.getDrawable() != null);

        image.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SdkServer.BASE + "files/ws_ad_landing.html", view.getDataString());
        // The dialog is still up after 4 more seconds and gone after the 5th, which bounds when
        // the countdown ends.
        idleFor(4);
        assertTrue(dialog.isShowing());
        idleFor(1);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("show", "click", "dismiss"), heard);
        assertEquals(new TreeSet<>(Arrays.asList(1, 3, 4)), actions("codeId", "ws_splash_1", 3));
    }

    @Test
    public void splashWithABadImageUrlReportsTheError() {
        // The constructor alone, with no looper idling, has already called onError once.
        new WsAdSplashScreenDialog(activity, "", "", "req1", "ws_splash_1", 501, "ws10001", splashListener);
        assertEquals(Arrays.asList("error"), heard);
    }

    @Test
    public void rewardVideoPlaysTheCachedFileAndReportsEveryStep() {
        VideoActivity video = playVideo().get();
        File cached = new File(saved().getPath());
        assertTrue(cached.exists());

        ImageView volume = video.findViewById(R.id.ws_ijk_volume);
        volume.performClick();
        // Muting swaps the icon to the no-music drawable.
        assertEquals(R.drawable.ws_icon_ad_music_no, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // Two clicks give two "click" entries, and the first started Intent opens the landing
        // page.
        video.findViewById(R.id.ws_video_bottom_btn).performClick();
        video.findViewById(R.id.ws_video_bottom_btn).performClick();
        assertEquals(SdkServer.BASE + "files/ws_ad_landing.html", shadowOf(video).getNextStartedActivity().getDataString());

        View close = video.findViewById(R.id.ws_ijk_closs);
        idleFor(27); // 底部栏的 1 s 动画也走了时钟
        // After the 27 seconds the close button is still hidden, and it appears within the next 3.
        assertEquals(View.GONE, close.getVisibility());
        idleFor(3);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(video.isFinishing());
        // Closing the ad deletes the cached video file.
        assertFalse(cached.exists());
        assertEquals(Arrays.asList("loaded", "show", "click", "click", "completed", "close"), heard);
        // The request id of the loaded ad filters the reports down to this showing's four actions.
        String requestId = ElreVanBaseAd.getInstance().videoAdBean.getRequestId();
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3, 4)), actions("requestId", requestId, 4));

        // 关闭后加载下一个广告
        idleUntil(() -> heard.size() == 7);
        // Closing starts a new load, so the 7th entry is "loaded" and the file is cached again at
        // the same path.
        assertEquals("loaded", heard.get(6));
        idleUntilSaved(VIDEO_URL);
        assertTrue(cached.exists());
    }

    @Test
    public void videoCountdownSurvivesStopAndEndsOnTheEndScreen() {
        ActivityController<VideoActivity> controller = playVideo();
        VideoActivity video = controller.get();
        VideoPlayerIJK player = video.findViewById(R.id.ws_ijk_player);
        // The video plays 10 s before stopping; the 30 s spent stopped must not complete it, so
        // the countdown pauses.
        idleFor(10);
        controller.pause().stop();
        assertFalse(player.isPlaying());
        idleFor(30);
        assertFalse(heard.contains("completed"));
        controller.restart().resume();
        assertTrue(player.isPlaying());
        // 10 s before the stop plus 17 s after it is 27 s, when close is still hidden; 3 more give
        // 30 s and the end screen.
        idleFor(17);
        assertEquals(View.GONE, video.findViewById(R.id.ws_ijk_closs).getVisibility());
        idleFor(3);

        assertEquals(View.GONE, video.findViewById(R.id.ws_video_time).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ws_video_bottom).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ws_ijk_volume).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ws_video_detail).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ws_ijk_closs).getVisibility());
        assertFalse(player.isPlaying());
        // Another stop and restart on the end screen must neither restart playback nor report
        // completion a second time.
        controller.pause().stop().restart().resume();
        idleFor(30);
        assertFalse(player.isPlaying());
        assertEquals(1, heard.stream().filter("completed"::equals).count());
    }

    @Test
    public void cacheKeepsTheFileOfTheSameUrlAndDropsTheOldOneForANewUrl() {
        FileNetUtil.getVideoFile(activity, "ws_reward_1", VIDEO_URL);
        idleUntilSaved(VIDEO_URL);
        File video = new File(saved().getPath());
        int downloads = server.received("files/ws_ad_video.mp4").size();

        // The same url again must not download again, which the unchanged download count confirms.
        FileNetUtil.getVideoFile(activity, "ws_reward_1", VIDEO_URL);
        String imageUrl = SdkServer.BASE + "files/ws_ad.png";
        // A new url deletes the old file at once, before any idling, which the next line asserts.
        FileNetUtil.getVideoFile(activity, "ws_reward_1", imageUrl);
        assertFalse(video.exists());
        idleUntilSaved(imageUrl);
        assertEquals(downloads, server.received("files/ws_ad_video.mp4").size());
        assertTrue(new File(saved().getPath()).exists());
        // The cached file takes its name from the last segment of the url.
        assertEquals("ws_ad.png", new File(saved().getPath()).getName());
    }

    @Test
    public void anErrorAnswerIsNotKeptAsTheVideo() {
        FileNetUtil.getVideoFile(activity, "ws_reward_1", SdkServer.BASE + "files/no_such_video.mp4");
        // A record with a path is written even when the server answers with an error.
        idleUntil(() -> saved().getPath() != null && !FileNetUtil.isSaveVideoDoing);
        assertFalse(saved().isSaveSuccess());
        assertFalse(new File(saved().getPath()).exists());
    }

    @Test
    public void failedLoadsAndAMissingAdReachTheListeners() {
        ElreVanBaseAd.getInstance().loadRewardVideoAd(activity, "ws10001", "no_such_code", loadListener);
        idleUntil(() -> !heard.isEmpty());
        // An unknown code id fails with code -1 and the server's message.
        assertEquals(Arrays.asList("failed -1 广告位不存在"), heard);

        heard.clear();
        // Port 1 on the local host refuses the connection, so the failure message carries the
        // ConnectException text.
        WSSharedPreferencesHelper.getInstance(app).put(WSUserMangerUtil.CONFIG_GAME_URL, "http://127.0.0.1:1/");
        ElreVanBaseAd.getInstance().loadRewardVideoAd(activity, "ws10001", "ws_reward_1", loadListener);
        idleUntil(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("failed -1 java.net.ConnectException"));

        heard.clear();
        // With no loaded ad, showing still starts VideoActivity, which finishes at once and
        // reports error -1.
        ElreVanBaseAd.getInstance().videoAdBean = null;
        ElreVanBaseAd.getInstance().showRewardVideo(activity, videoListener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertTrue(video.isFinishing());
        assertEquals(Arrays.asList("error -1"), heard);
    }
}
