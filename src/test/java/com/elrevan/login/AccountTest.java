/*
 * Runs the account jobs through ElrevanSDK, LoginSdk and ElreVanSdkUtil as a game would: code and
 * token login, logout and exit, phone binding, vanity-number binding, head-photo picking and
 * upload, recharge through the pay dialog, the login callback's reading of real-name data, and the
 * lead-time range. startGame builds an activity, fixes ANDROID_ID, runs onCreate and onStart, and
 * empties the stored token so elreVanLoginShow opens the login form unless a test stores one. Each
 * test collects answers in results and reads them with next(n), which waits for the nth answer, so
 * answers are counted across the steps of one test. sendCode, payShow and the small view helpers
 * fill in requests and dialogs on the way.
 */
package com.elrevan.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.Config;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.SdkTestBase;
import com.elrevan.antiaddiction.AntiAddictionManager;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.login.dialog.AutoLoginDialog;
import com.elrevan.login.dialog.LoginMainDialog;
import com.elrevan.paysdk.dialog.PayDialog;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.head.ElreVanSdkUtil;
import com.og.wsddz.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.PayRoutes;
import sdkserver.SdkServer;
import sdkserver.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each run from ElrevanSDK as the game's bridge calls it. */
public class AccountTest extends SdkTestBase {
    final List<ElreVanResult> results = new ArrayList<>();
    Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-account");
        ElrevanSDK.onCreate(activity);
        ElrevanSDK.onStart(activity);
        // An empty token means the next elreVanLoginShow opens the login form instead of logging
        // in automatically.
        prefs().put(Config.TOKEN, "");
    }

    /**
     * The preferences file that holds the stored token and user id.
     */
    WSSharedPreferencesHelper prefs() {
        return WSSharedPreferencesHelper.getInstance(app, Config.OnlyLogin, 0);
    }

    /**
     * Waits until at least count answers arrived and returns the count-th, 1-based: next(2) is
     * results.get(1).
     */
    ElreVanResult next(int count) {
        idleUntil(() -> results.size() >= count);
        return results.get(count - 1);
    }

    /**
     * Arguments passed as null stay unset on the request.
     */
    ElrevanLoginRequest request(String level, String mobile, String code) {
        ElrevanLoginRequest request = new ElrevanLoginRequest();
        request.setMember_level(level);
        request.setMobile(mobile);
        request.setValidationCode(code);
        return request;
    }

    /**
     * Removing the old code first makes the wait below see only the one this call generates; the
     * callback's answer is ignored.
     */
    String sendCode(String mobile) {
        UserRoutes.codes.remove(mobile);
        ElrevanSDK.getInstance().elreVanGetCode(activity, false, request(null, mobile, null), r -> { });
        idleUntil(() -> UserRoutes.codes.containsKey(mobile));
        // Runs whatever the send posted to the main looper before the code is used.
        shadowOf(Looper.getMainLooper()).idle();
        return UserRoutes.codes.get(mobile);
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * performClick returns true only when the view has a click listener.
     */
    static void click(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
    }

    @Test
    public void loginShowOpensTheLoginDialogOrLogsInWithTheStoredTokenAndFetchesTheTip() {
        ElrevanSDK.getInstance().addLoginListener(results::add);
        ElrevanSDK.getInstance().elreVanLoginShow(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginMainDialog && dialog.isShowing());
        // Phone login: fetch a code, read it from the server's code table, type it in and submit.
        type(dialog, R.id.login_edt_phone, "13800000001");
        click(dialog, R.id.login_btn_code);
        idleUntil(() -> UserRoutes.codes.containsKey("13800000001"));
        type(dialog, R.id.login_edt_code, UserRoutes.codes.get("13800000001"));
        click(dialog, R.id.login_btn_phone);
        ElreVanResult result = next(1);
        assertEquals(200, result.code);
        assertEquals("13800000001", result.data.get("mobile"));
        assertFalse(dialog.isShowing());
        // A tip/get request follows the login; the wait needs the latest one to carry the uid just
        // logged in.
        idleUntil(() -> !server.received("tip/get").isEmpty()
                && result.data.get("weuser_id").equals(server.received("tip/get").get(server.received("tip/get").size() - 1).get("uid")));

        Map<String, Object> guest = server.newUser("3", null, "guest");
        prefs().put(Config.TOKEN, guest.get("token"));
        ElrevanSDK.getInstance().elreVanLoginShow(activity);
        // With a stored guest token the automatic-login dialog shows instead of the form.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        assertEquals(guest.get("weuser_id"), next(2).data.get("weuser_id"));
        // The logged-in user id is stored for later requests.
        assertEquals(guest.get("weuser_id"), prefs().get(Config.USER_ID, ""));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // For a guest without a phone an alert follows the login, its message containing the text
        // checked here.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("绑定"));

        prefs().put(Config.TOKEN, "unknown");
        ElrevanSDK.getInstance().elreVanLoginShow(activity);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginMainDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An unknown token is answered by clearing it to empty and reopening the login form.
        assertEquals("", prefs().get(Config.TOKEN, null));
        // That failed automatic login gives no third answer.
        assertEquals(2, results.size());
    }

    @Test
    public void logoutTellsTheAntiAddictionManagerAndExitAnswers100() throws Exception {
        // Setting logged in first makes the check below show that logout cleared it.
        AntiAddictionManager.getInstance().onLoginStateChanged(true);
        ElrevanSDK.getInstance().addLogoutListener(results::add);
        ElrevanSDK.getInstance().elreVanLogoutShow(activity);
        assertEquals(200, next(1).code);
        // The field is read by reflection because this test sits in another package.
        java.lang.reflect.Field loggedIn = AntiAddictionManager.class.getDeclaredField("loggedIn");
        loggedIn.setAccessible(true);
        assertFalse(loggedIn.getBoolean(AntiAddictionManager.getInstance()));
        ElrevanSDK.getInstance().addExitListener(results::add);
        ElrevanSDK.getInstance().elreVanExit(activity);
        // Exit answers with code 100.
        assertEquals(100, next(2).code);
        settle();
    }

    @Test
    public void bindPhoneDirectlyAndThroughTheDialogWithItsCountdownAndBack() {
        Map<String, Object> guest = server.newUser("3", null, "guest");
        ElrevanLoginRequest bind = request(null, "13800000004", sendCode("13800000004"));
        bind.setToken((String) guest.get("token"));
        // Direct bind with the guest's token and a code fetched beforehand; the answer carries the
        // new mobile.
        ElrevanSDK.getInstance().elreVanBindPhone(activity, false, bind, results::add);
        assertEquals("13800000004", next(1).data.get("mobile"));

        Map<String, Object> other = server.newUser("3", null, "guest");
        LoginSdk.showBindDialog(activity, (String) other.get("token"), results::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.login_edt_phone, "13800000005");
        click(dialog, R.id.login_btn_code);
        TextView codeButton = dialog.findViewById(R.id.login_btn_code);
        // Sending a code starts the button's countdown, during which it is not clickable and first
        // reads 60s.
        idleUntil(() -> !codeButton.isClickable());
        assertEquals("60s", codeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(codeButton.isClickable());
        // 30 plus 31 seconds passes the 60-second countdown, so the button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(codeButton.isClickable());
        type(dialog, R.id.login_edt_code, UserRoutes.codes.get("13800000005"));
        click(dialog, R.id.login_btn_phone);
        assertEquals("13800000005", next(2).data.get("mobile"));
        // The dialog binds the account of the token it was opened with.
        assertEquals(other.get("weuser_id"), results.get(1).data.get("weuser_id"));
        assertFalse(dialog.isShowing());

        LoginSdk.showBindDialog(activity, (String) other.get("token"), results::add);
        click(ShadowDialog.getLatestDialog(), R.id.ws_pay_back);
        // The back button answers -1 as the third result.
        assertEquals(-1, next(3).code);
    }

    @Test
    public void bindPhoneDialogChecksThePhoneAndTheCodeBeforeSending() {
        // Counts bind and send-code requests so far, to prove the checks below send none.
        int sent = server.received("user/bindPhone").size() + server.received("user/sendCode").size();
        LoginSdk.showBindDialog(activity, "token", results::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.login_btn_phone);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A number starting with 12 is refused before a code is requested.
        type(dialog, R.id.login_edt_phone, "12800000000");
        click(dialog, R.id.login_btn_code);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.login_edt_phone, "13800000006");
        click(dialog, R.id.login_btn_phone);
        // A valid number without a code is refused before binding.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, server.received("user/bindPhone").size() + server.received("user/sendCode").size());
        // None of the three refusals sent a request or called back.
        assertTrue(results.isEmpty());
    }

    @Test
    public void vanityNumberBindByPhoneAndByToken() {
        ElrevanLoginRequest byPhone = request("1", "13800000007", sendCode("13800000007"));
        // Bind type 0 binds by phone and code; the answered weuser_id is the exchange code without
        // its two-letter prefix.
        byPhone.setBindType(0);
        byPhone.setExchangeCode("LH888888");
        ElrevanSDK.getInstance().beautifulBind(activity, false, byPhone, results::add);
        assertEquals("888888", next(1).data.get("weuser_id"));
        assertEquals("888888", prefs().get(Config.USER_ID, ""));

        ElrevanLoginRequest byToken = new ElrevanLoginRequest();
        // Bind type 1 binds the account of a token instead, with no phone.
        byToken.setBindType(1);
        byToken.setToken((String) server.newUser("3", null, "guest").get("token"));
        byToken.setExchangeCode("LH666666");
        ElrevanSDK.getInstance().beautifulBind(activity, false, byToken, results::add);
        assertEquals("666666", next(2).data.get("weuser_id"));
    }

    @Test
    public void headPhotoAsksPermissionPicksUploadsAndAnswersTheUser() throws Exception {
        Map<String, Object> user = server.newUser("3", null, "guest");
        ShadowActivity shadow = shadowOf(activity);
        // Request code 100992 first asks for the write-storage permission.
        ElreVanSdkUtil.pickImage(activity, 100992, (String) user.get("token"), results::add);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(BaseSdk.REQ_WRITE_EXTERNAL_STORAGE, asked.requestCode);
        ElrevanSDK.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the image picker is started for result.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A real PNG is written so the upload has bytes to send.
        File image = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ElrevanSDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ElreVanResult result = next(1);
        assertEquals(200, result.code);
        String headImg = (String) result.data.get("headImg");
        // The answered headImg is a URL under SdkServer.BASE whose rest names a stored, non-empty
        // file.
        assertTrue(server.files.get(headImg.substring(SdkServer.BASE.length())).length > 0);

        // With camera permission already granted, 100991 goes straight to the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ElreVanSdkUtil.pickImage(activity, 100991, (String) user.get("token"), results::add);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content Uri from the app's fileprovider authority.
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        // The photo is written to the cache-dir file named by that Uri's last segment, where the
        // SDK then reads it.
        try (OutputStream out = new FileOutputStream(new File(app.getCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null data is enough because the photo is in the output file, not in the Intent.
        ElrevanSDK.onActivityResult(activity, camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(200, next(2).code);
        // A cancelled camera answers -1.
        ElrevanSDK.onActivityResult(activity, camera.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(-1, next(3).code);
    }

    @Test
    public void aDeniedPermissionOpensNoPickerAndAnswersCancelled() {
        ElreVanSdkUtil.pickImage(activity, 100991, "token", results::add);
        ShadowActivity shadow = shadowOf(activity);
        // The missing camera permission shows up as an activity started for result with
        // REQ_PERM_CAMERA.
        assertEquals(BaseSdk.REQ_PERM_CAMERA, shadow.getNextStartedActivityForResult().requestCode);
        ElrevanSDK.onRequestPermissionsResult(activity, BaseSdk.REQ_PERM_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing further.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(-1, next(1).code);
    }

    /** The game's recharge as OGSDKUtils.recharge makes it, after the shop list was fetched; age null is an adult. */
    PayDialog payShow(String productId, String productCode, Integer age) {
        Map<String, Object> user = server.newUser("3", null, "guest");
        // Age null is stored as 30, and isAdult is set to match below.
        user.put("age", age == null ? 30 : age);
        List<Object> shop = new ArrayList<>();
        // The product list must arrive before paying, since the dialog finds the product in it.
        ElrevanSDK.getInstance().elreVanGetProductList(activity, (String) user.get("weuser_id"), false, shop::add);
        idleUntil(() -> !shop.isEmpty());
        ThirdBaseInit.getBase().isAdult = age == null;
        WSPayBeanRequest request = new WSPayBeanRequest();
        request.setUserID((String) user.get("weuser_id"));
        request.setProductId(productId);
        request.setProductCode(productCode);
        request.setPassback("pb");
        ElrevanSDK.getInstance().elreVanPayShow(activity, request);
        // The dialog opened by elreVanPayShow is read from LoginSdk's static field.
        return LoginSdk.payDialog;
    }

    static String price(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.ws_pay_price)).getText().toString();
    }

    /**
     * Paying here answers PayFail; the product is then read from the last order the server
     * recorded.
     */
    Object payAndOrderedProduct(PayDialog dialog) {
        click(dialog, R.id.ws_pay_btn);
        // Waits for one answer more than those already collected.
        assertEquals(ResultCode.PayFail.getCode(), next(results.size() + 1).code);
        return PayRoutes.orders.get(PayRoutes.orders.size() - 1).get("productid");
    }

    @Test
    public void rechargeOfAnAdultListedOrUnlistedProductAndOfAMinor() {
        ElrevanSDK.getInstance().addPayListener(results::add);
        PayDialog dialog = payShow("10003", null, null);
        assertEquals("68元", price(dialog));
        assertEquals("10003", payAndOrderedProduct(dialog));

        dialog = payShow("99999", null, null);
        LinearLayout list = dialog.findViewById(R.id.ws_pay_product_list);
        // An unlisted product id shows the product list; the test waits for its four entries and
        // picks the second.
        idleUntil(() -> list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        assertEquals("10002", payAndOrderedProduct(dialog));

        // A 15-year-old can still order product 10002.
        PayDialog minor = payShow("10002", null, 15);
        idleUntil(minor::isShowing);
        assertEquals("10002", payAndOrderedProduct(minor));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        payShow("10003", null, 15);
        // Product 10003 for the same minor instead raises a new alert, told apart from the earlier
        // one by identity.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming it answers NoAdultPayFail as the fourth result.
        assertEquals(ResultCode.NoAdultPayFail.getCode(), next(4).code);
        // Puts the shared adult flag back for later tests.
        ThirdBaseInit.getBase().isAdult = true;
    }

    @Test
    public void payFindsTheProductByProductIdElseByProductCode() {
        // The product id wins over a code naming another product: the price shown is 10002's.
        assertEquals("30元", price(payShow("10002", "wsddz_gold_6", null)));
        // With an empty product id the code finds the product.
        assertEquals("68元", price(payShow("", "wsddz_gold_68", null)));
        PayDialog page = payShow("99999", "wsddz_gold_6", null);
        idleUntil(page::isShowing);
        // An unknown product id shows the list even with a valid code, so the code is used only
        // when the id is empty.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ws_pay_product_list).getVisibility());
    }

    @Test
    public void loginWrapperReadsRealNameAndStopsAtBadData() {
        ElrevanSDK.getInstance().addLoginListener(results::add);
        String[] realNames = {"{\"isReal\":\"true\",\"isAdult\":1}", "{\"isReal\":\"false\",\"isAdult\":0}", "not json",
                "{\"isReal\":\"true\",\"isAdult\":0}"};
        // Only valid JSON with isReal "true" and isAdult 0 turns the flag false; isReal "false"
        // and text that is not JSON leave it true.
        boolean[] adultAfter = {true, true, true, false};
        for (int i = 0; i < realNames.length; i++) {
            // Reset each time so every case starts from adult.
            ThirdBaseInit.getBase().isAdult = true;
            ElreVanResult result = new ElreVanResult();
            result.code = 200;
            result.data = new HashMap<>();
            result.data.put("weuser_id", "1");
            result.data.put("realName", realNames[i]);
            // Calls the SDK's own login callback directly with a made-up result.
            BaseSdk.elreVanLoginCallBack.onFinshed(result);
            assertEquals(realNames[i], adultAfter[i], ThirdBaseInit.getBase().isAdult);
        }
        // All four results still reach the game's listener.
        assertEquals(4, results.size());
        ThirdBaseInit.getBase().isAdult = true;
        // Logs the manager out again and settles so no anti-addiction work outlives this test.
        AntiAddictionManager.getInstance().onLoginStateChanged(false);
        settle();
    }

    @Test
    public void antiLeadingTimeAcceptsFiveToThirtyMinutes() {
        for (int time : new int[]{4, 31}) {
            ElrevanSDK.getInstance().setAntiLeadingListener(time, results::add);
        }
        // 4 and 31 are each refused with one answer, the second being -1.
        assertEquals(2, results.size());
        assertEquals(-1, results.get(1).code);
        for (int time : new int[]{5, 30}) {
            ElrevanSDK.getInstance().setAntiLeadingListener(time, results::add);
            // 5 and 30 are accepted: they become the count time and add no answer.
            assertEquals(time, ThirdBaseInit.getBase().getAntiCountTime());
        }
        assertEquals(2, results.size());
    }
}
