/*
 * Each constant pairs the numeric code that callbacks receive with a default message, which is
 * used when no other text is given. Codes are grouped by hundreds: 1xx rewarded video, 3xx pay,
 * 4xx account, 5xx anti-addiction, 6xx share.
 */
package com.elrevan.utils;

/**
 * SDK 回调状态码
 */
public enum ResultCode {
    SUCCESS(200, "成功"),
    ERROR(-1, "失败"),
    AdEncouragLoadSucces(101, "激励视频加载成功"),
    AdEncouragPlayCompletion(102, "激励视频播放完成"),
    AdEncouragClick(103, "激励视频点击"),
    AdEncouragClose(104, "激励视频关闭"),
    AdEncouragShow(105, "激励视频展示"),
    AdEncouragNoPlayClose(106, "激励视频未播放完成关闭"),
    PayFail(301, "支付失败"),
    PayCannle(302, "取消支付"),
    NoAdultPayFail(303, "未成年人支付受限"),
    ShareNoWechat(601, "未安装微信"),
    ShareFail(602, "分享失败"),
    LogoutSwitch(401, "切换账号"),
    AntiAddictionNoDo(501, "防沉迷限制, 不可继续游戏"),
    AntiAddictionTime(502, "游戏时间已到"),
    AntiAddictionNoTime(503, "已成年, 不受防沉迷限制"),
    NoHasAntiAddiction(504, "未开启防沉迷");

    private final int code;
    private final String msg;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
