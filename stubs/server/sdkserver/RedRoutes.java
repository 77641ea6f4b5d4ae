/*
 * Stand-in for the game SDK server's WeChat red-packet paths and the payout behind them: the config comes from
 * red_config.json beside this file; subscriptions and payout records live in memory. The payout is a billing
 * stand-in that always refuses (records stay "refused").
 */
package sdkserver;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the bind state, subscriptions, record lists and payout requests. A user counts as bound
 * by a member_level of "4" or by an entry in subscribed, which red/subscribe fills once both a
 * template id and an openid are given. red/send checks that the token's user matches the uid and
 * that the user is bound, stores the refused record, then answers error 5001.
 */
public class RedRoutes {
    private static final Path configFile = SdkServer.DIR.resolve("red_config.json");
    /** The WeChat openid by uid: a subscription the user confirmed in WeChat binds the user's WeChat. */
    static final Map<String, String> subscribed = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<>());

    static void register(SdkServer s) {
        s.route("red/config", body -> SdkServer.json(configFile, new TypeToken<Map<String, Object>>() {}.getType()));
        s.route("red/isSend", body -> {
            Map<String, Object> user = s.userOf(SdkServer.str(body, "uid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isBind", bound(user) ? 1 : 0);
            return data;
        });
        s.route("red/subscribe", body -> {
            String uid = (String) s.userOf(SdkServer.str(body, "uid")).get("weuser_id");
            String template = SdkServer.str(body, "templateid");
            if (template == null || template.isEmpty()) {
                throw new SdkServer.ApiError(4001, "订阅模板不能为空");
            }
            String openid = SdkServer.str(body, "openid");
            if (openid == null || openid.isEmpty()) {
                throw new SdkServer.ApiError(4003, "订阅未经微信确认");
            }
            subscribed.put(uid, openid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("templateid", template);
            data.put("isBind", 1);
            return new SdkServer.Answer("订阅成功", data);
        });
        s.route("red/list", body -> {
            String uid = (String) s.userOf(SdkServer.str(body, "uid")).get("weuser_id");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (records) {
                for (Map<String, Object> r : records) {
                    if (uid.equals(r.get("uid")) && String.valueOf(r.get("recodetype")).equals(SdkServer.str(body, "recodetype"))) {
                        list.add(r);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        s.route("red/send", body -> {
            Map<String, Object> user = s.userOf(s.tokenUid(SdkServer.str(body, "token")));
            if (!user.get("weuser_id").equals(SdkServer.str(body, "uid"))) {
                throw new SdkServer.ApiError(401, "登录已失效, 请重新登录");
            }
            if (!bound(user)) {
                throw new SdkServer.ApiError(4002, "请先绑定微信");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("orderId", s.nextId());
            record.put("uid", user.get("weuser_id"));
            record.put("recodetype", 1L);
            record.put("num", body.get("num"));
            record.put("nickname", body.get("nickname"));
            record.put("status", "refused");
            records.add(record);
            throw new SdkServer.ApiError(5001, "红包发放失败: 微信支付未开通");
        });
    }

    /** WeChat is bound by a WeChat login (member level 4) or a subscription. */
    static boolean bound(Map<String, Object> user) {
        return "4".equals(String.valueOf(user.get("member_level"))) || subscribed.containsKey((String) user.get("weuser_id"));
    }
}
