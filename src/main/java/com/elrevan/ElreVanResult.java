/*
 * Result passed to ElreVanCallBack, holding a numeric code, a message and an untyped data map.
 */
package com.elrevan;

import com.elrevan.utils.ResultCode;

import java.util.Map;

/**
 * SDK 回调结果: code 200 为成功, data 携带服务器返回的数据
 */
public class ElreVanResult {
    public int code;
    public String msg;
    public Map data;

    public Map getData() {
        return data;
    }

    /**
     * True only when code equals the code of ResultCode.SUCCESS; any other value counts as
     * failure.
     */
    public boolean isOk() {
        return code == ResultCode.SUCCESS.getCode();
    }

    @Override
    public String toString() {
        return "ElreVanResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
