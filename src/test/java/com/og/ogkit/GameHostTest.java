/*
 * Starts WSActivity as the game would, drives the OGSDKUtils, MKActivity, MKUmeng and
 * ElrevanReport entry points the engine calls, and checks the answers the engine receives. Those
 * answers are recorded as strings such as "onLoginCallback(200, {...})" in ShadowOGSDKUtils.calls.
 * engine(prefix) waits for the first matching string and removes it, so repeated answers of one
 * kind are read in order. startGame clears that list, fixes the device id and the ad config, and
 * rebuilds the AdSdk singleton before every test. Tests that change static state, such as the
 * real-name clock, the anti-addiction flags or MKActivity's dialog timeout, restore it in finally
 * blocks.
 */
package com.og.ogkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elrevan.ElrevanSDK;
import com.elrevan.SdkTestBase;
import com.elrevan.ad.AdSdk;
import com.elrevan.antiaddiction.AntiAddictionManager;
import com.elrevan.login.dialog.LoginMainDialog;
import com.elrevan.paysdk.dialog.PayDialog;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.mk.common.MKActivity;
import com.mk.plugin.ElrevanReport;
import com.mk.plugin.MKUmeng;
import com.og.wsadsdk.splashscreen.WsAdSplashScreenDialog;
import com.og.wsddz.baidu.R;
import com.og.wsddz.baidu.WSActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;

import engine.ShadowOGSDKUtils;
import sdkserver.AdRoutes;
import sdkserver.RealNameRoutes;
import sdkserver.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's jobs as the engine drives them: WSActivity started, then OGSDKUtils, MKActivity and the plug-ins. */
public class GameHostTest extends SdkTestBase {
    /**
     * Kept so tests can pause and resume the running activity.
     */
    ActivityController<WSActivity> controller;
    WSActivity activity;

    @Before
    public void startGame() {
        // Callbacks left by an earlier test would otherwise satisfy engine() here.
        ShadowOGSDKUtils.calls.clear();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device");
        AdRoutes.configFile = Paths.get("stubs/server/sdkserver/ad_config.json");
        // Clearing the singleton lets elreVanAdInit start from a new AdSdk rather than one an
        // earlier test built with another config.
        ReflectionHelpers.setStaticField(AdSdk.class, "instance", null);
        ElrevanSDK.getInstance().elreVanAdInit(app);
        // setup() runs create, start and resume, so the game's start-up work has begun before any
        // test body runs.
        controller = Robolectric.buildActivity(WSActivity.class).setup();
        activity = controller.get();
    }

    /** Waits for the first engine callback that starts with prefix, and takes it off the list. */
    static String engine(String prefix) {
        // The lookup holds the list's lock, because callbacks can be added to the list while it is
        // being searched.
        Supplier<String> find = () -> {
            synchronized (ShadowOGSDKUtils.calls) {
                return ShadowOGSDKUtils.calls.stream().filter(c -> c.startsWith(prefix)).findFirst().orElse(null);
            }
        };
        idleUntil(() -> find.get() != null);
        // Looked up again because the value found inside idleUntil is not kept. Removing it makes
        // a second engine call with the same prefix wait for the next callback, which the two
        // onCheckGameCallback reads rely on.
        String call = find.get();
        ShadowOGSDKUtils.calls.remove(call);
        return call;
    }

