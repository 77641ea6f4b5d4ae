/*
 * Builds the real-name form from resources looked up by name. It forwards the trimmed name and ID
 * number, together with the dialog itself, to RealNameNet.setData.
 */
package com.elrevan.realname;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrevan.utils.MyResource;

/**
 * 实名认证框: 姓名与身份证号都填写后提交, 认证成功时由 RealNameNet 关闭; 不可取消
 */
public class RealNameDialog extends Dialog {

    public RealNameDialog(final Activity activity) {
        // The style and layout are found by name through MyResource, so they must exist in the app
        // package; a missing name gives id 0.
        super(activity, MyResource.getStyleID("ws_pay_showSelfDialog"));
        setContentView(MyResource.getLayoutId("ws_sdk_realname_dialog"));
        setCancelable(false);
        final EditText nameEdit = findViewById(MyResource.getViewID("realname_edt_name"));
        final EditText idEdit = findViewById(MyResource.getViewID("realname_edt_id"));
        findViewById(MyResource.getViewID("realname_btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and shows
                // the prompt.
                String name = nameEdit.getText().toString().trim();
                String id = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
                    Toast.makeText(activity, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays open here and is handed over together with the inputs.
                RealNameNet.setData(activity, name, id, RealNameDialog.this);
            }
        });
    }
}
