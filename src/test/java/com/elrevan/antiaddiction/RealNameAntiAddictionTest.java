/*
 * Drives real-name entry, minors' play-time reports and the anti-addiction countdown through the
 * SDK's public entry points, checking what the inherited test server receives. startGame calls
 * reset before building the activity, and reset runs again after each test, so the shared
 * AntiAddictionManager and BaseSdk (timer, login and limit flags, callbacks, count time, adult
 * flag) and the server clock start clean. clockAt pins the server's wall time to a chosen hour
 * that then advances with Robolectric's uptime, so play's one-second looper steps move both clocks
 * together. types reads back, in order, the report type codes the server got for one user, which
 * is how most tests check when reports start, repeat and stop.
 */
package com.elrevan.antiaddiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.elrevan.Config;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.ad.AdSdk;
import com.elrevan.SdkTestBase;
import com.elrevan.realname.RealNameDialog;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.og.wsddz.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import sdkserver.RealNameRoutes;
import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real name, anti-addiction reports and the lead-time countdown, run from ElrevanSDK as the game calls it. */
public class RealNameAntiAddictionTest extends SdkTestBase {
    /**
     * Every login callback lands here; login() waits for this list to grow.
     */
    final List<ElreVanResult> logins = new ArrayList<>();
    final List<ElreVanResult> results = new ArrayList<>();
    Activity activity;

    @Before
    public void startGame() {
        // Clears state first as well, since the singletons may still hold whatever an earlier test
        // left in them.
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElrevanSDK.onCreate(activity);
        ElrevanSDK.onStart(activity);
        ElrevanSDK.getInstance().addLoginListener(logins::add);
    }

    @After
    public void reset() {
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        // Stops the timer before clearing flags so no pending report fires against half-reset
        // state.
        manager.stopTimer();
        manager.loggedIn = manager.limitReached = false;
        manager.setCallBack(null);
        BaseSdk base = ThirdBaseInit.getBase();
        base.antiCountElreVanCallBack = null;
        base.antiCountTime = 0;
        base.startAntiAddictionCountTime(0);
        base.isAdult = true;
        // Puts the server back on real time after clockAt replaced it.
        RealNameRoutes.clock = System::currentTimeMillis;
    }