    static <T extends Dialog> T shown(Class<T> type) {
        // Scans every dialog shown so far and returns the first one of this type that is still on
        // screen, or null; dismissed dialogs are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    static void idle() {
        // Runs the main-looper work that is queued and due, without waiting on anything else.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheSplashAndRegistersTheSdkListenersAndTheAntiAddictionCallback() {
        // The splash dialog comes up asynchronously after start, so the test polls for it.
        idleUntil(() -> shown(WsAdSplashScreenDialog.class) != null);
        // The wake lock must be released on pause and held again on resume.
        PowerManager.WakeLock screenOn = ReflectionHelpers.getField(activity, "mWakeLock");
        controller.pause();
        assertFalse(screenOn.isHeld());
        controller.resume();
        assertTrue(screenOn.isHeld());
        OGSDKUtils.logout();
        assertEquals("onLogoutCallback(200, 注销成功)", engine("onLogoutCallback"));
        OGSDKUtils.exitgame();
        assertEquals("onExitQuery(100)", engine("onExitQuery"));

        // a real-named minor who logs in at night is stopped by anti-addiction; its button ends the game
        Map<String, Object> minor = server.newUser("1", "13700000001", "minor");
        server.setRealName(minor, true, 0);
        activity.getSharedPreferences("OnlyLogin", 0).edit().putString("token", (String) minor.get("token")).commit();
        // 22:30 today in the device's time zone; the limit dialog's message must then contain
        // "22时".
        long night = LocalDate.now().atTime(22, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The real-name routes read the time through this clock until the finally block restores
        // the system clock.
        RealNameRoutes.clock = () -> night;
        try {
            OGSDKUtils.loginChannel();
            engine("onLoginCallback(200");
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("22时"));
            AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
            // exitOf reports "exit" only if the button's click leads to System.exit.
            assertEquals("exit", exitOf(() -> {
                limit.getButton(Dialog.BUTTON_POSITIVE).performClick();
                idle();
            }));
        } finally {
            RealNameRoutes.clock = System::currentTimeMillis;
            // Resets the login state and the adult flag so the minor's limits do not carry into
            // later tests.
            AntiAddictionManager.getInstance().onLoginStateChanged(false);
            ThirdBaseInit.getBase().isAdult = true;
        }
    }

    /** Runs the action with System.exit refused, and answers "exit" when the game tried to end. */
    static String exitOf(Runnable action) {
        // Kept so it can be reinstalled in finally whatever the action does.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, including the one setSecurityManager makes when
            // finally restores the earlier manager.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                // Turns any exit request into a SecurityException whose message is "exit"; the
                // status is ignored.
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
            return "no exit";
        } catch (SecurityException e) {
            // A SecurityException thrown for another reason returns its own message here, so only
            // "exit" means an exit attempt.
            return e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void loginsCodeTokenAndAccountResultReachTheEngine() throws Exception {
        OGSDKUtils.loginChannel();
        // loginChannel opens the SDK's login dialog rather than answering the engine directly.
        assertNotNull(shown(LoginMainDialog.class));
        OGSDKUtils.getIDCode("13800138000");
        assertEquals("onIdentifyCallback(200, success)", engine("onIdentifyCallback"));
        // The server records each sent code by phone number, which lets the test log in with the
        // real code.
        String smsCode = UserRoutes.codes.get("13800138000");
        OGSDKUtils.loginByMobile("13800138000", smsCode);
        String byMobile = engine("onLoginCallback");
        // The result JSON must carry the mobile number; the whole callback serves as the failure
        // message.
        assertTrue(byMobile, byMobile.startsWith("onLoginCallback(200, {") && byMobile.contains("\"mobile\":\"13800138000\""));
        // Guest and QQ logins must each answer 200 with weuser_id as the first field of the JSON.
        for (Runnable login : Arrays.<Runnable>asList(OGSDKUtils::loginGuest, OGSDKUtils::loginQQ)) {
            login.run();
            assertTrue(engine("onLoginCallback").startsWith("onLoginCallback(200, {\"weuser_id\""));
        }
        // The token saved by the last successful login, read from the same OnlyLogin store the
        // other steps use.
        String token = ElrevanSDK.getInstance().mContext.getSharedPreferences("OnlyLogin", 0).getString("token", "");
        OGSDKUtils.autoLogin(token);
        assertTrue(engine("onLoginCallback").contains(token));
        // Neither log tag may contain the token or the SMS code in its code= form.
        for (String tag : Arrays.asList("OGLogger", "[loginElrevan]")) {
            assertFalse(ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(token) || l.msg.contains("code=" + smsCode)));
        }
        // An unknown token must fail with 401 and a msg field.
        OGSDKUtils.autoLogin("unknown");
        assertTrue(engine("onLoginCallback").startsWith("onLoginCallback(401, {\"msg\""));

        // The account dialog's result is passed on unchanged: result code 0 and the intent's
        // "result" extra become onLoginCallback(0, ok).
        OGSDKUtils.onAccountDialogResult(0, 300, new Intent().putExtra("result", "ok"));
        String glCall = engine("onLoginCallback");
        assertEquals("onLoginCallback(0, ok)", glCall);
    }

