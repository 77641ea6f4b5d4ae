/*
 * Boots the game once per test with one of two Baidu channel adapters, BaiDuSdk or BaiDuOnline,
 * chosen through manifest meta-data, and checks what ElrevanSDK's login, logout, exit, pay and
 * compensation listeners hear. start() must run first in every test: it clears ThirdBaseInit's
 * cached adapter, registers the listeners that fill heard and logins, and idles the main looper.
 * recharge() and rechargeCancelled() take a guest account through the shop list and a real order
 * on the local server. pay() calls the adapter directly with a bare request. resetBase() undoes
 * the static state that start() and the tests change, including both platform answers.
 */
package com.elrevan.thirdsdk.baidu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.duoku.platform.single.DKPlatform;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.SdkTestBase;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.init.common.bean.WSThirdPayRequset;
import com.elrevan.login.dialog.LoginMainDialog;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.utils.WSOrderUtils;
import com.og.wsddz.baidu.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.PayRoutes;
import sdkserver.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel adapters picked by WS_THIRD_SDK, run from ElrevanSDK; then the codes each adapter maps. */
public class BaiDuChannelTest extends SdkTestBase {
    /**
     * The DK answer as the class first holds it; resetBase puts it back, so each test starts from
     * the answer that rechargeCancelled expects to report as 302.
     */
    static final String CLOSED = DKPlatform.payAnswer;
    /**
     * Listener lines in arrival order, such as "pay 302" or "logout 401"; pay() clears it so each
     * call reads only its own answer.
     */
    final List<String> heard = new ArrayList<>();
    final List<ElreVanResult> logins = new ArrayList<>();
    Activity activity;
    /**
     * The order WSOrderUtils holds at the moment the pay listener runs, which shows the order is
     * still stored when the answer is delivered and only removed afterwards.
     */
    String ordersAtAnswer;

    /** Names the adapter in the manifest meta-data, lets ThirdBaseInit make it afresh, and starts the game. */
    void start(Class<? extends BaseSdk> adapter) {
        // Without clearing the cached adapter, getBase would keep the one an earlier test built,
        // and the class check below would fail.
        ReflectionHelpers.setStaticField(ThirdBaseInit.class, "base", null);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ThirdBaseInit.WS_THIRD_SDK, adapter.getName());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElrevanSDK.onCreate(activity);
        assertEquals(adapter, ThirdBaseInit.getBase().getClass());
        ElrevanSDK sdk = ElrevanSDK.getInstance();
        sdk.addLoginListener(logins::add);
        sdk.addLogoutListener(r -> heard.add("logout " + r.code));
        sdk.addExitListener(r -> heard.add("exit " + r.code));
        sdk.addPayListener(r -> {
            ordersAtAnswer = WSOrderUtils.getOrder(activity);
            heard.add("pay " + r.code);
        });
        // Runs work posted during onCreate so the adapter has finished starting before the test
        // acts.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Late answers (the tip) land here, not in the next test; LoginSdk and the unpaid billing again. */
    @After
    public void resetBase() {
        // Server requests are awaited before the looper is drained, because their answers post
        // work onto it.
        idleUntil(SdkTestBase::requestsDone);
        shadowOf(Looper.getMainLooper()).idle();
        // 还原 manifest: Application.onTerminate 在测试结束时会再取 base
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove(ThirdBaseInit.WS_THIRD_SDK);
        ReflectionHelpers.setStaticField(ThirdBaseInit.class, "base", null);
        DKPlatform.payAnswer = CLOSED;
        // -30 is the BD status that the table in bdPayAndAccountCodes maps to 302, the code
        // rechargeCancelled expects for BaiDuOnline.
        BDGameSDK.payAnswer = -30;
    }

