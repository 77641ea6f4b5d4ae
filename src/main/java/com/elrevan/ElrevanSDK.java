package com.elrevan;

import android.app.Activity;
import android.content.Context;

import com.elrevan.init.common.bean.InitBean;
import com.elrevan.utils.InitUtils;

/**
 * SDK 对外入口
 */
public class ElrevanSDK {
    private static ElrevanSDK instance;
    private static InitBean initBean;
    public static Activity mActivity;
    public Context mContext;

    public static ElrevanSDK getInstance() {
        if (instance == null) {
            instance = new ElrevanSDK();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * manifest 中的配置, 首次调用时读取
     */
    public static InitBean getInitBean() {
        if (initBean == null) {
            initBean = InitUtils.getIintBeanData(getInstance().mContext);
        }
        return initBean;
    }
}
