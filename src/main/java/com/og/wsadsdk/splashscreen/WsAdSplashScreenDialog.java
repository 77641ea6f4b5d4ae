/*
 * A full-screen dialog that shows a splash image ad during a five-second countdown and reports its
 * lifecycle both to a SplashListener and, through WsAdNet.adDot, to the server. The constructor
 * inflates the layout and passes handler to FileNetUtil.setIamge, whose SUCCESS message carries
 * the image bytes. It then starts SplashCountDownTime and wires the skip, image-click and dismiss
 * handling. show() blocks the back key, stretches the window to full size and fires onSplashShow.
 * A dismissal by countdown or by skip goes through the same dismiss listener, which sends action
 * 4.
 */
package com.og.wsadsdk.splashscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.og.wsadsdk.net.WsAdNet;
import com.og.wsadsdk.utils.FileNetUtil;
import com.elrevan.utils.MyResource;

public class WsAdSplashScreenDialog extends Dialog {
    public static boolean isScreenIng = false;
    Context mContext;
    SplashListener mListener;
    /**
     * Countdown length in milliseconds, ticking every 1000 ms, so the label counts down from 5
     * before the dialog closes.
     */
    final int timeToGo = 5000;
    ImageView imageView;
    /**
     * Created with the no-argument constructor, so it binds to the constructing thread's Looper,
     * and handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FileNetUtil.SUCCESS) {
                byte[] imageFile = (byte[]) msg.obj;
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageFile, 0, imageFile.length);
                // If the dialog was dismissed before the download finished, the decoded bitmap is
                // simply not shown.
                if (isShowing()) {
                    // Overrides the layout's sizing so the image fills the dialog; FIT_XY
                    // stretches it without keeping its aspect ratio.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                }
            }

        }
    };
    String mRequestId;
    String mAdCodeId;
    long mContentId;
    boolean isAutoLogin;


    public WsAdSplashScreenDialog(final Context context, String imageUrl, final String goOutUrl, final String requestId, final String adCodeId, final long contentId, final String appId, SplashListener listener) {
        // The theme is looked up by resource name at runtime through MyResource.
        super(context, MyResource.getStyleID("ws_pay_showSelfDialog"));
        mContext = context;
        mListener = listener;
        // A failure anywhere in this setup, such as a missing view id, is reported as onError(-1,
        // ...) to the listener instead of being thrown.
        try {
            this.mRequestId = requestId;
            this.mAdCodeId = adCodeId;
            this.mContentId = contentId;
            applyCompat();
            isScreenIng = true;
            int layoutId = MyResource.getLayoutId("ws_ad_splash_screen_dialog");
            int imageId = MyResource.getViewID("ad_img_splash_screen");
            int timeTextId = MyResource.getViewID("ws_splash_time");
            int skipId = MyResource.getViewID("ws_splash_skip");
            setContentView(layoutId);
            imageView = findViewById(imageId);
            TextView textView = findViewById(timeTextId);
            TextView skipTextView = findViewById(skipId);
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skip dismisses early; the dismiss listener still sends the close report.
                    dismiss();

                }
            });


            FileNetUtil.setIamge(imageUrl, handler);


            // Receives this dialog so that onFinish can dismiss it after 5000 ms.
            SplashCountDownTime countDownTime = new SplashCountDownTime(textView, this, timeToGo, 1000);
            countDownTime.start();
            // The one place that handles every dismissal, whether by skip, by the countdown ending
            // or by any other dismiss() call.
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if(mListener!=null) {
                        mListener.onSplashDismissed();
                    }

                    WsAdNet.adDot(mContext, appId, adCodeId, requestId, contentId,4);
                }
            });

            // A click opens goOutUrl in a viewer and reports action 3; with no URL the click does
            // nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!TextUtils.isEmpty(goOutUrl)) {
                        mListener.onSplashClicked();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(goOutUrl));
                        WsAdSplashScreenDialog.this.getContext().startActivity(intent);
                        WsAdNet.adDot(mContext, appId, adCodeId, requestId, contentId,3);
                    }
                }
            });

        } catch (Exception e) {
            mListener.onError(-1, "初始化控键错误");
            e.printStackTrace();
        }
    }

    public void setListener(SplashListener listener) {
        this.mListener = listener;
    }

    private void applyCompat() {
        // The fullscreen flag is set only on KitKat and newer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Consumes the back key by returning true, so back cannot close the splash; every other key
     * goes to default handling.
     */
    public void setOnKeylListener() {
        /*设置Dialog的按键监听*/
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }

    @Override
    public void show() {
        /* 设置监听 */
        setOnKeylListener();
        super.show();
        //设置窗口大小，位置
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero decor padding and a transparent background remove the dialog frame, so the content
        // covers the whole screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(lp);
        if (null != mListener) {
            mListener.onSplashShow();
        }
    }

}