    /** The game's recharge of product 10001 (600 cents): the shop list stored, then elreVanPayShow. */
    Map<String, Object> recharge() {
        String uid = (String) server.newUser("3", null, "guest").get("weuser_id");
        List<ElreVanResult> list = new ArrayList<>();
        ElrevanSDK.getInstance().elreVanGetProductList(activity, uid, false, list::add);
        idleUntil(() -> !list.isEmpty());
        // Counting before the pay lets the new order be read by index: with 4 orders already
        // stored, the one this recharge creates is PayRoutes.orders.get(4).
        int orders = PayRoutes.orders.size();
        WSPayBeanRequest request = new WSPayBeanRequest();
        request.setUserID(uid);
        request.setProductId("10001");
        request.setPayMentType(2);
        request.setPassback("pb-" + uid);
        ElrevanSDK.getInstance().elreVanPayShow(activity, request);
        idleUntil(() -> PayRoutes.orders.size() > orders);
        Map<String, Object> order = PayRoutes.orders.get(orders);
        assertEquals("pb-" + uid, order.get("passback"));
        return order;
    }

    /** The unpaid answer: PayCannle while the order is active, then the order is removed. */
    void rechargeCancelled() {
        Map<String, Object> order = recharge();
        // The answer arrives asynchronously, so the helper waits for the first listener line
        // rather than asserting at once.
        idleUntil(() -> !heard.isEmpty());
        assertEquals("pay 302", heard.get(0));
        assertEquals(order.get("orderId"), ordersAtAnswer);
        // Once the listener has run, the stored order is cleared to the empty string.
        assertEquals("", WSOrderUtils.getOrder(activity));
    }

    /** Pays through the adapter: what the pay listener heard, "" for nothing. */
    String pay(int price) {
        heard.clear();
        WSThirdPayRequset request = new WSThirdPayRequset();
        request.setOrderId("o" + price);
        request.setPayPrice(price);
        // Goes to the adapter directly, bypassing ElrevanSDK and the server, so only the adapter's
        // code mapping is exercised; the method returns "" when no listener line came after the
        // looper was drained.
        ThirdBaseInit.getBase().pay(activity, request);
        shadowOf(activity.getMainLooper()).idle();
        return heard.isEmpty() ? "" : heard.get(0);
    }

