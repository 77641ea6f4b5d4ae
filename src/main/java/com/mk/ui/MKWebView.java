/*
 * Places one WebView at a given position and size inside a game FrameLayout and loads a URL or an
 * HTML string into it. The game can then reload, hide, go back, run JavaScript or close it. Pages
 * can call client.showEditBox to have the main activity open an input box. Only the latest view is
 * held; the later methods do nothing before an init or after closeView.
 */
package com.mk.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mk.common.MKActivity;

/**
 * 游戏界面上的网页: 放在 frame 的 (x, y) 处, 宽 width 高 height
 */
public class MKWebView {
	private final Activity activity;
	private WebView webView;

	public MKWebView(Activity activity) {
		this.activity = activity;
	}

	public void initView(FrameLayout frame, int checknet, int x, int y, int width, int height, String url) {
		if (place(frame, checknet, x, y, width, height)) {
			webView.loadUrl(url);
		}
	}

	public void initViewWithContent(FrameLayout frame, int checknet, int x, int y, int width, int height, String html) {
		if (place(frame, checknet, x, y, width, height)) {
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	/**
	 * 建立网页并放入 frame; checknet 为 1 且没有网络时提示, 不加载
	 */
	private boolean place(FrameLayout frame, int checknet, int x, int y, int width, int height) {
		// Each init makes a new view and replaces the field without removing an earlier one from
		// its frame, so call closeView before placing again.
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new Object() {
			/** 网页请求输入框, 输入的文字由 setTextFromClient 送回网页 */
			@JavascriptInterface
			public void showEditBox() {
				MKActivity.getInstance().showEditBox();
			}
		}, "client");
		// x and y are pixel margins from the frame's top left corner; width and height may also be
		// layout constants such as MATCH_PARENT.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		frame.addView(webView, params);
		// The view is already in the frame, so with no network it stays blank in place; the check
		// runs only when checknet is exactly 1.
		if (checknet == 1 && !isNetworkConnected()) {
			Toast.makeText(activity, "网络连接失败, 请检查网络设置", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void closeView() {
		if (webView == null) {
			return;
		}
		// Detached from its parent first, so destroy never acts on a view still in the layout.
		if (webView.getParent() != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.destroy();
		webView = null;
	}

	public void reloadView() {
		if (webView != null) {
			webView.reload();
		}
	}

	public void setVisible(int visibility) {
		if (webView != null) {
			webView.setVisibility(visibility);
		}
	}

	public boolean canGobackTowebView() {
		return webView != null && webView.canGoBack();
	}

	public void gobackTowebView() {
		if (webView != null) {
			webView.goBack();
		}
	}

	/**
	 * Expects a javascript: URL, which loadUrl runs in the current page.
	 */
	public void runJS(String js) {
		if (webView != null) {
			webView.loadUrl(js);
		}
	}
}
