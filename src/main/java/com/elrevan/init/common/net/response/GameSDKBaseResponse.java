/*
 * Immutable holder for one server reply. data is null when the reply has none or no target class
 * was given.
 */
package com.elrevan.init.common.net.response;

/**
 * SDK 服务器应答 {"code":int,"message":String,"data":any}
 */
public class GameSDKBaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public GameSDKBaseResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Only code 200 counts as success. Any other code, even another 2xx, is a failure reported by
     * the server.
     */
    public boolean isOk() {
        return code == 200;
    }
}
