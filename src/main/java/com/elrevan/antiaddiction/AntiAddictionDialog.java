/*
 * Shows non-cancelable notice dialogs for anti-addiction limits and adult payment restrictions
 * through one lazily created shared instance. The single button is the only way to close them. Its
 * handler turns the dialog type into a result code for the caller's callback. AntiAddictionRequest
 * passes the server's error code in as that type.
 */
package com.elrevan.antiaddiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elrevan.ElreVanCallBack;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;

public class AntiAddictionDialog {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    static AntiAddictionDialog instance;
    public static AntiAddictionDialog getInstance(){
        if(instance==null)instance=new AntiAddictionDialog();
        return instance;
    }

    /**
     * Holds only the most recently shown dialog; each show call replaces the reference without
     * dismissing the previous one.
     */
    AlertDialog dialog;


    public void showAntiAddictionDialog(Activity activity, String msg, int type, ElreVanCallBack callBack){
        // setCancelable(false) means back presses and outside touches do not close the dialog, so
        // the button handler always runs when it goes away.
        dialog=new AlertDialog.Builder(activity).setTitle("\u6e38\u620f\u6e29\u99a8\u63d0\u793a").setMessage(msg).setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Codes -20000 to -20002 are the time-limit codes and report AntiAddictionNoDo to
                // the caller; -20003, -20004 and any other value just close the dialog.
                switch (type){
                    case -20000:
                    case -20001:
                    case -20002:
                        if(callBack!=null){
                            WSCallBackUtil.callBack(callBack,ResultCode.AntiAddictionNoDo);
                        }
                        break;
                    case -20003:
                    case -20004:
                        break;

                }
            }
        }).setCancelable(false).create();
        dialog.show();
    }

    public void showAdultPayDialog(Activity activity, String msg, ElreVanCallBack callBack){
        dialog=new AlertDialog.Builder(activity).setTitle("\u6e38\u620f\u6e29\u99a8\u63d0\u793a").setMessage(msg).setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Every acknowledgement reports NoAdultPayFail, so the payment is treated as
                // failed whatever the message said.
                if(callBack!=null){
                    WSCallBackUtil.callBack(callBack,ResultCode.NoAdultPayFail);
                }

            }
        }).setCancelable(false).create();
        dialog.show();
    }
}
