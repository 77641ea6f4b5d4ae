/*
 * Stand-in server paths of the account side: user/* (codes, logins, binds, head upload; a WeChat login's account is
 * the openid its WeChat code stands for) and tip/get.
 * Vanity numbers for user/beautifulBind come from beautiful_numbers.json beside this file (exchange code -> number,
 * used once).
 */
package sdkserver;

import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static sdkserver.SdkServer.str;

/**
 * Handles SMS codes, logins by member level, binds, vanity-number exchange, head upload and the
 * bind tip. Account keys such as "mobile:<number>" or "wx:<openid>" map to uids in a map local to
 * register, so a repeated login with the same key returns the same user with a new token. SMS
 * codes are six random digits kept per mobile and removed once a matching code is checked.
 * beautifulBind moves a user to the new uid, rewriting the users map, the tokens and the account
 * keys that pointed to the old one.
 */
public class UserRoutes {
    /** The last SMS code sent per mobile (also printed on the console). */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(SdkServer s) {
        Map<String, String> accounts = new ConcurrentHashMap<>();
        Map<String, String> numbers = new ConcurrentHashMap<>(numbers());
        Set<String> weChatCodes = ConcurrentHashMap.newKeySet();
        s.route("user/autoLogin", b -> s.userOf(s.tokenUid(str(b, "token"))));
        s.route("user/sendCode", b -> {
            String mobile = mobile(b);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("[sdkserver] SMS code for " + mobile + ": " + code);
            return null;
        });
        s.route("user/login", b -> {
            String level = String.valueOf(str(b, "member_level"));
            Map<String, Object> user;
            if (level.equals("1")) {
                String mobile = checkCode(b);
                user = account(s, accounts, "mobile:" + mobile, level, mobile);
            } else if (level.equals("3")) {
                user = account(s, accounts, level + ":" + need(b, "deviceId"), level, null);
            } else if (level.equals("4")) {
                user = account(s, accounts, "wx:" + weChatOpenid(weChatCodes, need(b, "code")), level, null);
            } else if (level.equals("6")) {
                user = account(s, accounts, "qq:" + need(b, "openid"), level, null);
            } else {
                throw new SdkServer.ApiError(400, "不支持的登录方式");
            }
            s.newToken(user);
            return user;
        });
        s.route("user/thirdLogin", b -> {
            Map<String, Object> user = account(s, accounts, "third:" + str(b, "channelId") + ":" + need(b, "userId"), "2", null);
            s.newToken(user);
            return user;
        });
        s.route("user/bindPhone", b -> {
            Map<String, Object> user = s.userOf(s.tokenUid(str(b, "token")));
            String mobile = checkCode(b);
            String owner = accounts.putIfAbsent("mobile:" + mobile, (String) user.get("weuser_id"));
            if (owner != null && !owner.equals(user.get("weuser_id"))) {
                throw new SdkServer.ApiError(1003, "该手机号已绑定其他账号");
            }
            user.put("mobile", mobile);
            return user;
        });
        s.route("user/beautifulBind", b -> {
            String number = numbers.get(String.valueOf(str(b, "exchangeCode")));
            if (number == null || s.users.containsKey(number)) {
                throw new SdkServer.ApiError(1004, "兑换码无效或已使用");
            }
            Map<String, Object> user;
            if ("0".equals(str(b, "bindType"))) {
                String mobile = checkCode(b);
                user = account(s, accounts, "mobile:" + mobile, "1", mobile);
                s.newToken(user);
            } else {
                user = s.userOf(s.tokenUid(str(b, "token")));
            }
            numbers.remove(str(b, "exchangeCode"));
            String old = (String) user.get("weuser_id");
            s.users.remove(old);
            user.put("weuser_id", number);
            s.users.put(number, user);
            s.tokens.replaceAll((token, uid) -> uid.equals(old) ? number : uid);
            accounts.replaceAll((key, uid) -> uid.equals(old) ? number : uid);
            return user;
        });
        s.route("user/uploadHead", b -> {
            Map<String, Object> user = s.userOf(s.tokenUid(str(b, "token")));
            if (!(b.get("file") instanceof byte[]) || ((byte[]) b.get("file")).length == 0) {
                throw new SdkServer.ApiError(400, "缺少图片");
            }
            String path = "head/" + user.get("weuser_id") + "_" + s.nextId() + ".jpg";
            s.files.put(path, (byte[]) b.get("file"));
            user.put("headImg", SdkServer.BASE + path);
            return user;
        });
        s.route("tip/get", b -> {
            Map<String, Object> user = s.userOf(str(b, "uid"));
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("tip", String.valueOf(user.get("mobile")).isEmpty() ? "您的账号尚未绑定手机, 更换设备后将无法找回, 请尽快绑定" : "");
            return tip;
        });
    }

    /** Finds the user of an account key, or makes one. */
    private static Map<String, Object> account(SdkServer s, Map<String, String> accounts, String key, String level, String mobile) {
        String uid = accounts.get(key);
        if (uid != null && s.users.containsKey(uid)) {
            return s.users.get(uid);
        }
        Map<String, Object> user = s.newUser(level, mobile, mobile == null ? "玩家" : "玩家" + mobile.substring(7));
        accounts.put(key, (String) user.get("weuser_id"));
        return user;
    }

    /** The openid a WeChat sign-in code stands for (the WeChat stand-in makes "<openid>.<nonce>"); a code is used once. */
    private static String weChatOpenid(Set<String> used, String code) throws SdkServer.ApiError {
        int dot = code.lastIndexOf('.');
        if (dot <= 0 || !used.add(code)) {
            throw new SdkServer.ApiError(40029, "微信授权码无效");
        }
        return code.substring(0, dot);
    }

    private static String need(Map<String, Object> b, String key) throws SdkServer.ApiError {
        String value = str(b, key);
        if (value == null || value.isEmpty()) {
            throw new SdkServer.ApiError(400, "缺少参数 " + key);
        }
        return value;
    }

    private static String mobile(Map<String, Object> b) throws SdkServer.ApiError {
        String mobile = str(b, "mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new SdkServer.ApiError(1001, "手机号格式错误");
        }
        return mobile;
    }

    /** The mobile whose sent code matches validationCode; the code is used up. */
    private static String checkCode(Map<String, Object> b) throws SdkServer.ApiError {
        String mobile = mobile(b);
        String code = str(b, "validationCode");
        if (code == null || !codes.remove(mobile, code)) {
            throw new SdkServer.ApiError(1002, "验证码错误");
        }
        return mobile;
    }

    private static Map<String, String> numbers() {
        return SdkServer.json(SdkServer.DIR.resolve("beautiful_numbers.json"), new TypeToken<Map<String, String>>() {}.getType());
    }
}
