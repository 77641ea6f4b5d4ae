package com.elrevan.utils;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;

public class WSCallBackUtil {

    public static void callBack(ElreVanCallBack callBack, ResultCode resultCode) {
        callBack(callBack, resultCode, resultCode.getMsg());
    }

    public static void callBack(ElreVanCallBack callBack, ResultCode resultCode, String msg) {
        if (callBack == null) {
            return;
        }
        ElreVanResult result = new ElreVanResult();
        result.code = resultCode.getCode();
        result.msg = msg;
        callBack.onFinshed(result);
    }
}
