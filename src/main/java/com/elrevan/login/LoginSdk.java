/*
 * Connects the login, logout, exit and payment calls of the SDK base class to this module's
 * dialogs and to the anti-addiction timer. Each add*Listener method wraps the caller's callback
 * and stores the wrapper in a field inherited from BaseSdk; login(), logout(), exit() and pay()
 * then report through those fields, so the listeners must be added first. A successful login by a
 * real-named user whose isAdult is 0 starts the anti-addiction timer and clears
 * ThirdBaseInit.getBase().isAdult, and pay() reads that flag to choose its payment flow. Lifecycle
 * hooks start the timer in onStart and pause it on stop, destroy and exit.
 */
package com.elrevan.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.elrevan.Config;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.antiaddiction.AntiAddictionManager;
import com.elrevan.init.common.bean.ThirdInitBean;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.init.common.bean.WSThirdPayRequset;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.login.dialog.AutoLoginDialog;
import com.elrevan.login.dialog.BindPhoneDialog;
import com.elrevan.login.dialog.LoginMainDialog;
import com.elrevan.paysdk.dialog.PayDialog;
import com.elrevan.paysdk.manager.PayManager;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.tip.TipNet;
import com.elrevan.utils.WSSharedPreferencesHelper;

import java.util.List;
import java.util.Map;

/**
 * 实际的代码实现类
 *
 */

public class LoginSdk extends BaseSdk {
	// 抽象对应自己定义的各个方法，如果不需要重写的方法就不用覆盖
	static PayDialog payDialog = null;

