/*
 * Non-cancelable waiting dialog. Build it through createDialog, whose thr_dialog layout supplies
 * the message view that setMessage writes to.
 */
package com.mk.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.og.wsddz.baidu.R;

/**
 * 游戏的等待框
 */
public class THRDialog extends Dialog {

	public THRDialog(Context context) {
		super(context);
	}

	public static THRDialog createDialog(Context context) {
		THRDialog dialog = new THRDialog(context);
		dialog.setContentView(R.layout.thr_dialog);
		dialog.setCancelable(false);
		return dialog;
	}

	public THRDialog setMessage(String message) {
		((TextView) findViewById(R.id.thr_dialog_message)).setText(message);
		return this;
	}
}
