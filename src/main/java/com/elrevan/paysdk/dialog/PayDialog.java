/*
 * Non-cancelable pay dialog with two modes in one window. showProduct shows one product's name and
 * price with the pay button. showProductList hides the button and lists products, and tapping a
 * row switches to showProduct for that item. The pay button orders the chosen product through
 * PayManager using the payment type, passback and user id from the pay request, then closes and
 * forwards the result. The close button closes the dialog and reports PayCannle. Every show
 * resizes the window to four fifths of the screen width.
 */
package com.elrevan.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.paysdk.manager.PayManager;
import com.elrevan.utils.MoneyUtil;
import com.elrevan.utils.MyResource;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;

import java.util.List;
import java.util.Map;

/**
 * 支付框: 显示一个商品并支付, 或SDK商品页中列出商品供选择
 */
public class PayDialog extends Dialog {
    Activity activity;
    ElreVanCallBack payCallBack;
    /**
     * Must be set with setPayRequest before pay is tapped, since its fields are read at that
     * moment.
     */
    WSPayBeanRequest payRequest;
    /**
     * The product last passed to showProduct; it is the one that gets ordered.
     */
    Map<String, Object> product;
    TextView nameText, priceText, payButton;
    LinearLayout productList;

    public PayDialog(Activity activity) {
        super(activity, MyResource.getStyleID("ws_pay_showSelfDialog"));
        this.activity = activity;
        setContentView(MyResource.getLayoutId("ws_pay_dialog"));
        setCancelable(false);
        nameText = findViewById(MyResource.getViewID("ws_pay_name"));
        priceText = findViewById(MyResource.getViewID("ws_pay_price"));
        productList = findViewById(MyResource.getViewID("ws_pay_product_list"));
        payButton = findViewById(MyResource.getViewID("ws_pay_btn"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order callback closes the dialog whatever the result, so a failed payment
                // also ends it.
                PayManager.order(PayDialog.this.activity, payRequest.getPayMentType(), product,
                        payRequest.getPassback(), payRequest.getUserID(), new ElreVanCallBack() {
                            @Override
                            public void onFinshed(ElreVanResult result) {
                                dismiss();
                                if (payCallBack != null) {
                                    payCallBack.onFinshed(result);
                                }
                            }
                        });
            }
        });
        findViewById(MyResource.getViewID("ws_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Reported after dismiss. Closing never starts an order.
                WSCallBackUtil.callBack(payCallBack, ResultCode.PayCannle);
            }
        });
    }

    /**
     * Shows the dialog at once, because showProduct calls show.
     */
    public PayDialog(Activity activity, Map<String, Object> product) {
        this(activity);
        showProduct(product);
    }

    public void setPayCallBack(ElreVanCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public void setPayRequest(WSPayBeanRequest payRequest) {
        this.payRequest = payRequest;
    }

    /**
     * 显示商品名称和价格 (元)
     */
    public void showProduct(Map<String, Object> product) {
        this.product = product;
        nameText.setText(String.valueOf(product.get("name")));
        // The raw price value goes to MoneyUtil.convertCent2Yuan, and 元 is appended to the result.
        priceText.setText(MoneyUtil.convertCent2Yuan(product.get("price")) + "元");
        productList.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * SDK商品页: 点击商品后显示该商品
     */
    public void showProductList(List<Map<String, Object>> products) {
        // Old rows are cleared so that repeated calls do not stack lists.
        productList.removeAllViews();
        for (final Map<String, Object> item : products) {
            TextView itemView = new TextView(activity);
            itemView.setText(item.get("name") + "  " + MoneyUtil.convertCent2Yuan(item.get("price")) + "元");
            itemView.setBackgroundResource(MyResource.getDrawableId("ws_pay_item"));
            itemView.setPadding(24, 24, 24, 24);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches this same dialog to single-product mode, so the tapped item becomes
                    // the one ordered.
                    showProduct(item);
                }
            });
            productList.addView(itemView);
        }
        nameText.setText("请选择商品");
        priceText.setText("");
        productList.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
        show();
    }

    @Override
    public void show() {
        super.show();
        // Layout is redone after super.show so the window width follows the current screen.
        refreshLayout();
    }

    /**
     * 屏幕方向改变后按当前屏幕宽度重新布局
     */
    public void refreshLayout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Four fifths of the current width, e.g. 1080 px gives 864 px. It is recomputed on every
        // call, so it tracks rotation.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }
}