    @Test
    public void dkLoginOpensTheSdkLoginDialog() {
        start(BaiDuSdk.class);
        ElrevanSDK.getInstance().elreVanLoginShow(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginMainDialog && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.login_edt_phone)).setText("13800000081");
        // A code is requested first; the test waits until UserRoutes has recorded the code for
        // this number and types it back in.
        dialog.findViewById(R.id.login_btn_code).performClick();
        idleUntil(() -> UserRoutes.codes.containsKey("13800000081"));
        ((TextView) dialog.findViewById(R.id.login_edt_code)).setText(UserRoutes.codes.get("13800000081"));
        dialog.findViewById(R.id.login_btn_phone).performClick();
        idleUntil(() -> !logins.isEmpty());
        assertEquals(200, logins.get(0).code);
        assertEquals("13800000081", logins.get(0).data.get("mobile"));
    }

    @Test
    public void dkRechargeIsClosedUnpaidAndRemovesTheOrder() {
        start(BaiDuSdk.class);
        rechargeCancelled();
    }

    @Test
    public void dkLogoutAndExitAnswer200() {
        start(BaiDuSdk.class);
        ElrevanSDK.getInstance().elreVanLogoutShow(activity);
        ElrevanSDK.getInstance().elreVanExit(activity);
        // BaiDuSdk answers asynchronously, so the test waits for both lines; the BaiDuOnline test
        // below asserts right after its calls.
        idleUntil(() -> heard.size() == 2);
        assertEquals("[logout 200, exit 200]", heard.toString());
    }

    @Test
    public void dkPayCentreCodesAndPriceRules() {
        start(BaiDuSdk.class);
        // Each row pairs the tail of a function_status_code JSON body with the line the pay
        // listener must hear. For example, "3012" becomes {"function_status_code":3012} and must
        // give "pay 302". Every 3010 row must give 200 whatever bd_order_price fields it carries
        // or lacks, and a non-numeric code gives 301.
        String[][] answers = {{"3010,\"bd_order_id\":\"b1\",\"bd_order_price\":\"6\"", "pay 200"},
                {"3010,\"bd_order_price\":\"x\",\"bd_order_price_original\":\"6\"", "pay 200"},
                {"3010,\"bd_order_price\":\"6\",\"bd_order_price_original\":\"x\"", "pay 200"}, {"3010", "pay 200"},
                {"3010,\"bd_order_price\":\"6.00\"", "pay 200"}, {"\"x\"", "pay 301"},
                {"3011", "pay 301"}, {"3012", "pay 302"}, {"3013", "pay 301"}, {"3014", "pay 302"},
                {"3015", "pay 301"}, {"3099", "pay 301"}};
        for (String[] answer : answers) {
            DKPlatform.payAnswer = "{\"function_status_code\":" + answer[0] + "}";
            // The row's JSON fragment is the assertion message, so a failure names its case.
            assertEquals(answer[0], answer[1], pay(600));
        }
    }

    @Test
    public void compensationAsksAfterActiveOrders() {
        start(BaiDuSdk.class);
        List<ElreVanResult> results = new ArrayList<>();
        ThirdBaseInit.getBase().selectCompensate(activity, results::add);
        // With no stored order yet, the first query answers -1.
        assertEquals(-1, results.get(0).code);
        // no pay listener takes the answer, so the order stays active
        BaseSdk.elreVanPayCallBack = null;
        Map<String, Object> order = recharge();
        // The test waits on the stored order instead of on the listener, because no listener will
        // hear the answer.
        idleUntil(() -> !WSOrderUtils.getOrder(activity).isEmpty());
        assertEquals("[]", heard.toString());
        assertEquals(order.get("orderId"), WSOrderUtils.getOrder(activity));
        ThirdBaseInit.getBase().selectCompensate(activity, results::add);
        idleUntil(() -> results.size() == 2);
        assertEquals(200, results.get(1).code);
        // The answer's data is keyed by order id, with "unpaid" for the order that was never paid.
        assertEquals("unpaid", results.get(1).data.get(WSOrderUtils.getOrder(activity)));
    }

    @Test
    public void bdOnCreateListensForASwitchThatLogsInTheSdkUid() {
        start(BaiDuOnline.class);
        // A switch with status 0 must first log the current account out with 401, then log the new
        // uid in through the server's user/thirdLogin route; the last such request must carry that
        // uid.
        BDGameSDK.changeAccount(0, "bd-user-81");
        assertEquals("[logout 401]", heard.toString());
        idleUntil(() -> !logins.isEmpty());
        assertEquals(200, logins.get(0).code);
        List<Map<String, Object>> thirdLogins = server.received("user/thirdLogin");
        assertEquals("bd-user-81", thirdLogins.get(thirdLogins.size() - 1).get("userId"));
    }

    @Test
    public void bdRechargeIsCancelledUnpaidAndRemovesTheOrder() {
        start(BaiDuOnline.class);
        rechargeCancelled();
    }

    @Test
    public void bdLogoutAndExitAnswerSuccess() {
        start(BaiDuOnline.class);
        ElrevanSDK.getInstance().elreVanLogoutShow(activity);
        ElrevanSDK.getInstance().elreVanExit(activity);
        assertEquals("[logout 200, exit 200]", heard.toString());
    }

    @Test
    public void bdPayAndAccountCodes() {
        start(BaiDuOnline.class);
        // Each pair is a BDGameSDK pay status and the code the listener must report: 0 gives 200,
        // -30 gives 302, and -31 or another value such as -99 gives 301.
        int[][] payCodes = {{0, 200}, {-30, 302}, {-31, 301}, {-99, 301}};
        for (int[] code : payCodes) {
            BDGameSDK.payAnswer = code[0];
            assertEquals("pay " + code[1], pay(600));
        }
        heard.clear();
        // Non-zero account-change statuses and an invalidated session each log out with 401, and
        // none of them logs anyone in.
        BDGameSDK.changeAccount(-21, null);
        BDGameSDK.changeAccount(-20, null);
        BDGameSDK.changeAccount(-99, null);
        BDGameSDK.invalidateSession();
        assertEquals("[logout 401, logout 401, logout 401]", heard.toString());
        assertTrue(logins.isEmpty());
    }
}
