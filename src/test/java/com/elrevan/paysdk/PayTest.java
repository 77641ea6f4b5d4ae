package com.elrevan.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.SdkTestBase;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.paysdk.dialog.PayDialog;
import com.elrevan.paysdk.manager.PayManager;
import com.elrevan.utils.MyResource;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSSharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sdkserver.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class PayTest extends SdkTestBase {
    Activity activity;
    final AtomicReference<ElreVanResult> answer = new AtomicReference<>();

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    WSPayBeanRequest request(Integer age) {
        Map<String, Object> user = server.newUser("3", null, "guest");
        if (age != null) {
            user.put("age", age);
        }
        WSPayBeanRequest request = new WSPayBeanRequest();
        request.setUserID((String) user.get("weuser_id"));
        request.setPayMentType(2);
        request.setPassback("pb-" + user.get("weuser_id"));
        return request;
    }

    Map<String, Object> product(String productid, long price) {
        Map<String, Object> product = new HashMap<>();
        product.put("productid", productid);
        product.put("name", "gold");
        product.put("price", price);
        return product;
    }

    /** As LoginSdk.pay does for a listed product. */
    PayDialog listed(Map<String, Object> product, WSPayBeanRequest request) {
        PayDialog dialog = new PayDialog(activity, product);
        dialog.setPayCallBack(answer::set);
        dialog.setPayRequest(request);
        return dialog;
    }

    View view(PayDialog dialog, String name) {
        return dialog.findViewById(MyResource.getViewID(name));
    }

    /** Presses pay and waits for the answer: the unpaid billing gives PayFail with the server's message. */
    Map<String, Object> payAndFail(PayDialog dialog, WSPayBeanRequest request) {
        view(dialog, "ws_pay_btn").performClick();
        idleUntil(() -> answer.get() != null);
        assertEquals(ResultCode.PayFail.getCode(), answer.get().code);
        assertEquals("订单已创建, 未支付", answer.get().msg);
        assertFalse(dialog.isShowing());
        Map<String, Object> order = PayRoutes.orders.get(PayRoutes.orders.size() - 1);
        assertEquals(request.getUserID(), order.get("uid"));
        assertEquals(request.getPassback(), order.get("passback"));
        assertEquals("unpaid", order.get("status"));
        return order;
    }

    @Test
    public void shopListIsAnsweredAndStored() {
        ElrevanSDK.getInstance().elreVanGetProductList(activity, request(null).getUserID(), false, answer::set);
        idleUntil(() -> answer.get() != null);
        assertEquals(200, answer.get().code);
        List<?> list = (List<?>) answer.get().getData().get("list");
        assertEquals(WSJsonParser.getList(WSJsonParser.bean2Json(list)), list);
        assertEquals(4, list.size());
        assertEquals("10001", ((Map<?, ?>) list.get(0)).get("productid"));
        assertEquals(600L, ((Map<?, ?>) list.get(0)).get("price"));
        String stored = WSSharedPreferencesHelper.getInstance(activity, "payProductList", 0).get("payProductList", "");
        assertEquals(list, WSJsonParser.getList(stored));
    }

    @Test
    public void trackerListsTheUsersOrders() {
        WSPayBeanRequest request = request(null);
        PayDialog dialog = listed(product("10001", 600), request);
        Map<String, Object> order = payAndFail(dialog, request);
        answer.set(null);
        ElrevanSDK.getInstance().elreVanGetTracker(activity, request.getUserID(), false, answer::set);
        idleUntil(() -> answer.get() != null);
        List<?> list = (List<?>) answer.get().getData().get("list");
        assertEquals(1, list.size());
        assertEquals(order.get("orderId"), ((Map<?, ?>) list.get(0)).get("orderId"));
    }

    boolean allowed(Integer age, long price) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        PayDialog dialog = new PayDialog(activity);
        PayManager.startPayWithProduct(activity, false, product("10004", price), request(age), dialog, answer::set);
        idleUntil(() -> dialog.isShowing() || ShadowAlertDialog.getLatestAlertDialog() != before);
        dialog.dismiss();
        return ShadowAlertDialog.getLatestAlertDialog() == before;
    }

    @Test
    public void minorLimitBoundaries() {
        assertFalse(allowed(7, 100));
        assertTrue(allowed(8, 5000));
        assertFalse(allowed(8, 5001));
        assertFalse(allowed(15, 5001));
        assertTrue(allowed(16, 10000));
        assertFalse(allowed(17, 10001));
        assertTrue(allowed(18, 12800));
        assertTrue(allowed(null, 12800));
    }

    @Test
    public void closeButtonCancels() {
        int orders = PayRoutes.orders.size();
        PayDialog dialog = listed(product("10001", 600), request(null));
        view(dialog, "ws_pay_close").performClick();
        assertEquals(ResultCode.PayCannle.getCode(), answer.get().code);
        assertFalse(dialog.isShowing());
        assertEquals(orders, PayRoutes.orders.size());
    }

    @Test
    public void orderErrorAnswerIsPayFailWithTheServersMessage() {
        PayDialog dialog = listed(product("99999", 600), request(null));
        view(dialog, "ws_pay_btn").performClick();
        idleUntil(() -> answer.get() != null);
        assertEquals(ResultCode.PayFail.getCode(), answer.get().code);
        assertEquals("商品不存在", answer.get().msg);
    }
}
