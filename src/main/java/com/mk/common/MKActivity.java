/*
 * Hosts the Cocos2d-x activity and exposes static methods that drive Android UI: progress dialogs
 * and toasts, a pop-up edit box, and an array of MKWebView slots. These methods reach the activity
 * through the static mInstance set in onCreate, so they need onCreate to have run first. Each
 * method either posts a Message to mHandler or passes a Runnable to runOnUiThread, so view work
 * runs on the UI thread. Web view slots are sized by initWebView and filled by showWebView or
 * showWebViewWithContent. mWebViewID marks the current slot, which the back key, go-back checks
 * and edit-box results use. Lifecycle callbacks are forwarded to ElrevanSDK, and a screen wake
 * lock is held while the activity is resumed.
 */
package com.mk.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mk.ui.MKWebView;
import com.og.base.log.OGLogger;
import com.og.ogkit.OGSDKUtils;
import com.og.wsddz.baidu.R;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MKActivity extends Cocos2dxActivity{

	private PowerManager.WakeLock mWakeLock;
	public static boolean DEBUG  =false ;// 是否在调试模式？
	/**
	 * Path of the file that onActivityResult hands to OGSDKUtils.installGame when the result
	 * carries request code 20191011.
	 */
	public static String mFilePath = "";
	private boolean ENABLE_SPLASH=false;// 是否开启默认的启动画面
	private AnimationDrawable animationDrawable;
	private ImageView animationIV;
	private Timer timer;
	/**
	 * Timeout in milliseconds for the progress dialog, read by startTimer. It starts at 60
	 * seconds, and every call to showSystemProgressDialog overwrites it.
	 */
	private static long mDialogtimeout = 60 * 1000;
	/**
	 * Set true in onResume and false in onPause.
	 */
	private static boolean isForeground = false;
	/**
	 * Index of the current web view slot, used by the back key, gobackWebView, canGobackWebView,
	 * setWebViewVisible and the edit box's JS callback.
	 */
	private static int mWebViewID;
	
	private static MKActivity mInstance;
	private static String TAG="MKActivity";
	
	/**
	 * Created lazily on the first show and set back to null on hide, so the next show builds a new
	 * dialog.
	 */
	public static THRDialog progressDialog;
	
	/**
	 * Message codes handled by mHandler, followed by the type values accepted by
	 * showSystemProgressDialog.
	 */
	final static private int HANDLER_DOWNLOAD = 1;
	final static private int HANDLER_TIP = 2;
	final static private int HANDLER_SHOWDIALOG = 4;
	final static private int HANDLER_HIDEDIALOG = 5;
	final static private int HANDLER_SHOWTOAST = 6;
	final static private int HANDLER_SHOWEDITBOX = 7;
	final static private int HANDLER_HIDEEDITBOX = 8;
	final static public int DELAY_CALL_THRAN_PAY_RES = 9;
	final static public int Progress_Dialog = 0;
	final static public int Progress_Toast = 1;
	final static public int System_Dialog = 2;
	final static public int HANDLER_SHOW_SYSTEM_DIALOG = 10;
	final static public int HANDLER_DOWNLOAD_CLOSE = 11;
	 
		
	/**
	 * One slot per web view, indexed by id. It stays null until initWebView runs, and
	 * hideWebView(-1) sets it back to null.
	 */
	private MKWebView maWebView[];
	public static boolean isCanGobackBoolean = false;
	public RelativeLayout mMainLayout;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so every
	 * case below runs on that thread even when the static senders are called from elsewhere.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TIP: {
				long timeout = msg.getData().getLong("timeout");
				String text = msg.getData().getString("tip");
				// A timeout of 0 gives a long toast and any other value gives a short one.
				if (timeout == 0) {
					Toast.makeText(mInstance, text, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mInstance, text, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// The system-dialog code falls through to the dialog code, so both show the same
			// THRDialog.
			case HANDLER_SHOW_SYSTEM_DIALOG:
			case HANDLER_SHOWDIALOG: {
				long timeout = msg.getData().getLong("timeout");
				// A positive timeout arms startTimer, which hides the dialog after mDialogtimeout
				// ms unless a hide message arrives first.
				if (timeout > 0) {
					// 设定超时检测
					startTimer();
				}

				String text = msg.getData().getString("text");
				if (progressDialog == null) {
					progressDialog = THRDialog.createDialog(getInstance());
				}
				if (progressDialog != null) 
				{
					progressDialog.setMessage(text);
					progressDialog.show();
				}
				break;
			}
			case HANDLER_HIDEDIALOG: {
				stopTimer();
				if (progressDialog != null) 
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			}
			case HANDLER_SHOWTOAST: {
				String text = msg.getData().getString("text");
				Toast.makeText(mInstance, text, Toast.LENGTH_LONG).show();
				break;
			}
			case HANDLER_SHOWEDITBOX: {
				OGSDKUtils.writeUILog("[HANDLER_SHOWEDITBOX]", 1);
				// Inflates the edit box layout straight into mMainLayout and brings that layout to
				// the front so it sits above the game view.
				LayoutInflater.from(mInstance).inflate(R.layout.wseditbox, mMainLayout);
				mMainLayout.bringToFront();
				EditText edt = (EditText) MKActivity.this.findViewById(R.id.edit_text);
				edt.requestFocus();
				// Pressing an editor action such as Done passes the typed text to hideEditBox,
				// which removes the box and sends the text to the web view.
				edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (v != null && v.getText() != null) {
							hideEditBox(v.getText().toString());
						}
						return false;
					}
				});
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Forces the soft keyboard open for the focused field, since a view added at
				// runtime does not get it on its own.
				imm.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				break;
			}
			case HANDLER_HIDEEDITBOX: {
				OGSDKUtils.writeUILog("[HANDLER_HIDEEDITBOX]", 1);
				String text = msg.getData().getString("text");
				if (mMainLayout != null) {
					// getViewID finds the child index of the inflated edit box root inside
					// mMainLayout, and that child is removed by index.
					mMainLayout.removeViewAt(getViewID(R.id.rl_wseditbox));
				}
				// 转义后放入 JS 字符串字面量
				if (text != null) {
					// Backslashes are escaped first so the backslashes added by later replacements
					// are not doubled. For example, it's becomes it\'s and a newline becomes \n,
					// keeping the text inside the single-quoted JS string.
					text = text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
				}
				// Sends the text to setTextFromClient in the page of the current web view slot,
				// mWebViewID.
				MKActivity.getInstance().maWebView[mWebViewID].runJS("javascript:setTextFromClient('" + text + "')");
				break;
			}
			default:
				break;
			}

		}

	};

	public boolean mbWifiChange;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mInstance must be set before anything else here, because every static entry point
		// reaches the activity through it.
		mInstance=this;
		mMainLayout = new RelativeLayout(this);
		// mMainLayout is layered over the Cocos2d-x frame and holds overlays such as the edit box.
		mFrameLayout.addView(mMainLayout);
		// With ENABLE_SPLASH false, the SDK's splash screen is shown instead of the built-in
		// animated one, and closeSplash does nothing.
		if (ENABLE_SPLASH) {
			LayoutInflater inflater = this.getLayoutInflater();
			View view = inflater.inflate(R.layout.ws_splash2, null);
			animationIV = (ImageView) view.findViewById(R.id.animationIV);
			animationIV.setImageResource(R.drawable.ws_splash_ani);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();// 获取动画
			animationDrawable.start();
			mFrameLayout.addView(view);
		} else {
			ElrevanSDK.getInstance().splashScreenShow(this, new ElreVanCallBack() {
				@Override
				public void onFinshed(ElreVanResult message) {
				}
			});
	     }
		initAudioVolume();
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
		PushAgent pushAgent = PushAgent.getInstance(getApplicationContext());
		pushAgent.onAppStart();//开启推送
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
		PowerManager.ON_AFTER_RELEASE, "Elrevan");
		// Without reference counting, one release in onPause drops the lock however many times
		// onCreate and onResume acquired it.
		mWakeLock.setReferenceCounted(false);
		try
		{
			mWakeLock.acquire();
		}
		catch(SecurityException se)
		{}
		if(DEBUG)
		{
			OGLogger.getInstance().initLogger(this,mFrameLayout,DEBUG);
		}
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static MKActivity getInstance() {
		return mInstance;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ElrevanSDK.onConfigurationChanged(this, newConfig);

	}

	@Override
	protected void onStart() {
		super.onStart();
		ElrevanSDK.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// The wake lock keeps the screen bright only while the activity is in the foreground. It
		// is released again in onPause.
		mWakeLock.acquire();
		ElrevanSDK.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		mWakeLock.release();
		ElrevanSDK.onPause(this);
	}
	
	@Override
	protected void onStop() {
		MobclickAgent.onKillProcess(this);
		super.onStop();
		ElrevanSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		clearWebviewCache();
		super.onDestroy();
		ElrevanSDK.onDestroy(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ElrevanSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && maWebView != null && maWebView.length > mWebViewID && maWebView[mWebViewID] != null && maWebView[mWebViewID].canGobackTowebView()) {
			maWebView[mWebViewID].gobackTowebView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		ElrevanSDK.onActivityResult(this, requestCode, resultCode, data);
		// When this request code returns, the file at mFilePath is installed.
		if(requestCode == 20191011)
		{
			OGSDKUtils.installGame(mFilePath);
		}
	}

	/**
	 * Sets the game's effect and music volume to the music stream's fraction of its maximum. For
	 * example, current 9 of max 15 gives 0.6, and a max of 0 leaves 0.
	 */
	private void initAudioVolume() {
		try {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			float percentage = 0f;
			if (max != 0) {
				percentage = ((float) current) / ((float) max);
			}
			Cocos2dxHelper.setEffectsVolume(percentage);
			Cocos2dxHelper.setBackgroundMusicVolume(percentage);
		} catch (Exception e) {
			Log.e("Exception", "initAudioVolume error = " + e);
		}
	}

	/**
	 * Only posts a message. The inflating and keyboard work runs in mHandler's HANDLER_SHOWEDITBOX
	 * case.
	 */
	public void showEditBox() {
		Message msg = new Message();
		msg.what = HANDLER_SHOWEDITBOX;
		if (MKActivity.getInstance().mHandler != null)
			MKActivity.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * Static so the editor listener can call it. The text travels in the message Bundle to the
	 * HANDLER_HIDEEDITBOX case.
	 */
	public static void hideEditBox(String text) {
		Message msg = new Message();
		msg.what = HANDLER_HIDEEDITBOX;
		if (MKActivity.getInstance().mHandler != null) {
			msg.getData().putString("text", text);
			MKActivity.getInstance().mHandler.sendMessage(msg);
		}
	}

	/**
	 * 启动超时检测定时器
	 */
	private void startTimer() {
		// Cancelling any earlier timer means only one timeout is pending, and it measures from the
		// latest show.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		// 启动定时器
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				// Runs on the Timer thread, so it posts a hide message and does not touch the
				// dialog directly.
				hideSystemProgressDialog();
			}
		};
		if (timer != null) {
			timer.schedule(task, mDialogtimeout, 1);
		}
	}

	/**
	 * 停止超时定时器
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	/**
	 * timeout is in milliseconds. Progress_Toast shows a long toast, Progress_Dialog shows the
	 * dialog, and any other type takes the system-dialog path, which shares the dialog handling. A
	 * null message is replaced with the default text.
	 */
	public static void showSystemProgressDialog(String message, int type, int timeout) {
		if (message == null) {
			message = "请稍候...";
		}
		mDialogtimeout = timeout;
		if (type == Progress_Toast) {
			Message msg = new Message();
			msg.what = HANDLER_SHOWTOAST;
			msg.getData().putLong("timeout", mDialogtimeout);
			msg.getData().putString("text", message);
			if (MKActivity.getInstance().mHandler != null) {
				MKActivity.getInstance().mHandler.sendMessage(msg);
			}
		} else if (type == Progress_Dialog) {
			Message msg = new Message();
			msg.what = HANDLER_SHOWDIALOG;
			msg.getData().putString("text", message);
			msg.getData().putLong("timeout", mDialogtimeout);
			if (MKActivity.getInstance().mHandler != null) {
				MKActivity.getInstance().mHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = HANDLER_SHOW_SYSTEM_DIALOG;
			msg.getData().putString("text", message);
			msg.getData().putLong("timeout", mDialogtimeout);
			if (MKActivity.getInstance().mHandler != null) {
				MKActivity.getInstance().mHandler.sendMessage(msg);
			}

		}
	}

	public static void hideSystemProgressDialog() {
		Message msg = new Message();
		msg.what = HANDLER_HIDEDIALOG;
		if (MKActivity.getInstance().mHandler != null) {
			MKActivity.getInstance().mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Creates the slot array only if none exists, so a second call keeps the existing views. A
	 * count below 1 gives one slot, for example 0 gives an array of length 1.
	 */
	public static void initWebView(final int count)
	{
		
		mInstance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mInstance.maWebView == null)
				{
					if(count<1)
					{
						mInstance.maWebView = new MKWebView[1];
					}
					else
					{
						mInstance.maWebView = new MKWebView[count];
					}
				}
				
			}
		});
		
	}
	
	/**
	 * Changes only the index. It does not show, hide or check the slot.
	 */
	public static void setWebViewID(int id)
	{
		mWebViewID = id;
		Log.d(TAG, "[setWebViewID].id="+mWebViewID);
	}
	
	/**
	 * data is decoded as UTF-8, falling back to the platform charset. An id past the end is
	 * clamped to the last slot, so with 3 slots an id of 5 uses slot 2. Any view already in that
	 * slot is closed and replaced, and nothing happens while the array is null.
	 */
	public static void showWebView(final int checknet,final int x, final int y, final int width, final int height, final byte[] data,final int id) {
		OGSDKUtils.writeUILog("[showWebView](" + x + ", " + y + "), (" + width + ", " + height + ")", 1);
		Log.d(TAG, "[showWebView].id="+id+"/"+data);
		mInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String url = "";
				try {
					url = new String(data, "UTF-8");
				} catch (Exception e) {
					url = new String(data);
				}
				if(mInstance.maWebView != null)
				{
					int webViewId = id;
					if(webViewId>= mInstance.maWebView.length)
					{
						webViewId = mInstance.maWebView.length-1;
					}
					if (mInstance.maWebView[webViewId] != null) {
						mInstance.maWebView[webViewId].closeView();
						mInstance.maWebView[webViewId] = null;
					}
					mInstance.maWebView[webViewId] = new MKWebView(mInstance);
					mInstance.maWebView[webViewId].initView(mInstance.mFrameLayout, checknet, x, y, width, height, url);
					setWebViewID(webViewId);
					// Type 4 is neither Progress_Toast nor Progress_Dialog, so this shows the
					// system dialog with a 6000 ms timeout while the page loads.
					showSystemProgressDialog(null, 4, 6000);
					mInstance.maWebView[webViewId].setVisible(View.VISIBLE);
				}
			}
		});

	}
	
	/**
	 * Loads data as HTML content rather than a URL. It uses id directly as the slot index and
	 * makes that slot the current one.
	 */
	public static void showWebViewWithContent(final int checknet,final int x, final int y, final int width, final int height, final byte[] data,final int id) {
		mInstance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String html = "";
				try {
					html = new String(data, "UTF-8");
				} catch (Exception e) {
					html = new String(data);
				}
				if (mInstance.maWebView[id] != null) {
					mInstance.maWebView[id].closeView();
					mInstance.maWebView[id] = null;
				}
				mInstance.maWebView[id] = new MKWebView(mInstance);
				mInstance.maWebView[id].initViewWithContent(mInstance.mFrameLayout, checknet, x, y, width, height, html);
				setWebViewID(id);
			}
		});
		
	}

	/**
	 * Called from onDestroy before super.onDestroy to delete the web view's stored databases.
	 */
	private void clearWebviewCache() {
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
	}

	/**
	 * A negative id closes every slot, an id within range closes that one slot, and an id past the
	 * end is ignored.
	 */
	public static void hideWebView(final int id) {
		OGSDKUtils.writeUILog("[hideWebView]", 1);
		mInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mInstance.maWebView != null) {
					if(id<0)
					{
						for(int i=0;i<mInstance.maWebView.length;i++)
						{
							if (mInstance.maWebView[i] != null) {
								mInstance.maWebView[i].closeView();
								mInstance.maWebView[i] = null;
							}
						}
						// Hiding all drops the array, so initWebView must run again before
						// showWebView or refreshWebView does anything; a single id keeps the others.
						mInstance.maWebView = null;
					}
					else if(mInstance.maWebView.length>id)
					{
						if (mInstance.maWebView[id] != null) {
							mInstance.maWebView[id].closeView();
							mInstance.maWebView[id] = null;
						}
					}
				}
			}
		});
	}

	/**
	 * Uses the same id convention as hideWebView but reloads pages in place and keeps the array.
	 */
	public static void refreshWebView(final int id) {
		mInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mInstance.maWebView != null) {
					if(id<0)
					{
						for(int i=0;i<mInstance.maWebView.length;i++)
						{
							if(mInstance.maWebView[i] != null)
							{
								mInstance.maWebView[i].reloadView();
							}
						}
					}
					else if(mInstance.maWebView.length>id)
					{
						if(mInstance.maWebView[id] != null)
						{
							mInstance.maWebView[id].reloadView();
						}
					}
				}
			}
		});
	}

	/**
	 * The result passes through the static isCanGobackBoolean. If the UI check has not finished
	 * within the one-second wait, the value left by the previous call is returned.
	 */
	public static boolean canGobackWebView() {
		final CountDownLatch checked = new CountDownLatch(1);
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mInstance.maWebView == null || mInstance.maWebView.length<=mWebViewID || mInstance.maWebView[mWebViewID] == null) {
					isCanGobackBoolean = false;
				} else {
					isCanGobackBoolean = mInstance.maWebView[mWebViewID].canGobackTowebView();
				}
				checked.countDown();
			}
		});
		// A call from the game thread waits for the check on the UI thread. The wait is bounded so
		// that a UI thread waiting on the game thread (as when the GL surface is destroyed) cannot
		// lock both.
		try {
			checked.await(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return isCanGobackBoolean;
	}

	/**
	 * A negative id shows or hides all slots without changing mWebViewID. Showing a different id
	 * hides the current slot, shows the new one and makes it current. Hiding one id leaves
	 * mWebViewID unchanged.
	 */
	public static void setWebViewVisible(final boolean flag,final int id) {
		mInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG, "[setWebViewVisible]."+"flag="+flag+","+"id="+id+",mWebViewID="+mWebViewID);
				if (mInstance.maWebView != null) {
					if(id<0)
					{
						for(int i =0;i<mInstance.maWebView.length;i++)
						{
							if (mInstance.maWebView[i] != null) {
								if (flag) {
									mInstance.maWebView[i].setVisible(View.VISIBLE);
								} else {
									mInstance.maWebView[i].setVisible(View.GONE);
								}
							}
						}
					}
					else if(id<mInstance.maWebView.length)
					{
						if (flag) 
						{
							if(id != mWebViewID)
							{
								if(mInstance.maWebView[mWebViewID] != null)
								{
									Log.d(TAG, "[setWebViewVisible].set=false, id="+mWebViewID);
									mInstance.maWebView[mWebViewID].setVisible(View.GONE);
								}
								if(mInstance.maWebView[id]!=null)
								{
									Log.d(TAG, "[setWebViewVisible].set=true, id="+id);
									mInstance.maWebView[id].setVisible(View.VISIBLE);
								}
								MKActivity.setWebViewID(id);
							}
							else if(mInstance.maWebView[id] != null)
							{
								mInstance.maWebView[id].setVisible(View.VISIBLE);
							}
						}
						else if(mInstance.maWebView[id] != null)
						{
							mInstance.maWebView[id].setVisible(View.GONE);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Acts on the current slot only, and does nothing if that slot is empty or out of range.
	 */
	public static void gobackWebView()
	{
		mInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mInstance.maWebView != null && mInstance.maWebView.length>mWebViewID && mInstance.maWebView[mWebViewID] != null) {
					mInstance.maWebView[mWebViewID].gobackTowebView();
				}

			}
		});
	}

	/**
	 * Linear search of mMainLayout's children by view id. It returns the child index, or -1 when
	 * no child has that id.
	 */
	public static int getViewID(int whichID) {
		int result = -1;
		for (int i = 0; i < mInstance.mMainLayout.getChildCount(); i++) {
			if (whichID == (mInstance.mMainLayout.getChildAt(i).getId())) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes the first child of mFrameLayout whose id is splash_rl, and only when the built-in
	 * splash is enabled.
	 */
	public static void closeSplash() {
		Log.d(TAG, "[closeSplash]");
		if (mInstance.ENABLE_SPLASH) {
			mInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ViewGroup vg = mInstance.mFrameLayout;
					for (int i = 0; i < vg.getChildCount(); i++) {
						if (R.id.splash_rl == vg.getChildAt(i).getId()) {
							Log.d(TAG, "[closeSplash].remove");
							vg.removeViewAt(i);
							break;
						}
					}
				}
			});

		}
	}
}
