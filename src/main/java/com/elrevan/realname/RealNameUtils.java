/*
 * Process-wide holder of the real-name result, created on the first getInstance call; isAdult
 * stays -1 until setAdult is called.
 */
package com.elrevan.realname;

/**
 * 实名认证结果: isAdult 1 成年, 0 未成年, -1 未认证
 */
public class RealNameUtils {
    private static RealNameUtils instance;
    private int isAdult = -1;

    public static RealNameUtils getInstance() {
        if (instance == null) {
            instance = new RealNameUtils();
        }
        return instance;
    }

    public void setAdult(int isAdult) {
        this.isAdult = isAdult;
    }
}