	/**
	 * 注销回调
	 *
	 * @param elreVanCallBack
	 */
	@Override
	public void addLogoutListener(ElreVanCallBack elreVanCallBack) {
		// Wraps the caller's callback. The caller is always notified first, then AntiAddictionManager
		// gets onLoginStateChanged(false).
		ElreVanCallBack mElreVanCallBack = new ElreVanCallBack() {
			@Override
			public void onFinshed(ElreVanResult result) {
				elreVanCallBack.onFinshed(result);
				try {
					// The Class.forName lookup means an absent AntiAddictionManager ends in the catch
					// instead of at the direct call. The caller has already been notified by then.
					if (Class.forName("com.elrevan.antiaddiction.AntiAddictionManager") != null) {
						// Passing false tells the manager the user is logged out, after the
						// caller's own callback has already run.
						AntiAddictionManager.getInstance().onLoginStateChanged(
								false);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		};
		// Replaces any wrapper stored by an earlier call; logout() fires whatever is stored here.
		elreVanLogoutCallBack = mElreVanCallBack;
	}

	/**
	 * 登录回调
	 *
	 * @param elreVanCallBack
	 */
	@Override
	public void addLoginListener(ElreVanCallBack elreVanCallBack) {
		// The wrapper always notifies the caller first, so any failure while parsing the result
		// below cannot stop the game from hearing about the login.
		ElreVanCallBack mElreVanCallBack = new ElreVanCallBack() {
			@Override
			public void onFinshed(ElreVanResult result) {
				elreVanCallBack.onFinshed(result);
				try {
					// Success expects data with weuser_id and realName, where realName is a JSON
					// string. For example, realName {"isAdult":"0","isReal":"true"} starts the
					// timer and clears the adult flag. If isAdult is 1 or isReal is "false",
					// nothing is changed. A missing key throws, and the catch at the end swallows
					// it.
					if (result.code == 200) {// 登录成功
						// The tip request runs before realName is parsed, so if it throws, the
						// anti-addiction step is skipped.
						TipNet.getInstance().getTip(ElrevanSDK.mActivity,
								result.getData().get("weuser_id")
										.toString());
						String realName = result.getData().get("realName")
								.toString();
						Map realNameMap = WSJsonParser.getMapFromJson(realName);
						// A value that is not an integer throws NumberFormatException, which the
						// outer catch handles.
						int isAdult = Integer.valueOf(realNameMap
								.get("isAdult").toString());
						if (isAdult == 0) {
							if (realNameMap.get("isReal").toString()
									.equals("true")) {
								// 实名了未达到成年，防沉迷开始计时
								try {
									if (Class
											.forName("com.elrevan.antiaddiction.AntiAddictionManager") != null) {
										AntiAddictionManager.getInstance()
												.onLoginStateChanged(true);
									}
									// Cleared only for real-named users with isAdult 0, and only
									// after the AntiAddictionManager lookup succeeds. pay() uses this
									// flag to choose its flow.
									ThirdBaseInit.getBase().isAdult = false;
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// login() hands this wrapper to whichever dialog it shows.
		elreVanLoginCallBack = mElreVanCallBack;
	}

	/**
	 * 退出回调
	 *
	 * @param elreVanCallBack
	 */
	@Override
	public void addExitListener(ElreVanCallBack elreVanCallBack) {
		// Exit pauses the timer rather than resetting it, the same as onStop and onDestroy.
		ElreVanCallBack mElreVanCallBack = new ElreVanCallBack() {
			@Override
			public void onFinshed(ElreVanResult result) {
				elreVanCallBack.onFinshed(result);
				try {
					if (Class.forName("com.elrevan.antiaddiction.AntiAddictionManager") != null) {
						AntiAddictionManager.getInstance().pauseTimer();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		};
		elreVanExitCallBack = mElreVanCallBack;
	}

	/**
	 * Any exception while building or showing the dialog is only printed, and the callback is not
	 * invoked.
	 */
	public static void showBindDialog(Activity activity, String token,
			ElreVanCallBack elreVanCallBack) {
		try {
			BindPhoneDialog bindDialog = new BindPhoneDialog(activity, token,
					elreVanCallBack);
			bindDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录方法
	 *
	 * @param activity
	 */
	@Override
	public void login(Activity activity) {
		try {
			// 没有保存的token时显示登录框，否则显示自动登录框
			String token = WSSharedPreferencesHelper.getInstance(activity,
					Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.TOKEN, "");
			// A token saved under Config.TOKEN in the Config.OnlyLogin preferences leads to the
			// auto-login dialog; an empty or missing token leads to the full login dialog.
			if (TextUtils.isEmpty(token)) {
				LoginMainDialog loginMainDialog = new LoginMainDialog(activity);
				loginMainDialog.setLoginCallBack(elreVanLoginCallBack);
				loginMainDialog.show();
			} else {
				AutoLoginDialog autoLoginDialog = new AutoLoginDialog(activity);
				autoLoginDialog.setLoginCallBack(elreVanLoginCallBack);
				autoLoginDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pay(Activity activity,
			WSThirdPayRequset wsThirdPayRequset) {
		// Requests of this type get only the base class handling, with no product lookup.
		super.pay(activity, wsThirdPayRequset);
	}

	/**
	 * 支付接口
	 *
	 * @param activity
	 * @param wsThirdPayRequset
	 */
	@Override
	public void pay(Activity activity, WSPayBeanRequest wsThirdPayRequset) {
		// The base class handling runs first. After it, the product list the merchant cached as
		// JSON under "payProductList" is read; mode 0 is Context.MODE_PRIVATE.
		super.pay(activity, wsThirdPayRequset);
		try {
			String strData = WSSharedPreferencesHelper.getInstance(activity,
					"payProductList", 0).get("payProductList", "");
			if (!TextUtils.isEmpty(strData)) {
				boolean ishasData = false;
				List<Map<String, Object>> listData = WSJsonParser
						.getList(strData);
				// 找出当前支付产品是商户后台支持的产品
				if (!TextUtils.isEmpty(wsThirdPayRequset.getProductId())
						&& !listData.isEmpty()) {// 传递ProductId进入
					for (int i = 0; i < listData.size(); i++) {
						Map<String, Object> mapData = listData.get(i);
						// A matching key with a null value throws in toString(); the outer catch
						// stops the payment without any callback.
						if (mapData.containsKey("productid")
								&& wsThirdPayRequset.getProductId().equals(
										mapData.get("productid").toString())) {
							// 找到相应的商品跳转到商品支付
							if (ThirdBaseInit.getBase().isAdult) {
								// 成年用户
								payDialog = new PayDialog(activity, mapData);
							} else {
								// 未成年用户
								payDialog = new PayDialog(activity);
								PayManager.startPayWithProduct(activity, false, mapData,
										wsThirdPayRequset, payDialog,
										elreVanPayCallBack);
							}
							// For adults, only the dialog is built here; the callback and request
							// are attached at the else branch below.
							ishasData = true;
							break;
						}
					}
				} else if (!TextUtils.isEmpty(wsThirdPayRequset
						.getProductCode())
						&& !listData.isEmpty()) {// 传递ProductCode进入
					for (int i = 0; i < listData.size(); i++) {
						Map<String, Object> mapData = listData.get(i);
						// Same lookup as the productId branch, but keyed on product_code.
						if (mapData.containsKey("product_code")
								&& wsThirdPayRequset.getProductCode().equals(
										mapData.get("product_code")
												.toString())) {
							// 找到相应的商品跳转到商品支付
							if (ThirdBaseInit.getBase().isAdult) {
								// 成年用户
								payDialog = new PayDialog(activity, mapData);
							} else {
								// 未成年用户
								payDialog = new PayDialog(activity);
								PayManager.startPayWithProduct(activity, false, mapData,
										wsThirdPayRequset, payDialog,
										elreVanPayCallBack);
							}
							ishasData = true;
							break;
						}
					}
				}
				// Reached when neither id is given, the list is empty, or no entry matches. Adults
				// get PayManager.startPay, and minors get startPayWithProduct with a null product.
				if (!ishasData) {
					// 商户未找到对应的商品，跳转SDK自定义产品界面
					payDialog = new PayDialog(activity);
					if (ThirdBaseInit.getBase().isAdult) {
						// 成年用户
						PayManager.startPay(activity, false, wsThirdPayRequset,
								payDialog, elreVanPayCallBack);
					} else {
						// 未成年用户
						PayManager.startPayWithProduct(activity, false, null, wsThirdPayRequset,
								payDialog, elreVanPayCallBack);
					}
				} else {// 找到相应的商品，传入支付回调和支付请求
					// Runs for both adults and minors once a product has matched. For minors,
					// startPayWithProduct was already given the same callback and request.
					payDialog.setPayCallBack(elreVanPayCallBack);
					payDialog.setPayRequest(wsThirdPayRequset);
				}
			} else {
				// 商户后台配置的产品列表为空，调用SDK自定义产品页面
				payDialog = new PayDialog(activity);
				if (ThirdBaseInit.getBase().isAdult) {
					// 成年用户
					PayManager.startPay(activity, false, wsThirdPayRequset,
							payDialog, elreVanPayCallBack);
				} else {
					// 未成年用户
					PayManager.startPayWithProduct(activity, false, null, wsThirdPayRequset,
							payDialog, elreVanPayCallBack);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Activity mActivity, Configuration newConfig) {
		super.onConfigurationChanged(mActivity, newConfig);
		// payDialog is static and holds only the most recent dialog, so only that one is re-laid
		// out; it is null until pay() first builds one.
		if (payDialog != null) {
			payDialog.refreshLayout();
		}
	}

	/**
	 * 注销方法
	 *
	 * @param activity
	 */
	@Override
	public void logout(Activity activity) {
		// 手动调用时，直接生成注销成功后的消息，调用addLogoutListener回调返回消息
		try {
			// No server call is made; it relies on addLogoutListener having stored the wrapper,
			// and any exception is only printed.
			ElreVanResult result = new ElreVanResult();
			result.code = 200;
			result.msg = "注销成功";
			elreVanLogoutCallBack.onFinshed(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出方法
	 *
	 * @param activity
	 */
	@Override
	public void exit(Activity activity) {
		// 手动调用时，直接生成退出成功后的消息，调用addExitListener回调返回消息
		try {
			ElreVanResult result = new ElreVanResult();
			// Exit reports code 100, not the 200 that logout uses.
			result.code = 100;
			result.msg = "无界面退出成功";
			elreVanExitCallBack.onFinshed(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方初始化方法
	 *
	 * @param activity
	 */
	@Override
	public void onCreate(Activity activity) {
		// 声明支持防沉迷
		hasAntiAddiction = true;
	}

	/**
	 * 第三方提交角色数据
	 *
	 * @param activity
	 */
	@Override
	public void submitRoleData(Activity activity, ThirdInitBean thirdInitBean) {

	}

	/**
	 * 重写WesaiSDK中除oncreate外的各个生命周期方法
	 *
	 * @param mActivity
	 */
	@Override
	public void onStart(Activity mActivity) {
		// The timer is bound to the activity being started, so the most recent onStart decides
		// which activity it uses.
		super.onStart(mActivity);
		try {
			if (Class.forName("com.elrevan.antiaddiction.AntiAddictionManager") != null) {
				AntiAddictionManager.getInstance().setActivity(mActivity);
				AntiAddictionManager.getInstance().startTimer();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This override and the other empty ones do not call super, so BaseSdk's handling for these
	 * events is skipped.
	 */
	@Override
	public void onResume(Activity mActivity) {
	}

	@Override
	public void onPause(Activity mActivity) {
	}

	@Override
	public void onStop(Activity mActivity) {
		super.onStop(mActivity);
		try {
			if (Class.forName("com.elrevan.antiaddiction.AntiAddictionManager") != null) {
				// Pausing on stop pairs with startTimer in onStart, so time in the background is
				// not counted.
				AntiAddictionManager.getInstance().pauseTimer();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart(Activity mActivity) {
	}

	@Override
	public void onDestroy(Activity mActivity) {
		super.onDestroy(mActivity);
		try {
			if (Class.forName("com.elrevan.antiaddiction.AntiAddictionManager") != null) {
				AntiAddictionManager.getInstance().pauseTimer();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Activity mActivity, Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Only the base class handles activity results; this module adds nothing.
		super.onActivityResult(activity, requestCode, resultCode, data);


	}

	/**
	 * 游戏自定义防沉迷
	 *
	 * @param activity
	 */
	@Override
	public void antiAddiction(Activity activity, ElreVanCallBack callBack) {
		// Unlike the other calls, there is no lookup guard or catch here, so AntiAddictionManager must be
		// present.
		AntiAddictionManager.getInstance().setCallBack(callBack);
	}

}
