/*
 * Checks that closing the pay dialog before paying cancels the payment. A PayDialog is built over
 * a bare activity for product 10001 at price 600, given a callback and an empty request, and then
 * closed through its ws_pay_close view. The callback must receive the PayCannle code, the dialog
 * must no longer be showing, and the server must hold no extra order.
 */
package com.elrevan.paysdk;

import android.app.Activity;

import com.elrevan.ElreVanResult;
import com.elrevan.SdkTestBase;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.paysdk.dialog.PayDialog;
import com.elrevan.utils.MyResource;
import com.elrevan.utils.ResultCode;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sdkserver.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PayTest extends SdkTestBase {

    @Test
    public void closeButtonCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ElreVanResult> answer = new AtomicReference<>();
        Map<String, Object> product = new HashMap<>();
        product.put("productid", "10001");
        product.put("name", "gold");
        product.put("price", 600L);
        // Counted before the dialog exists, so the last assertion shows the close path created no
        // order on the server.
        int orders = PayRoutes.orders.size();
        PayDialog dialog = new PayDialog(activity, product);
        dialog.setPayCallBack(answer::set);
        dialog.setPayRequest(new WSPayBeanRequest());
        dialog.findViewById(MyResource.getViewID("ws_pay_close")).performClick();
        assertEquals(ResultCode.PayCannle.getCode(), answer.get().code);
        assertFalse(dialog.isShowing());
        assertEquals(orders, PayRoutes.orders.size());
    }
}
