/*
 * Turns a ResultCode into the numeric code passed to InitChecker.sendResult, with the code's own
 * message unless another one is given.
 */
package com.elrevan.utils;

import com.elrevan.ElreVanCallBack;
import com.elrevan.init.InitChecker;

public class WSCallBackUtil {

    public static void callBack(ElreVanCallBack callBack, ResultCode resultCode) {
        callBack(callBack, resultCode, resultCode.getMsg());
    }

    public static void callBack(ElreVanCallBack callBack, ResultCode resultCode, String msg) {
        InitChecker.sendResult(callBack, resultCode.getCode(), msg);
    }
}