    @Test
    public void weChatLoginSignsInThroughWeChatAndKeepsItsAccount() {
        OGSDKUtils.loginWeChat();
        // Without WeChat installed, the login answers 601.
        assertTrue(engine("onLoginCallback").startsWith("onLoginCallback(601, "));
        installWeChat();
        // With the cancel flag set, authorisation fails with -2 and a msg.
        IWXAPI.userCancels = true;
        OGSDKUtils.loginWeChat();
        weChatAnswers();
        assertEquals("onLoginCallback(-2, {\"msg\":\"微信授权失败\"})", engine("onLoginCallback"));
        IWXAPI.userCancels = false;
        List<String> uids = new ArrayList<>();
        // Two successful logins must map to the same account, each with member_level 4.
        for (int i = 0; i < 2; i++) {
            OGSDKUtils.loginWeChat();
            weChatAnswers();
            String login = engine("onLoginCallback");
            assertTrue(login, login.startsWith("onLoginCallback(200, ") && login.contains("\"member_level\":\"4\""));
            // Pulls the digits of weuser_id out of the callback; for ...,"weuser_id":"100900",...
            // it yields 100900. If the pattern does not match, replaceAll returns the whole string
            // and the comparison below fails.
            uids.add(login.replaceAll(".*\"weuser_id\":\"(\\d+)\".*", "$1"));
        }
        assertEquals(uids.get(0), uids.get(1));
        OGSDKUtils.loginGuest();
        // A guest login afterwards must not reuse the WeChat account's id.
        assertFalse(engine("onLoginCallback").contains("\"weuser_id\":\"" + uids.get(0) + "\""));
    }

    @Test
    public void shopRechargeRecordsBindAndVanityNumber() {
        OGSDKUtils.loginGuest();
        String uid = engine("onLoginCallback").replaceAll(".*\"weuser_id\":\"(\\d+)\".*", "$1");
        OGSDKUtils.getShopData(uid);
        assertTrue(engine("onGetShopDataCallback").startsWith("onGetShopDataCallback(200, {\"list\":[{\"productid\":\"10001\""));
        OGSDKUtils.recharge(1, "10001", "pass-1", uid);
        // recharge shows the SDK's own pay dialog; clicking its pay button creates the order
        // without paying it, so the engine hears 301.
        PayDialog pay = shown(PayDialog.class);
        pay.findViewById(activity.getResources().getIdentifier("ws_pay_btn", "id", activity.getPackageName())).performClick();
        assertEquals("onRechargeCallback(301, 订单已创建, 未支付)", engine("onRechargeCallback"));
        // The record lists the new order with the passback that was given to recharge.
        OGSDKUtils.getRechargeRecord(0, uid);
        assertTrue(engine("onGetRechargeRecordCallback").contains("\"passback\":\"pass-1\""));

        OGSDKUtils.getIDCode("13900139000");
        engine("onIdentifyCallback");
        // The bind needs a code requested for that number and the logged-in token from OnlyLogin.
        OGSDKUtils.bindPhone("13900139000", UserRoutes.codes.get("13900139000"),
                activity.getSharedPreferences("OnlyLogin", 0).getString("token", ""));
        assertEquals("onBindPhone(200)", engine("onBindPhone"));
        // Binding the vanity id LH520520 logs in again as weuser_id 520520.
        OGSDKUtils.beautyIDbind(1, "", "", "LH520520");
        assertTrue(engine("onLoginCallback").contains("\"weuser_id\":\"520520\""));
    }

    @Test
    public void uploadPhotoPicksAndUploads() throws Exception {
        OGSDKUtils.loginGuest();
        engine("onLoginCallback");
        // Granted up front so the pick intent can be read right after uploadPhoto.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        OGSDKUtils.uploadPhoto(true);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File image = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 200×200 PNG written to the cache is handed back to the pick request as its result
            // Uri.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        // The upload answer must be 200 with a headImg address on the local server.
        assertTrue(engine("onUploadImg").matches("onUploadImg\\(200, \\{.*\"headImg\":\"http://127.0.0.1:8787/.*"));
    }

