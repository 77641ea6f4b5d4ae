/*
 * Stand-in for the game engine's native (C++) side of OGSDKUtils: a Robolectric shadow of every native callback the Java side makes
 * that records the call (name and arguments, in order) and prints it, as the engine would receive it.
 */
package engine;

import com.og.ogkit.OGSDKUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each callback here only records and prints its name and arguments; in the game these calls go to
 * the native engine code, which this shadow never reaches.
 */
@Implements(OGSDKUtils.class)
public class ShadowOGSDKUtils {
    /** Every callback the engine received, as "name(arg, arg)", oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    static void record(String name, Object... args) {
        String call = name + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new)) + ")";
        calls.add(call);
        System.out.println("[engine] " + call);
    }

    @Implementation
    protected static void onUploadImg(int code,String imgPath) {
        record("onUploadImg", code, imgPath);
    }

    @Implementation
    protected static void onBindPhone(int code) {
        record("onBindPhone", code);
    }

    @Implementation
    protected static void onWeChatShareCallback(int code) {
        record("onWeChatShareCallback", code);
    }

    @Implementation
    protected static void onLoginCallback(int code,String data) {
        record("onLoginCallback", code, data);
    }

    @Implementation
    protected static void onAntiAddictionOfflineCallback(int code) {
        record("onAntiAddictionOfflineCallback", code);
    }

    @Implementation
    protected static void onLogoutCallback(int code,String msg) {
        record("onLogoutCallback", code, msg);
    }

    @Implementation
    protected static void onExitQuery(int code) {
        record("onExitQuery", code);
    }

    @Implementation
    protected static void onIdentifyCallback(int code,String msg) {
        record("onIdentifyCallback", code, msg);
    }

    @Implementation
    protected static void onRechargeCallback(int code,String msg) {
        record("onRechargeCallback", code, msg);
    }

    @Implementation
    protected static void onGetRechargeRecordCallback(String records) {
        record("onGetRechargeRecordCallback", records);
    }

    @Implementation
    protected static void onGetShopDataCallback(int code,String data) {
        record("onGetShopDataCallback", code, data);
    }

    @Implementation
    protected static void onPrivateDataCallback(int code,String msg) {
        record("onPrivateDataCallback", code, msg);
    }

    @Implementation
    protected static void onGetWSSDKOnlineParmaCallback(int code,String data) {
        record("onGetWSSDKOnlineParmaCallback", code, data);
    }

    @Implementation
    protected static void onGetHasBindWXCallback(int code,String data) {
        record("onGetHasBindWXCallback", code, data);
    }

    @Implementation
    protected static void onGetWXExchangeRecordCallback(int code,String data) {
        record("onGetWXExchangeRecordCallback", code, data);
    }

    @Implementation
    protected static void onGetWXSubscribeMsgCallback(int code,String data) {
        record("onGetWXSubscribeMsgCallback", code, data);
    }

    @Implementation
    protected static void onGetWXSendRedPackgeCallback(int code,String data) {
        record("onGetWXSendRedPackgeCallback", code, data);
    }

    @Implementation
    protected static void onCheckGameCallback(int code,String data) {
        record("onCheckGameCallback", code, data);
    }

    @Implementation
    protected static void onInstallFaild() {
        record("onInstallFaild");
    }

    @Implementation
    protected static void onSetIconCallback() {
        record("onSetIconCallback");
    }

    @Implementation
    protected static void onMoreGameValid(boolean bValid) {
        record("onMoreGameValid", bValid);
    }

    @Implementation
    protected static void onADResultDataCallback(int code,String data) {
        record("onADResultDataCallback", code, data);
    }

    @Implementation
    protected static void onAntiAddictionTipCallback(int time) {
        record("onAntiAddictionTipCallback", time);
    }

    @Implementation
    protected static void onLogoutUrlCallback(String url) {
        record("onLogoutUrlCallback", url);
    }
}
