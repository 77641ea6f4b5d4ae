/*
 * Stand-in for the game SDK server's pay paths and the billing behind them: the catalogue comes from
 * pay_products.json beside this file; orders live in memory and are never paid (status stays "unpaid").
 */
package sdkserver;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the catalogue, order creation, order status lookup, each user's order history and a
 * spending check for minors. pay/order copies the matching catalogue entry into a new order with a
 * fresh id from the server's counter and adds it to the shared orders list. pay/selectOrder
 * answers "unknown" for any comma-separated id that is not in that list.
 */
public class PayRoutes {
    /** The catalogue file, read on every request. */
    private static final Path catalogue = SdkServer.DIR.resolve("pay_products.json");
    /** Every order made, oldest first. */
    public static final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<>());

    static void register(SdkServer s) {
        s.route("pay/productList", body -> products());
        s.route("pay/selectOrder", b -> {
            Map<String, Object> status = new LinkedHashMap<>();
            for (String id : String.valueOf(SdkServer.str(b, "orders")).split(",")) {
                status.put(id, "unknown");
                synchronized (orders) {
                    for (Map<String, Object> order : orders) {
                        if (id.equals(order.get("orderId"))) {
                            status.put(id, order.get("status"));
                        }
                    }
                }
            }
            return status;
        });
        s.route("pay/check", body -> {
            check(s.userOf(SdkServer.str(body, "uid")), ((Number) body.getOrDefault("price", 0L)).longValue());
            return null;
        });
        s.route("pay/order", body -> {
            Map<String, Object> user = s.userOf(SdkServer.str(body, "uid"));
            Map<String, Object> product = null;
            for (Map<String, Object> p : products()) {
                if (p.get("productid").equals(SdkServer.str(body, "productid"))) {
                    product = p;
                }
            }
            if (product == null) {
                throw new SdkServer.ApiError(4004, "商品不存在");
            }
            Map<String, Object> order = new LinkedHashMap<>(product);
            order.put("orderId", s.nextId());
            order.put("uid", user.get("weuser_id"));
            order.put("payType", body.get("payType"));
            order.put("passback", body.get("passback"));
            order.put("status", "unpaid");
            orders.add(order);
            return new SdkServer.Answer("订单已创建, 未支付", order);
        });
        s.route("pay/tracker", body -> {
            String uid = (String) s.userOf(SdkServer.str(body, "uid")).get("weuser_id");
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (orders) {
                for (Map<String, Object> o : orders) {
                    if (uid.equals(o.get("uid"))) {
                        out.add(o);
                    }
                }
            }
            return out;
        });
    }

    static List<Map<String, Object>> products() {
        return SdkServer.json(catalogue, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /**
     * 未成年人充值限制 (单笔): 未满8周岁不能充值; 8-16周岁单笔不超过50元; 16-18周岁单笔不超过100元.
     * 年龄取用户的 "age" (实名时由生日算出, 测试可直接设置); 不知道年龄时按成年处理.
     */
    static void check(Map<String, Object> user, long price) throws SdkServer.ApiError {
        Object age = user.get("age");
        int years = age == null ? 18 : ((Number) age).intValue();
        if (years < 8) {
            throw new SdkServer.ApiError(-20003, "根据防沉迷规定, 未满8周岁的用户不能充值");
        } else if (years < 16 && price > 5000) {
            throw new SdkServer.ApiError(-20004, "根据防沉迷规定, 8周岁以上未满16周岁的用户单次充值不能超过50元");
        } else if (years < 18 && price > 10000) {
            throw new SdkServer.ApiError(-20004, "根据防沉迷规定, 16周岁以上未满18周岁的用户单次充值不能超过100元");
        }
    }
}