    /** The server's clock at that time of a day, moving with Robolectric's. */
    static void clockAt(int hour, int minute) {
        // base is the target time minus the current uptime, so base plus uptime reads the target
        // now. Example: if uptime is 5000 ms at this call, the clock shows the target hour, and
        // after play(120) it shows that hour plus 120000 ms.
        long base = LocalDateTime.of(2026, 3, 2, hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                - SystemClock.uptimeMillis();
        RealNameRoutes.clock = () -> base + SystemClock.uptimeMillis();
    }

    Map<String, Object> minor(String mobile) {
        // Marks the new user as already real-named with 0 as the last argument, which the second
        // test shows logs in with isAdult false.
        Map<String, Object> user = server.newUser("1", mobile, "minor");
        server.setRealName(user, true, 0);
        return user;
    }

    /** The game's login with the user's stored token. */
    void login(Map<String, Object> user) {
        // A stored token makes elreVanLoginShow log in with it instead of waiting on the login
        // form.
        WSSharedPreferencesHelper.getInstance(app, Config.OnlyLogin, 0).put(Config.TOKEN, user.get("token"));
        // Counting first makes the wait below need a new callback, not one left from an earlier
        // login.
        int count = logins.size();
        ElrevanSDK.getInstance().elreVanLoginShow(activity);
        idleUntil(() -> logins.size() > count);
        // Lets requests that follow the login, such as the first report, reach the server.
        settle();
    }

    /** Second by second, each report answered before the clock moves on. */
    static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // One-second steps fire each timer in its own second, and settling after each means a
            // report due at second 120 is answered before second 121 begins.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    /**
     * Other users' reports share the server log, so only bodies whose uid matches are kept.
     */
    List<Object> types(Object uid) {
        return server.received("id/addiction").stream().filter(b -> uid.equals(b.get("uid"))).map(b -> b.get("type"))
                .collect(Collectors.toList());
    }

    static void submit(Dialog dialog, String name, String id) {
        ((TextView) dialog.findViewById(R.id.realname_edt_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.realname_edt_id)).setText(id);
        // performClick returns true only when a click listener is set, so this also checks the
        // button is wired.
        assertTrue(dialog.findViewById(R.id.realname_btn_submit).performClick());
    }

    @Test
    public void aLoginWithoutRealNameOpensTheDialogWhoseIdNumberMakesAnAdultOrAMinor() {
        clockAt(10, 0);
        Map<String, Object> adult = server.newUser("1", "13800000101", "adult");
        login(adult);
        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        // An empty id number is refused with a toast before anything is sent.
        submit(dialog, "张三", "");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // Clearing the toast lets the next wait see only the answer to the second submit.
        ShadowToast.reset();
        // A 17-character id number comes back as a failure toast and the dialog stays open.
        submit(dialog, "张三", "11010119900101123");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("认证失败，姓名或身份证号不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        submit(dialog, "张三", "11010119900101123X");
        idleUntil(() -> !dialog.isShowing());
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> minor = server.newUser("1", "13800000102", "minor");
        login(minor);
        RealNameDialog minorDialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        // This id number makes the user a minor: isAdult turns false and exactly one report with
        // type 0 follows.
        submit(minorDialog, "李四", "110101201501011234");
        idleUntil(() -> !minorDialog.isShowing());
        settle();
        assertFalse(ThirdBaseInit.getBase().isAdult);
        assertEquals(Arrays.asList(0L), types(minor.get("weuser_id")));

        login(minor);
        // Still two RealNameDialogs in total, so the second login of the now real-named minor
        // opens no new one.
        assertTrue(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RealNameDialog).count() == 2);
    }

    @Test
    public void aMinorsLoginStartsReportsEvery120SecondsThatOnStopAndExitPauseAndLogoutStops() {
        clockAt(10, 0);
        Object uid = minor("13800000103").get("weuser_id");
        login(server.users.get(uid));
        assertFalse(ThirdBaseInit.getBase().isAdult);
        assertEquals(Arrays.asList(0L), types(uid));
        // At 119 seconds only the login report exists; the 120th second adds type 1.
        play(119);
        assertEquals(1, types(uid).size());
        play(1);
        assertEquals(Arrays.asList(0L, 1L), types(uid));
        ElrevanSDK.onStop(activity);
        settle();
        // While stopped, 600 seconds add nothing beyond the report that onStop sent.
        play(600);
        ElrevanSDK.onStart(activity);
        settle();
        ElrevanSDK.getInstance().addExitListener(r -> { });
        ElrevanSDK.getInstance().elreVanExit(activity);
        ElrevanSDK.onStart(activity);
        ElrevanSDK.getInstance().addLogoutListener(r -> { });
        ElrevanSDK.getInstance().elreVanLogoutShow(activity);
        settle();
        play(240);
        // Traced: login 0, the 120-second report 1, onStop 2, onStart 0, exit 2, onStart 0, logout
        // 2; the final 240 seconds add no 1, so logout left reports stopped.
        assertEquals(Arrays.asList(0L, 1L, 2L, 0L, 2L, 0L, 2L), types(uid));
    }

    @Test
    public void aLimitAnswerStopsTheReportsAndItsDialogSendsAntiAddictionNoDo() {
        // 21:59 plus the 120 seconds played puts the server clock at 22:01 when the periodic
        // report goes out.
        clockAt(21, 59);
        ElrevanSDK.getInstance().elreVanAntiAddiction(activity, results::add);
        Object uid = minor("13800000104").get("weuser_id");
        login(server.users.get(uid));
        play(120);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("22时"));
        // The limit dialog calls back only once its button is pressed.
        assertTrue(results.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResultCode.AntiAddictionNoDo.getCode(), results.get(0).code);

        ElrevanSDK.onStop(activity);
        ElrevanSDK.onStart(activity);
        play(240);
        // After the limit, onStop, onStart and 240 more seconds add no reports: the list stays at
        // the login and first periodic report.
        assertEquals(Arrays.asList(0L, 1L), types(uid));
        // 充值限制的提示不回调
        AntiAddictionDialog.getInstance().showAntiAddictionDialog(activity, "limit", -20003, results::add);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void aTimeLeftWithin120MinutesOfTheLeadCountsDownPlayTimeToSuccess() {
        clockAt(10, 0);
        // Lead time of 30 minutes, answered through results.
        ElrevanSDK.getInstance().setAntiLeadingListener(30, results::add);
        login(minor("13800000105"));
        play(20 * 60);
        ElrevanSDK.onStop(activity);
        settle();
        // Idling without settle while stopped; these 30 minutes must not count as play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        ElrevanSDK.onStart(activity);
        play(39 * 60);
        // 20 plus 39 minutes of counted play give no answer yet; two more minutes (61 in all)
        // bring exactly one SUCCESS.
        assertTrue(results.isEmpty());
        play(120);
        assertEquals(1, results.size());
        assertEquals(ResultCode.SUCCESS.getCode(), results.get(0).code);
    }

    @Test
    public void withNobodyLoggedInOnStopPausesTheCountdownAndOnStartResumesItWithTheTimeLeft() {
        AdSdk.getInstance().splashOutTime = 0; // no splash ad after the long stop, whichever test ran before
        ElrevanSDK.getInstance().setAntiLeadingListener(5, results::add);
        // A one-minute countdown with nobody logged in.
        ThirdBaseInit.getBase().startAntiAddictionCountTime(1);
        play(40);
        ElrevanSDK.onStop(activity);
        play(600);
        ElrevanSDK.onStart(activity);
        play(19);
        // 40 plus 19 seconds of running time is 59, so nothing yet; the 600 stopped seconds did
        // not count.
        assertTrue(results.isEmpty());
        // Two more seconds pass the 60-second mark and the single answer arrives.
        play(2);
        assertEquals(1, results.size());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
    }

    @Test
    public void aCountdownStartedBeforeOnStartRunsItsTimeOnceAndOneStoppedOnLogoutStaysStopped() {
        ElrevanSDK.getInstance().setAntiLeadingListener(5, results::add);
        BaseSdk base = ThirdBaseInit.getBase();
        // Started before the onStart below, whose restart must not count the same minute twice.
        base.startAntiAddictionCountTime(1);
        ElrevanSDK.onStart(activity);
        play(59);
        assertTrue(results.isEmpty());
        play(120);
        // After 179 seconds there is one answer, not two.
        assertEquals(1, results.size());
        base.startAntiAddictionCountTime(1);
        play(10);
        ElrevanSDK.onStop(activity);
        ElrevanSDK.onStart(activity);
        play(1);
        // Stopped with true after 11 seconds of a restarted countdown; the onStop/onStart pair and
        // 120 seconds after it must not revive it.
        base.stopAntiTime(true);
        ElrevanSDK.onStop(activity);
        ElrevanSDK.onStart(activity);
        play(120);
        assertEquals(1, results.size());
    }

    @Test
    public void aNonIntegerAdultFlagShowsAnError() {
        // The server's route table is read by reflection to swap in a fake realName/auth answer.
        Map<String, SdkServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        // put returns the route it replaced, kept to be restored in finally so later tests see the
        // real one.
        SdkServer.Route auth = routes.put("id/realName/auth", b -> Collections.singletonMap("isAdult", 0.5));
        try {
            login(server.newUser("1", "13800000106", "adult"));
            RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
            submit(dialog, "张三", "11010119900101123X");
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // An isAdult of 0.5 is not taken as adult or minor: the communication-error toast
            // shows and the dialog stays open.
            assertEquals("通信错误", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        } finally {
            routes.put("id/realName/auth", auth);
        }
    }
}