    /** Shares through the bridge and answers the request WeChat got. */
    SendMessageToWX.Req share(int type, int scene, String code, String image) {
        // Title, content and the table id "table-9" are fixed; the type, scene, code and image
        // vary per case.
        OGSDKUtils.weChatShare("title", "content", image, scene, code, "table-9", 0, 0, type);
        weChatAnswers();
        assertEquals("onWeChatShareCallback(200)", engine("onWeChatShareCallback"));
        // Removing the last request keeps IWXAPI.sent free of earlier shares, so each call returns
        // its own request.
        return (SendMessageToWX.Req) IWXAPI.sent.remove(IWXAPI.sent.size() - 1);
    }

    @Test
    public void weChatShareBuildsTheUrlScalesTheImageAndPicksTheScene() throws Exception {
        OGSDKUtils.weChatShare("t", "c", "", 0, "", "", 0, 0, 2);
        // Before WeChat is installed, a share answers 601.
        assertEquals("onWeChatShareCallback(601)", engine("onWeChatShareCallback"));
        installWeChat();
        IWXAPI.userCancels = true;
        OGSDKUtils.weChatShare("t", "c", "", 0, "", "", 0, 0, 2);
        weChatAnswers();
        assertEquals("onWeChatShareCallback(-2)", engine("onWeChatShareCallback"));
        IWXAPI.userCancels = false;
        File image = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String path = image.getPath();

        // Type 0 with a blank code shares the default page with the channel added, and scene 0
        // sends it to a chat session.
        SendMessageToWX.Req web = share(0, 0, " ", path);
        assertEquals("http://download.game.example/web/ddz/ddz.html?channel=baidu", ((WXWebpageObject) web.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, web.scene);
        // Type 5 puts the code into the partner page, and scene 2 sends it to the timeline.
        SendMessageToWX.Req partner = share(5, 2, "A1", path);
        assertEquals("http://download.game.example/web/ddz/partner/index.html?code=A1&channel=baidu",
                ((WXWebpageObject) partner.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, partner.scene);
        // Type 6 builds a table link from the table id that share passes.
        assertEquals("https://web.game.example/web/ddz/ddz_f.html?tableid=table-9",
                ((WXWebpageObject) share(6, 0, "A1", path).message.mediaObject).webpageUrl);
        // Type 1 sends image bytes, and the 500×400 source arrives as 1138×640.
        byte[] picture = ((WXImageObject) share(1, 0, "", path).message.mediaObject).imageData;
        Bitmap sent = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertEquals(1138, sent.getWidth());
        assertEquals(640, sent.getHeight());
        String page = "http://download.game.example/web/ddz/ddz.html?channel=baidu";
        // Types 2, 3 and 4 need no image: the text share sends the content, and the music and
        // video shares carry the default page as their URL.
        assertEquals("content", ((WXTextObject) share(2, 0, "", "missing.png").message.mediaObject).text);
        assertEquals(page, ((WXMusicObject) share(3, 0, "", "missing.png").message.mediaObject).musicUrl);
        assertEquals(page, ((WXVideoObject) share(4, 0, "", "missing.png").message.mediaObject).videoUrl);
        // 图片分享没有图片: 微信拒绝请求
        OGSDKUtils.weChatShare("t", "c", "missing.png", 0, "", "", 0, 0, 1);
        assertEquals("onWeChatShareCallback(602)", engine("onWeChatShareCallback"));
    }

    @Test
    public void redPacketsServiceTelVersionLogAndLogoutUrl() {
        // The number set here must appear in the service text of the login dialog opened next.
        OGSDKUtils.setServiceTel("400-800-0000");
        OGSDKUtils.loginChannel();
        android.widget.TextView tel = shown(LoginMainDialog.class).findViewById(activity.getResources().getIdentifier(
                "login_tv_service_tel", "id", activity.getPackageName()));
        assertTrue(tel.getText().toString().contains("400-800-0000"));
        OGSDKUtils.loginGuest();
        String uid = engine("onLoginCallback").replaceAll(".*\"weuser_id\":\"(\\d+)\".*", "$1");
        OGSDKUtils.getWSSDKOnlineParma();
        // The online parameters must include the template id that the subscribe message below
        // uses.
        assertTrue(engine("onGetWSSDKOnlineParmaCallback").matches("onGetWSSDKOnlineParmaCallback\\(200, \\{.*\"templateId\":\"tmpl_red_local\".*"));
        installWeChat();
        // The cancel case runs first, so isBind is checked as 0 before a successful subscribe
        // makes it 1.
        for (boolean cancel : new boolean[]{true, false}) {
            IWXAPI.userCancels = cancel;
            OGSDKUtils.sendWXSubscribeMsg("wx0000local", "tmpl_red_local", uid, "", "");
            weChatAnswers();
            assertTrue(engine("onGetWXSubscribeMsgCallback").startsWith(cancel ? "onGetWXSubscribeMsgCallback(-2" : "onGetWXSubscribeMsgCallback(200"));
            OGSDKUtils.getHasBindWX(uid);
            assertEquals("onGetHasBindWXCallback(200, {\"isBind\":" + (cancel ? 0 : 1) + "})", engine("onGetHasBindWXCallback"));
        }
        // The red packet request must answer 5001, and the exchange record must mention "refused".
        OGSDKUtils.sendWXRedPackge("wx", "remark", uid, 100, "nick",
                activity.getSharedPreferences("OnlyLogin", 0).getString("token", ""));
        assertTrue(engine("onGetWXSendRedPackgeCallback").startsWith("onGetWXSendRedPackgeCallback(5001"));
        OGSDKUtils.getWXExchangeRecord(uid, 1);
        assertTrue(engine("onGetWXExchangeRecordCallback").contains("refused"));
        // jumpToThirdApp(0) must show exactly one toast in this test.
        OGSDKUtils.jumpToThirdApp(0);
        assertEquals(1, ShadowToast.shownToastCount());

        assertEquals("ANDROID_4.0.4", OGSDKUtils.getVersion());
        // Level 9 is logged at VERBOSE, with the text followed by " (" and more.
        OGSDKUtils.writeUILog("engine log", 9);
        assertTrue(ShadowLog.getLogsForTag("OGLogger").stream().anyMatch(l -> l.type == Log.VERBOSE && l.msg.startsWith("engine log (")));
        OGSDKUtils.getLogoutUrl();
        // The logout page address must carry this account's uid as its uid parameter.
        assertTrue(engine("onLogoutUrlCallback").startsWith("onLogoutUrlCallback(http://pages.sdkhost.example/web/zx/cancellation-qa.html?uid=" + uid));
    }

    @Test
    public void deviceJobsIconsGamesAdsPermissionsClipboard() throws Exception {
        PackageManager pm = activity.getPackageManager();
        ComponentName icon = new ComponentName(activity, "com.og.wsddz.baidu.Icon");
        ComponentName icon1 = new ComponentName(activity, "com.og.wsddz.baidu.Icon1");
        // Switching to .Icon1 enables that alias and disables the main Icon component.
        OGSDKUtils.setIcon(".Icon1", "");
        assertEquals("onSetIconCallback()", engine("onSetIconCallback"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(icon1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(icon));
        // Switching to .Icon2 disables .Icon1 in turn.
        OGSDKUtils.setIcon(".Icon2", "");
        engine("onSetIconCallback");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(icon1));
        OGSDKUtils.setIcon(".Icon2", "");
        // Repeating a switch to the live alias sends no callback, so there is nothing to wait for:
        // the test idles, then checks that none arrived.
        idle();
        assertTrue("the live alias again: nothing switched", ShadowOGSDKUtils.calls.stream().noneMatch(c -> c.startsWith("onSetIcon")));

        // The names are joined with an underscore; each package gets its own callback in order, 1
        // for this game and 0 for the other.
        OGSDKUtils.checkGame("com.og.wsddz.baidu_com.other.game");
        assertEquals("onCheckGameCallback(1, com.og.wsddz.baidu)", engine("onCheckGameCallback"));
        assertEquals("onCheckGameCallback(0, com.other.game)", engine("onCheckGameCallback"));
        File apk = new File(app.getFilesDir(), "game.apk");
        new FileOutputStream(apk).close();
        // A file under the app's files directory is offered through the file provider's files path
        // and one on external storage through its external path; a missing file gives
        // onInstallFaild.
        OGSDKUtils.installGame(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.og.wsddz.baidu.fileprovider/files/game.apk", install.getDataString());
        File external = new File(android.os.Environment.getExternalStorageDirectory(), "game.apk");
        new FileOutputStream(external).close();
        OGSDKUtils.installGame(external.getPath());
        assertEquals("content://com.og.wsddz.baidu.fileprovider/external/game.apk",
                shadowOf(activity).getNextStartedActivity().getDataString());
        OGSDKUtils.installGame(new File(app.getFilesDir(), "none.apk").getPath());
        assertEquals("onInstallFaild()", engine("onInstallFaild"));
        OGSDKUtils.startApk("com.other.game", "com.other.game.Main");
        assertEquals("com.other.game.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OGSDKUtils.getMoreGameVaild();
        assertEquals("onMoreGameValid(true)", engine("onMoreGameValid"));

        // A one-service ad config with splashOutTime 0 replaces the default; the AdSdk singleton
        // is rebuilt and onCreate runs again so the new config is the one in use.
        File ads = File.createTempFile("ad_config", ".json");
        Files.write(ads.toPath(), ("{\"splashOutTime\":0,\"adList\":[{\"serviceId\":1,\"appId\":\"a\",\"appName\":\"w\","
                + "\"appCode\":[{\"type\":1,\"codeId\":\"c1\"}]}]}").getBytes(StandardCharsets.UTF_8));
        AdRoutes.configFile = ads.toPath();
        ReflectionHelpers.setStaticField(AdSdk.class, "instance", null);
        ElrevanSDK.getInstance().elreVanAdInit(app);
        ElrevanSDK.onCreate(activity);
        // The test waits until position "pos" is ready before showing it; the engine must then get
        // code 105 in the answer data.
        idleUntil(() -> OGSDKUtils.isADReady("pos"));
        OGSDKUtils.showAD("pos", "", "");
        assertEquals("onADResultDataCallback(0, {\"code\":\"105\"})", engine("onADResultDataCallback"));

        OGSDKUtils.showPermissionSetup("t", "c");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        OGSDKUtils.getPermissionList();
        assertTrue(engine("onPrivateDataCallback").startsWith("onPrivateDataCallback(0, [{"));
        // The value must reach the current adapter's anti-addiction count.
        OGSDKUtils.setAntiAddictionData(10);
        assertEquals(10, ThirdBaseInit.getBase().getAntiCountTime());
        OGSDKUtils.copyStrToClipboard("ABC123", "copied");
        assertEquals("ABC123", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied", ShadowToast.getTextOfLatestToast());
        OGSDKUtils.initOnLineParam("k", "v");
        // The log line appears only after the looper has run, hence the idle.
        idle();
        assertTrue(ShadowLog.getLogsForTag("OnLineParam").stream().anyMatch(l -> l.msg.equals("initOnLineParam = k : v")));
    }

    @Test
    public void webViewsEditBoxAndProgressDialog() throws Exception {
        // Two web view slots are prepared; showWebView fills slot 1 with the URL given as bytes,
        // placed at left 10 and top 20 with size 300×200.
        MKActivity.initWebView(2);
        MKActivity.showWebView(1, 10, 20, 300, 200, "http://127.0.0.1:8787/files/ws_ad_landing.html".getBytes(), 5);
        // Web views are added to the first child of the content frame, and the newest is its last
        // child.
        FrameLayout frame = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals("http://127.0.0.1:8787/files/ws_ad_landing.html", shadowOf(web).getLastLoadedUrl());
        MKActivity.showWebViewWithContent(0, 0, 0, 100, 100, "<p>hi</p>".getBytes(), 0);
        WebView content = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        // Index -1 reaches every web view, so slot 1 is hidden too; index 1 then shows slot 1
        // again.
        MKActivity.setWebViewVisible(false, -1);
        assertEquals(View.GONE, web.getVisibility());
        MKActivity.setWebViewVisible(true, 1);
        assertEquals(View.VISIBLE, web.getVisibility());

        shadowOf(web).setCanGoBack(true);
        MKActivity.refreshWebView(1);
        assertTrue(MKActivity.canGobackWebView());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MKActivity.gobackWebView();
        // Both the back key and gobackWebView must reach goBack, giving two invocations.
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // canGobackWebView is also called from a thread other than main; the looper keeps running
        // while the test waits, and the call must now answer false.
        FutureTask<Boolean> fromGameThread = new FutureTask<>(MKActivity::canGobackWebView);
        new Thread(fromGameThread).start();
        idleUntil(fromGameThread::isDone);
        assertFalse(fromGameThread.get());

        Object page = shadowOf(web).getJavascriptInterface("client");
        // The page's "client" bridge opens the edit box through the main looper, hence the idle
        // before checking.
        ReflectionHelpers.callInstanceMethod(page, "showEditBox");
        idle();
        assertNotNull(activity.mMainLayout.findViewById(R.id.rl_wseditbox));
        // hideEditBox escapes the text for a JavaScript string: a'b\c, a newline and d become
        // 'a\'b\\c\nd' in the setTextFromClient call.
        MKActivity.hideEditBox("a'b\\c\nd");
        idle();
        assertNull(activity.mMainLayout.findViewById(R.id.rl_wseditbox));
        assertEquals("javascript:setTextFromClient('a\\'b\\\\c\\nd')", shadowOf(web).getLastLoadedUrl());
        MKActivity.hideWebView(1);
        // Slot 1 is removed from the frame, not just hidden.
        assertEquals(-1, frame.indexOfChild(web));
        MKActivity.setWebViewVisible(true, 1);
        // hideWebView(-1) also removes the content view in slot 0.
        MKActivity.hideWebView(-1);
        assertEquals(-1, frame.indexOfChild(content));

        // The toast style shows the text as a toast once the looper runs.
        MKActivity.showSystemProgressDialog("wait", MKActivity.Progress_Toast, 0);
        idle();
        assertEquals("wait", ShadowToast.getTextOfLatestToast());
        try {
            // The dialog style with a 3000 ms timeout must show the dialog and later clear
            // progressDialog on its own.
            MKActivity.showSystemProgressDialog("loading", MKActivity.Progress_Dialog, 3000);
            idle();
            assertTrue(MKActivity.progressDialog.isShowing());
            idleUntil(() -> MKActivity.progressDialog == null);
        } finally {
            // mDialogtimeout is put back to 60 000 ms whatever happened, so later tests do not
            // inherit the 3000 ms timeout.
            ReflectionHelpers.setStaticField(MKActivity.class, "mDialogtimeout", 60 * 1000L);
        }
    }

    @Test
    public void umengAndReportPlugIns() {
        // The Umeng key and channel must already be set once the game has started.
        assertEquals("umeng-local-key", UMConfigure.appKey);
        assertEquals("baidu", UMConfigure.channel);
        // Cleared so only the calls below are compared.
        MobclickAgent.records.clear();
        MKUmeng.showPage("hall");
        MKUmeng.hidePage("hall");
        MKUmeng.logEvent("open");
        MKUmeng.logEvent("buy", "6");
        // Comma lists pair keys with values: "a,b" with "1,2" records {a=1, b=2}, "a,b" with a
        // single "1" records an empty map, and ",a" with "1" records {,a=1}, keeping the key ",a"
        // whole.
        MKUmeng.logEvent("game", "a,b", "1,2");
        MKUmeng.logEvent("game", "a,b", "1");
        MKUmeng.logEvent("game", ",a", "1");
        assertEquals(Arrays.asList("pageStart hall", "pageEnd hall", "event open", "event buy 6", "event game {a=1, b=2}",
                "event game {}", "event game {,a=1}"), MobclickAgent.records);

        // The uid set first must be sent with the event's report.
        ElrevanReport.logSetUid("100900");
        ElrevanReport.logEvent("win", "3 rounds", true);
        // Reports reach the server asynchronously, so the test waits for the one keyed "win".
        idleUntil(() -> server.received("dot/report").stream().anyMatch(b -> "win".equals(b.get("key"))));
        Map<String, Object> dot = server.received("dot/report").stream().filter(b -> "win".equals(b.get("key"))).findFirst().get();
        // String.valueOf lets the check pass whether the uid is sent as a number or as a string.
        assertEquals("100900", String.valueOf(dot.get("uid")));
    }
}
