/*
 * Connects the game's native code to an Android SDK for login, payment, shop data, sharing,
 * red-packet and subscription requests, ads, permissions, launcher icon switching, and installing
 * or launching other apps. Public static entry points usually post their work to the UI thread of
 * the single MKActivity instance. Results go back through static native callbacks, mostly as a
 * result code plus a message or JSON string. init must run first: it registers the listeners that
 * route SDK-driven login, logout, exit and payment results, and it starts the anti-addiction
 * check. Every login path ends in onLogin, which stores the returned token in mToken for later
 * photo uploads and ID binding.
 */
package com.og.ogkit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.head.ElreVanSdkUtil;
import com.mk.common.MKActivity;
import com.mk.common.THRUtilities;
import com.og.base.log.OGLogger;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.ElrevanUtils;
import com.elrevan.init.common.bean.WSPayBeanRequest;
import com.elrevan.init.common.bean.WSResultUser;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.share.ShareDestination;
import com.elrevan.share.ShareEntry;
import com.elrevan.share.ShareListener;
import com.elrevan.share.ShareType;
import com.elrevan.subscriptio.WachatRedPacket;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.utils.ResultCode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class OGSDKUtils {
	/**
	 * Starts empty and is only assigned in onLogin, when the login JSON has a "token" key.
	 * uploadPhoto reads it, and so does beautyIDbind when bindType is not 0.
	 */
	private static String mToken="";//本地存储，用于上传照片使用
	/**
	 * These values select a branch in loginElrevan, which maps them to the member level string
	 * sent in the request: code gives "1", guest "3", WeChat "4" and QQ "6". Auto login uses a
	 * separate SDK call and sets no level.
	 */
	private static final int LOGIN_TYPE_CODE = 1;
	private static final int LOGIN_TYPE_QQ	  = 2;
	private static final int LOGIN_TYPE_GUEST = 3;
	private static final int LOGIN_TYPE_WEIXIN= 4;
	private static final int LOGIN_TYPE_AUTO= 5;

	/**
	 * These values arrive as weChatShare's type argument and are mapped to the SDK's ShareType
	 * there. The partner and friend-table kinds both become a webpage share and differ only in the
	 * link that is built.
	 */
	private static final int SHARE_WEBPAGE     = 0;
	private static final int SHARE_IMGAGE      = 1;
	private static final int SHARE_TEXT        = 2;
	private static final int SHARE_MUSIC       = 3;
	private static final int SHARE_VIDEO       = 4;
	private static final int SHARE_WEBPAGE_PARTNER       = 5;//微信分享地址专门给分销员使用
	private static final int SHARE_WEBPAGE_FRIENDTABLE       = 6;//微信分享地址专门给好友局使用

	public static void init(Activity activity){
		// Every SDK call in this class uses MKActivity.getInstance(), so that instance must exist
		// before init runs.
		ElrevanSDK.onCreate(MKActivity.getInstance());
		// This listener receives login results that are not requested through loginElrevan, such
		// as those from the channel login UI. It routes them into the same onLogin handling.
		ElrevanSDK.getInstance().addLoginListener(new ElreVanCallBack() {
			public void onFinshed(ElreVanResult result) {
				onLogin(result);
			}
		});
		ElrevanSDK.getInstance().addLogoutListener(new ElreVanCallBack() {
			public void onFinshed(ElreVanResult result) {
				Log.d("[LogoutListener]","code=" + result.code);
				// A logout started through logout() reports here, and the native side gets the
				// SDK's code and message unchanged.
				onLogoutCallback(result.code,result.msg);
			}
		});
		ElrevanSDK.getInstance().addExitListener(new ElreVanCallBack() {
			public void onFinshed(ElreVanResult result) {
				Log.d("[ExitListener]","code=" + result.code);
				//200直接退出游戏，100交给游戏弹框确认
				if (result.code==ResultCode.SUCCESS.getCode()) {
					// The activity is finished and then the process is killed, so the game ends
					// outright and nothing is left running in the background.
					MKActivity.getInstance().finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}else if(result.code==100){
					onExitQuery(result.code);
				}
			}
		});
		ElrevanSDK.getInstance().addPayListener(new ElreVanCallBack() {
			public void onFinshed(ElreVanResult result) {
				Log.d("[recharge].onFinshed",result.msg);
				// A purchase started by recharge() does not return its result to that call; the
				// result arrives only through this listener.
				onRechargeCallback(result.code,result.msg);
			}
		});
		// The anti-addiction check result decides whether play continues. On success,
		// onAntiAddictionOfflineCallback(0) is posted to the UI thread. The AntiAddictionNoDo code
		// ends the process the same way as the exit listener, and the other listed codes take no
		// action.
		ElrevanSDK.getInstance().elreVanAntiAddiction(MKActivity.getInstance(), new ElreVanCallBack() {
			@Override
			public void onFinshed(ElreVanResult elreVanResult) {
				if (elreVanResult.isOk()) {
					MKActivity.getInstance().runOnUiThread(new Runnable() {
						// 认证成功，可以继续游戏
						@Override
						public void run() {
							onAntiAddictionOfflineCallback(0);
						}
					});
				} else {
					if (elreVanResult.code == ResultCode.AntiAddictionNoDo.getCode()) {
						// 认证失败，不可以继续游戏
						MKActivity.getInstance().finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					} else if (elreVanResult.code == ResultCode.AntiAddictionTime.getCode()) {
						// 游戏时间到了
					} else if (elreVanResult.code == ResultCode.AntiAddictionNoTime.getCode()) {
						// 实名认证成功，您不需要防溺水服务 消息

					} else if (elreVanResult.code == ResultCode.NoHasAntiAddiction.getCode()) {
						// 没有开启实名认证
					}
				}
			}
		});
	}

	//在线参数赋值
	public static void initOnLineParam(String key,String value){
		// Posted to the UI thread, this call only writes the key and value to the Android log.
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				Log.d("OnLineParam", "initOnLineParam = "+key+" : "+value);
			}
		});
	}

	//获取在线参数返回
	public static void getOnLineParam(String key){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	/**
	 * 直接进入游戏
	 */
	public static void loginGuest()
	{
		// A guest login needs no credentials, so both request fields are passed as empty strings.
		loginElrevan(LOGIN_TYPE_GUEST,"","");
	}

	/**
	 * 渠道登录
	 */
	public static void loginChannel()
	{
		writeUILog("[sdk登录].渠道登陆",2);
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// The SDK shows its own login screen here. The result comes back through the login
				// listener registered in init, not through a callback passed in this call.
				ElrevanSDK.getInstance().elreVanLoginShow(MKActivity.getInstance());
			}
		});
	}

	/**
	 * 自动登录
	 */
	public static void autoLogin(String token)
	{
		// For auto login, the token travels in loginElrevan's num slot and the code slot stays
		// empty.
		loginElrevan(LOGIN_TYPE_AUTO,token,"");
	}
	/**
	 * 验证码登录
	 */
	public static void loginByMobile(String num,String code)
	{
		// The code usually comes from an earlier getIDCode call for the same number, whose result
		// was reported through onIdentifyCallback.
		loginElrevan(LOGIN_TYPE_CODE,num,code);
	}

	/**
	 * 微信登录
	 */
	public static void loginWeChat()
	{
		loginElrevan(LOGIN_TYPE_WEIXIN,"","");
	}

	/**
	 * QQ登录
	 */
	public static void loginQQ()
	{
		loginElrevan(LOGIN_TYPE_QQ,"","");
	}

	/**
	 * 按登录类型调用sdk登录
	 */
	private static void loginElrevan(final int type,final String num,final String code){
		// All request-based logins, and auto login, report back through onLogin. As a result, the
		// native side gets the same JSON shape whichever type was used.
		writeUILog("[sdk登录].type="+type,2);
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// sendLoginRequest is set only for the four request-based login types. Auto login takes
				// its own SDK call with num as the token and leaves it false, so elreVanLogin is not
				// also sent. Any other type does nothing.
				boolean sendLoginRequest = false;
				Log.d("[loginElrevan]", "type = " + type);
				ElrevanLoginRequest elrevanLoginRequest = new ElrevanLoginRequest();
				if (type == LOGIN_TYPE_CODE) {
					sendLoginRequest = true;
					elrevanLoginRequest.setMember_level("1");
					elrevanLoginRequest.setMobile(num);
					elrevanLoginRequest.setValidationCode(code);
				} else if (type == LOGIN_TYPE_GUEST) {// 游客登录
					sendLoginRequest = true;
					elrevanLoginRequest.setMember_level("3");
				} else if (type == LOGIN_TYPE_QQ) {// QQ登录
					sendLoginRequest = true;
					elrevanLoginRequest.setMember_level("6");
				} else if (type==LOGIN_TYPE_WEIXIN){
					sendLoginRequest = true;
					elrevanLoginRequest.setMember_level("4");
				}else if (type==LOGIN_TYPE_AUTO){
					// The true flag and the token are passed straight to the SDK. The result goes
					// through onLogin, which may replace mToken with a newer token.
					ElrevanSDK.getInstance().elreVanAutoLogin(MKActivity.getInstance(), true, num, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult result) {
							onLogin(result);
						}
					});
				}
				if (sendLoginRequest) {
					ElrevanSDK.getInstance().elreVanLogin(MKActivity.getInstance(), true, elrevanLoginRequest, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult result) {
							onLogin(result);
						}
					});
				}
			}
		});
	}

	/**
	 * 退出登录
	 */
	public static void logout(){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// The SDK shows its logout UI, and the outcome arrives through the logout listener
				// from init as onLogoutCallback.
				ElrevanSDK.getInstance().elreVanLogoutShow(MKActivity.getInstance());
			}
		});
	}

	/**
	 * 退出游戏。
	 */
	public static void exitgame(){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// The SDK's answer arrives through the exit listener from init. Success kills the
				// process, and code 100 asks the native side to confirm.
				ElrevanSDK.getInstance().elreVanExit(MKActivity.getInstance());
			}
		});
	}


	/**
	 * 注册获取验证码。
	 */
	public static void getIDCode(final String phoneNum){
		writeUILog("[获取短信验证码]"+phoneNum,2);
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// Only the mobile field is set. The SDK's result code and message are forwarded to
				// onIdentifyCallback without being changed.
				ElrevanLoginRequest elrevanLoginRequest = new ElrevanLoginRequest();
				elrevanLoginRequest.setMobile(phoneNum);
				Log.d("[getIDCode]", "phoneNum = " + phoneNum);
				ElrevanSDK.getInstance().elreVanGetCode(MKActivity.getInstance(), true, elrevanLoginRequest, new ElreVanCallBack() {
					@Override
					public void onFinshed(ElreVanResult elreVanResult) {
						writeUILog("[获取短信验证码].ret="+elreVanResult.toString()+"code="+elreVanResult.code,2);
						Log.d("[getIDCode].onFinshed", "elreVanResult = " + elreVanResult.toString());
						onIdentifyCallback(elreVanResult.code,elreVanResult.msg);
					}
				});
			}
		});
	}

	/**
	 * 请求商店列表数据
	 */
	public static void getShopData(final String uid){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				writeUILog("[sdk获取商城数据] uid="+uid,2);
				Log.d("[shopList]", "[sdk获取商城数据] uid="+uid);
				// The uid is registered as a push alias of type "wsddz" before the product list is
				// fetched. The alias result is received but not acted on.
				PushAgent.getInstance(MKActivity.getInstance()).addAlias(uid,"wsddz", new UTrack.ICallBack(){
					@Override
					public void onMessage(boolean isSuccess, String message) {
					}
				});
				ElrevanSDK.getInstance().elreVanGetProductList(MKActivity.getInstance(), uid, true, new ElreVanCallBack() {
					@Override
					public void onFinshed(ElreVanResult elreVanResult) {
						writeUILog("[sdk获取商城数据].返回="+elreVanResult.toString()+"code="+elreVanResult.code,2);
						Log.d("[shopList]", "elreVanResult = " + elreVanResult.toString());
						try {
							// The SDK's data map is turned into JSON before the callback. If that
							// conversion throws, the exception is caught and onGetShopDataCallback
							// is not called for this request.
							onGetShopDataCallback(elreVanResult.code,WSJsonParser.getJsonFromMap(elreVanResult.data));
						} catch (Exception e) {
						}
					}
				});
			}
		});
	}

	/**
	 * payType 充值渠道，具体参考项目渠道
	 * productId 商品ID。在调用完getShopData后，可以拿回商品列表。里面包含商店ID。 这个ID是唯一标识这个商品的ID。 充值时需要填进去
	 * extendData为透传字段，由客户自定义，会在充值回调的时候，原文带回去
	 * uid 避免不同账户同时在线，导致充值覆盖到对方账号的问题，客户端根据自己明确的当前uid传值进来
	 */
	public static void recharge(final int payType, final String productId, final String extendData, final String uid){
		Log.d("[recharge]", "payType = "+payType+"/productId="+productId+"/extendData="+extendData+"/uid="+uid);
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				//充值
				WSPayBeanRequest wsPayBeanRequest = new WSPayBeanRequest();
				wsPayBeanRequest.setProductId(productId);
				wsPayBeanRequest.setPayMentType(payType);
				wsPayBeanRequest.setUserID(uid);
				wsPayBeanRequest.setPassback(extendData);
				writeUILog("[recharge].payType = "+payType+"/productId="+productId+"/extendData="+extendData+"/uid="+uid,2);
				ElrevanSDK.getInstance().elreVanPayShow(MKActivity.getInstance(), wsPayBeanRequest);
			}
		});
	}

	// 显示一个设置账户的对话框,把账户信息显示出来
	// 主要是用来显示与这个账户相关联的一些服务，如绑定手机，修改密码等等
	public static void showAccountDialog(final int id){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				//没有这个接口
			}
		});
	}

	// 获取充值记录
	public static void getRechargeRecord(final int id, final String uid){
		MKActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				try {
					// The tracker result is delivered as JSON only, without its code. An exception
					// while starting the request ends the runnable without any callback.
					ElrevanSDK.getInstance().elreVanGetTracker(MKActivity.getInstance(), uid, true, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult elreVanResult) {
							onGetRechargeRecordCallback(WSJsonParser.getJsonFromMap(elreVanResult.data));
						}
					});
				} catch (Exception e){
					return;
				}
			}
		});
	}

	// 修改用户昵称
	public static void modifyName(final String nickName, final int id){
		MKActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				// 没有这个接口
			}
		});
	}

	//显示一个对话框,直接和账号相关的一些操作，可以传过来一个ID，来标识一下当前的操作
	public static void onAccountDialogResult(int requestCode,final int resultCode,Intent intent){
		// The intent must not be null, because its "result" extra is read before anything is
		// queued. The work is queued on the Cocos GL thread rather than the UI thread. Result
		// codes 200, 100 and 300 all report code 0 with the same string, and any other resultCode
		// reports nothing.
		final String result = intent.getStringExtra("result");
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				if(resultCode == 200)
				{
					onLoginCallback(0,result);
				}else if(resultCode == 100) {
					onLoginCallback(0,result);
				}
				else if(resultCode==300) {
					onLoginCallback(0,result);
				}
			}
		});
	}

	//上传照片
	//参数是否本地拍照
	public static void uploadPhoto(boolean bLocal) {
		writeUILog("[照片上传].本地="+bLocal,2);
		// CROP_FROM_PICK selects local capture and PICK_FROM_CAMERA the plugin. mToken is passed as is, so before
		// any login the upload is made with an empty token.
		int requestCode = 0;
		if(bLocal){
			//本地咔嚓咔嚓
			requestCode = BaseSdk.CROP_FROM_PICK;
		}else {
			//插件咔嚓咔嚓
			requestCode = BaseSdk.PICK_FROM_CAMERA;
		}
		// The result is delivered on the SDK's callback. The requestCode chosen above tells the
		// SDK where the image comes from.
		ElreVanSdkUtil.pickImage(MKActivity.getInstance(), requestCode, mToken, new ElreVanCallBack() {
			@Override
			public void onFinshed(ElreVanResult result) {
				writeUILog("[照片上传].结果="+result.code,2);
				// The result data is mapped to a WSResultUser bean and serialized back to JSON.
				// The native side therefore gets that user JSON in onUploadImg's second argument.
				WSResultUser wsResultUser = (WSResultUser) WSJsonParser.getBeanFromMap(result.data,WSResultUser.class);
				String msg = WSJsonParser.bean2Json(wsResultUser);
				onUploadImg(result.code,msg);
			}
		});
	}

	//上传照片结果
	private static native void onUploadImg(int code,String imgPath);

	//取得服务器的信息
	public static void getServerInfo(){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				//旧的接口
			}
		});
	}

	private static native void onGetServerInfoCallback(String uuid);

	//获取sdk版本
	public static String getVersion(){
		// This call runs synchronously on the caller's thread and returns the SDK's version string
		// directly.
		return ElrevanSDK.getVersion();
	}

	// 绑定手机号
	public static void bindPhone(final String phoneNum, final String smsCode, String token){
		writeUILog("[绑定手机]",2);
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// The token here is the caller's argument, not mToken. Only the result code
				// reaches onBindPhone; the message is written to the log.
				ElrevanLoginRequest request = new ElrevanLoginRequest();
				request.setMobile(phoneNum);
				request.setValidationCode(smsCode);
				request.setToken(token);
				ElrevanSDK.getInstance().elreVanBindPhone(MKActivity.getInstance(), true, request, new ElreVanCallBack() {
					@Override
					public void onFinshed(ElreVanResult result) {
						writeUILog("[绑定手机].结果="+result.toString(),2);
						onBindPhone(result.code);
					}
				});
			}
		});
	}

	private static native void onBindPhone(int code);
	// 从服务器中随机一个昵称
	public static void randomNickName(final String status){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				//该接口无用，直接丢弃
			}
		});
	}

	private static native void onGetNicknamesCallback(String json);

	// 提交用户信息
	// serverType 服务器的类型
	// nickName   用户的昵称
	// userAge    用户年龄
	// sex        性别
	public static void modifyUserInfo(final int serverType,final String nickName,
			final int userAge,final int sex){
		Log.d("SDK","serverType = "+serverType+" nickName = "+nickName+" age = "+userAge+" sex = "+sex);
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	private static native void onModifyUserInfoCallback(String rnickName,String str,int uAge,int sex);

	//获取用户信息 暂时为空
	public static void getUserInfo(final int serverType){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				//暂时留空
			}
		});
	}

	private static native void onGetUserInfoCallback(String json);
	// 复制一行字符串到剪贴板
	public static void copyStrToClipboard(final String strCopy,final String showMessage){
		MKActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				// The text is stored as a plain-text clip with a null label. The toast shows
				// showMessage once the clip has been set.
				ClipboardManager clipboard = (ClipboardManager) MKActivity
						.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, strCopy));
				if (clipboard.hasPrimaryClip()) {
					clipboard.getPrimaryClip().getItemAt(0).getText();
				}
				Toast.makeText(MKActivity.getInstance(), showMessage,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 微信分享
	 *
	 * @param title
	 *            分享标题，必填
	 * @param content
	 *            分享内容，必填
	 * @param imagePath
	 *            图片路径，必填
	 * @param sceneType
	 *            场景类型，2为朋友圈，其它为微信聊天 必填
	 * @param code
	 *            分销码，选填。
	 * @param parm
	 *            附加参数，选填。
	 * @param width 预览图的宽度
	 * @param height 预览图的高度
	 * @param type 分享类别
	 */
	public static void weChatShare(final String title, final String content,
			final String imagePath, final int sceneType,
			final String code, final String parm,
			final int width,final int height,final int type) {
		// Every argument is logged first. Code must not be null, because it is trimmed when the
		// link is built below.
		writeUILog("[weChatShare]title="+title+"/content="+content+"/url="+imagePath+"/sceneType="+sceneType+"/parm="+parm+"/type="+type,2);
		MKActivity.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				ShareEntry entry = null;
				// getBitmap returns null when the path is missing or unreadable. In that case no
				// scaling happens and the entry is sent without a bitmap.
				Bitmap _bitmap = getBitmap(imagePath);
				/**
				 * share weburl & bitmap
				 */
				if (_bitmap != null) {
					// Image shares are scaled to 1138x640 when width is 0, whatever height is;
					// otherwise they use the given width and height. Webpage and partner shares
					// become 300x300 thumbnails, and other types keep the decoded size. For
					// example, type 1 with width 0 gives 1138x640.
					if(type == SHARE_IMGAGE ){
						//预览图可以稍微大一点
						if(width == 0) {
							_bitmap = Bitmap.createScaledBitmap(_bitmap, 1138, 640, true);
						}else{
							_bitmap = Bitmap.createScaledBitmap(_bitmap, width, height, true);
						}
					}else if(type == SHARE_WEBPAGE || type == SHARE_WEBPAGE_PARTNER){
						_bitmap = Bitmap.createScaledBitmap(_bitmap, 300, 300, true);
					}
				}
				// Any type not covered by the switch falls back to a text share.
				ShareType shareType = ShareType.SHARE_TEXT;
				switch (type){
					case SHARE_WEBPAGE:shareType = ShareType.SHARE_WEBPAGE;break;
					case SHARE_IMGAGE:shareType = ShareType.SHARE_IMGAGE;break;
					case SHARE_TEXT:shareType = ShareType.SHARE_TEXT;break;
					case SHARE_MUSIC:shareType = ShareType.SHARE_MUSIC;break;
					case SHARE_VIDEO:shareType = ShareType.SHARE_VIDEO;break;
					case SHARE_WEBPAGE_PARTNER:shareType = ShareType.SHARE_WEBPAGE;break;
					case SHARE_WEBPAGE_FRIENDTABLE:shareType = ShareType.SHARE_WEBPAGE;break;
				}
				entry = new ShareEntry(MKActivity.getInstance(),shareType);
				if (_bitmap != null) {
					entry.setBitmap(_bitmap);
				}
				entry.setContent(content);

				entry.setTitle(title);
				// The partner type uses the partner page, which is the test page when
				// MKActivity.DEBUG is set. Every other type uses the general page. A non-blank
				// code adds a code parameter before the channel id. For example, type 5 with code
				// "A1" outside debug gives the partner page with code=A1 and the channel id.
				if(code.trim().isEmpty()){//如果code为空表示不走分销，就除了分享出去的内容，其它都一样
					if(type == SHARE_WEBPAGE_PARTNER){
						if(MKActivity.DEBUG){
							entry.setShareWebUrl("http://download.game.example/web/ddz/partner/indexTest.html?channel="+THRUtilities.getChannelID());//游戏wap网页地址,可根据这个参数进行拼接
						}
						else{
							entry.setShareWebUrl("http://download.game.example/web/ddz/partner/index.html?channel="+THRUtilities.getChannelID());//游戏wap网页地址,可根据这个参数进行拼接
						}
					}else {
						entry.setShareWebUrl("http://download.game.example/web/ddz/ddz.html?channel=" + THRUtilities.getChannelID());//游戏wap网页地址,可根据这个参数进行拼接
					}
				}
				else
				{
					if(type == SHARE_WEBPAGE_PARTNER){
						if(MKActivity.DEBUG){
							entry.setShareWebUrl("http://download.game.example/web/ddz/partner/indexTest.html?code="+code+ "&channel="+THRUtilities.getChannelID());//游戏wap网页地址,可根据这个参数进行拼接
						}
						else{
							entry.setShareWebUrl("http://download.game.example/web/ddz/partner/index.html?code="+code+ "&channel="+THRUtilities.getChannelID());//游戏wap网页地址,可根据这个参数进行拼接
						}
					}else {
						entry.setShareWebUrl("http://download.game.example/web/ddz/ddz.html?code=" + code + "&channel=" + THRUtilities.getChannelID());//游戏wap网页地址,可根据这个参数进行拼接
					}
				}

				//根据分享渠道设置连接地址
				if(type == SHARE_WEBPAGE_FRIENDTABLE){
					entry.setShareWebUrl("https://web.game.example/web/ddz/ddz_f.html?tableid="+parm);//游戏wap网页地址,可根据这个参数进行拼接
				}

				ShareDestination shareDestination = ShareDestination.SHARE_DEST_WEIXIN;
				// Only sceneType 2 posts to the friend group; every other value, including 0,
				// shares to a chat.
				if(sceneType == 2){
					shareDestination = ShareDestination.SHARE_DEST_FRIEND_GROUP;//微信朋友圈
				}
				ElrevanSDK.getInstance().elreVanShare(MKActivity.getInstance(), shareDestination, entry, new ShareListener() {
					@Override
					public void onStartShare(Activity activity, ShareEntry entry) {
						writeUILog("[weChatShare].onStartShare",2);
					}
					@Override
					public void onShareSuccess(ShareEntry entry) {
						writeUILog("[weChatShare].onShareSuccess",2);
						// Success is reported with the SDK's success code, and a failure passes
						// the SDK's own errorCode through unchanged.
						onWeChatShareCallback(ResultCode.SUCCESS.getCode());
					}
					@Override
					public void onShareFail(int errorCode, String msg, ShareEntry entry) {
						writeUILog("[weChatShare].onShareFail."+errorCode,2);
						onWeChatShareCallback(errorCode);
					}
				});
			}
		});
	}

	//设置客服电话
	public static void setServiceTel(String serviceTel){
		writeUILog("[setServiceTel].phoneNum="+serviceTel,2);
		// Unlike most entry points, this call is not posted to the UI thread; it runs on the
		// caller's thread.
		ElrevanSDK.getInstance().setConfigure(MKActivity.getInstance(), serviceTel);
	}

	//写SDK以及游戏日志
	public static void writeUILog(String strLog,int iLevel){
		// A new SimpleDateFormat is created on every call, so callers on different threads never
		// share one formatter. The time is added with milliseconds and a zone offset.
		Date date=new Date();
		String strFormat="yyyy-MM-dd HH:mm:ss.SSSZ";
		SimpleDateFormat dateFormat=new SimpleDateFormat(strFormat);
		String strScratchTime=dateFormat.format(date);
		String strLogOut=strLog + " (" + strScratchTime + ")" + "\n";
		// Levels 1 to 6 each have their own writer. Any other level, such as 0 or 9, falls through
		// to level 1.
		switch(iLevel){
			case 1:
				OGLogger.writeLog1(strLogOut,false);
				break;
			case 2:
				OGLogger.writeLog2(strLogOut,false);
				break;
			case 3:
				OGLogger.writeLog3(strLogOut,false);
				break;
			case 4:
				OGLogger.writeLog4(strLogOut,false);
				break;
			case 5:
				OGLogger.writeLog5(strLogOut,false);
				break;
			case 6:
				OGLogger.writeLog6(strLogOut,false);
				break;
			default:
				OGLogger.writeLog1(strLogOut,false);
				break;
		}
	}


	/**
	 * 获取在线参数
	 */
	public static void getWSSDKOnlineParma(){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The red-packet configuration result is forwarded as the SDK code plus the
					// data map serialized to JSON. An exception while starting the request is
					// swallowed and no callback is made.
					WachatRedPacket.getRedConfig(MKActivity.getInstance(), true, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult elreVanResult) {
							String json = WSJsonParser.getJsonFromMap(elreVanResult.data);
							writeUILog("[getRedConfig].code="+ elreVanResult.code + " json="+ json,2);

							onGetWSSDKOnlineParmaCallback(elreVanResult.code, json);
						}
					});
				} catch (Exception e){

				}
			}
		});
	}
	/**
	 * 跳转到第三方app
	 *
	 * @param v 要跳转的app，默认解析都定为微信
	 */
	public static void jumpToThirdApp(final int v){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The app is opened through WachatRedPacket.intentWechat. No callback reports
					// whether that worked.
					WachatRedPacket.intentWechat(MKActivity.getInstance());
				} catch (Exception e){

				}
			}
		});
	}
	/**
	 * 判断是否绑定
	 *
	 * @param uid 用户id
	 */
	public static void getHasBindWX(final String uid){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The code and JSON answer to this uid's binding check go to
					// onGetHasBindWXCallback. A failure to start the request is swallowed.
					WachatRedPacket.isSendRedPacket(MKActivity.getInstance(),uid,true, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult elreVanResult) {
							String json = WSJsonParser.getJsonFromMap(elreVanResult.data);
							writeUILog("[isSendRedPacket].code="+ elreVanResult.code + " json="+ json,2);

							onGetHasBindWXCallback(elreVanResult.code, json);
						}
					});
				} catch (Exception e){

				}
			}
		});
	}

	/**
	 * 兑换记录
	 *
	 * @param uid 用户id
	 * @param recodetype 兑换类型
	 */
	public static void getWXExchangeRecord(final String uid,final int recodetype){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Both uid and recodetype are passed to the SDK, and the resulting list
					// arrives as JSON in onGetWXExchangeRecordCallback.
					WachatRedPacket.getRedPacketList(MKActivity.getInstance(),uid,recodetype,true, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult elreVanResult) {
							String json = WSJsonParser.getJsonFromMap(elreVanResult.data);
							writeUILog("[getRedPacketList].code="+ elreVanResult.code + " json="+ json,2);

							onGetWXExchangeRecordCallback(elreVanResult.code,json);
						}
					});
				} catch (Exception e){

				}
			}
		});
	}

	/**
	 * 订阅并发送消息
	 *
	 * @param appid      微信appid
	 * @param templateid 订阅模板ID
	 * @param uid        用户ID
	 * @param extend1    第一直扩展字段
	 * @param extend2    第二个扩展字段
	 */
	public static void sendWXSubscribeMsg(String appid,final String templateid,final String uid,String extend1,String extend2){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Only the activity, uid and templateid reach the SDK call. The result goes to
					// onGetWXSubscribeMsgCallback as a code and JSON.
					WachatRedPacket.createSubscribe(MKActivity.getInstance(),uid,templateid,new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult elreVanResult) {
							String json = WSJsonParser.getJsonFromMap(elreVanResult.data);
							writeUILog("[createSubscribe].code="+ elreVanResult.code + " json="+ json,2);

							onGetWXSubscribeMsgCallback(elreVanResult.code, json);
						}
					});
				} catch (Exception e){

				}
			}
		});
	}

	/**
	 * 微信领取红包
	 *
	 * @param appid      微信appid
	 * @param remark     红包备注
	 * @param uid        用户id
	 * @param num        金额
	 * @param nickname   昵称
	 * @param token      验证码
	 */
	public static void sendWXRedPackge(String appid, String remark,final String uid,final int num,final String nickname, final String token){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The SDK takes these arguments in a different order from this method's
					// parameters: uid, token, nickname, then num.
					WachatRedPacket.sendRedPacket(MKActivity.getInstance(),uid,token,nickname,num,true, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult elreVanResult) {
							String json = WSJsonParser.getJsonFromMap(elreVanResult.data);
							writeUILog("[sendRedPacket].code="+ elreVanResult.code + " json="+ json,2);

							onGetWXSendRedPackgeCallback(elreVanResult.code,json);
						}
					});
				} catch (Exception e){

				}
			}
		});
	}

	public static void reportUmengToken(final String token){
	}

	//onWeChatShare
	private static native void onWeChatShareCallback(int code);
	/**
	 * These native callbacks are implemented in the game's native library. Calls to them cross
	 * into native code on whichever thread the caller is running, such as the UI thread, an SDK
	 * callback thread or the GL thread.
	 */
	private static native void onModifyNameCallback(int code,String errMsg,String nickName,int id);
	private static native void onLoginCallback(int code,String data);
	private static native void onAntiAddictionOfflineCallback(int code);
	private static native void onLogoutCallback(int code,String msg);
	private static native void onExitQuery(int code);
	private static native void onIdentifyCallback(int code,String msg);
	private static native void onRechargeCallback(int code,String msg);
	private static native void onGetRechargeRecordCallback(String records);
	private static native void onGetShopDataCallback(int code,String data);
	private static native void onUmengTokenCallback(int code,String token);
	private static native void onRegistCallback(int code,String msg);
	private static native void onPrivateDataCallback(int code,String msg);

	private static native void onGetOnLineParamCallback(String data);

	private static native void onGetWSSDKOnlineParmaCallback(int code,String data);

	private static native void onGetHasBindWXCallback(int code,String data);

	private static native void onGetWXExchangeRecordCallback(int code,String data);

	private static native void onGetWXSubscribeMsgCallback(int code,String data);

	private static native void onGetWXSendRedPackgeCallback(int code,String data);

	private static native void onCheckGameCallback(int code,String data);

	private static native void onInstallFaild();
	private static native void onSetIconCallback();

	private static native void onMoreGameValid(boolean bValid);

	private static native void onADResultDataCallback(int code,String data);

	private static native void onAntiAddictionTipCallback(int time);
	private static native void onLogoutUrlCallback(String url);
	/**
	 * Paths starting with "assets/" are opened from the APK assets with that 7-character prefix
	 * removed, so "assets/a.png" opens "a.png". Any other path is treated as a file and yields
	 * null if the file is absent. A null argument throws inside the try and also yields null.
	 */
	private static Bitmap getBitmap(final String pathOrUrl) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			if(pathOrUrl.startsWith("assets/"))
			{
				is = MKActivity.getInstance().getResources().getAssets().open(pathOrUrl.substring(7));
			}
			else {
				File file = new File(pathOrUrl);
				if(file.exists()) {
					is = new BufferedInputStream(new FileInputStream(file));
				}
			}
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * This handles results from every login path, from the init login listener and from
	 * beautyIDbind. When data is absent, an empty JSON object is used. A "token" value replaces
	 * mToken, and the SDK message is added as "msg" before the JSON goes to onLoginCallback.
	 */
	private static void onLogin(ElreVanResult result){
		writeUILog("[sdk登录].返回code="+result.code+"/"+result.msg,2);

		String json = "";
		if (result.data!=null) {
			WSResultUser wsResultUser = (WSResultUser) WSJsonParser.getBeanFromMap(result.data, WSResultUser.class);
			json = WSJsonParser.bean2Json(wsResultUser);
		}
		try {
			JSONObject jsonObject = null;
			if (json == "") {
				jsonObject = new JSONObject();
			}else{
				jsonObject = new JSONObject(json);
			}
			if (jsonObject.has("token")) {
				mToken = jsonObject.getString("token");
			}
			jsonObject.put("msg",result.msg);
			// This is reached only when the JSON parses. A parse failure is caught and nothing is
			// reported for that login.
			onLoginCallback(result.code,jsonObject.toString());
		}catch (Exception e){

		}
	}

	/**
	 * 设置图标
	 * @param name
	 * @param old
	 */
	public static void setIcon(final String name,final String old){
		// The icons are launcher alias components named by appending ".Icon", ".Icon1" or ".Icon2"
		// to the package name. Both arguments must be non-null, because old is trimmed and name is
		// compared.
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					writeUILog("[setIcon]name="+name,2);
					PackageManager pm = MKActivity.getInstance().getPackageManager();
					String nameOld = old;
					// When old is blank, the current alias is worked out. If the target is
					// disabled, it is the first other alias that is explicitly enabled. Otherwise
					// it is the first other alias not explicitly disabled, where the default state
					// also counts. For example, with name ".Icon1" disabled and ".Icon" enabled,
					// nameOld becomes ".Icon".
					if (nameOld.trim().length()==0) {
						int count = 3;
						String[] names = new String[count];
						names[0] = ".Icon";
						names[1] = ".Icon1";
						names[2] = ".Icon2";

						int state = pm.getComponentEnabledSetting(new ComponentName(MKActivity.getInstance(), MKActivity.getInstance().getPackageName() + name));
						if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
							for (int i = 0; i < count; ++i) {
								if (!names[i].equals(name) && pm.getComponentEnabledSetting(new ComponentName(MKActivity.getInstance(), MKActivity.getInstance().getPackageName() + names[i])) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
									nameOld = names[i];
									break;
								}
							}
						} else {
							for (int i = 0; i < count; ++i) {
								if (!names[i].equals(name) && pm.getComponentEnabledSetting(new ComponentName(MKActivity.getInstance(), MKActivity.getInstance().getPackageName() + names[i])) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
									nameOld = names[i];
									break;
								}
							}
						}
					}

					writeUILog("[setIcon]nameOld=" + nameOld, 2);
					if (name.equals(nameOld)) {
						return;
					}

					ComponentName newComponent = new ComponentName(MKActivity.getInstance(), MKActivity.getInstance().getPackageName() + name);
					ComponentName oldComponent = new ComponentName(MKActivity.getInstance(), MKActivity.getInstance().getPackageName() + nameOld);

					writeUILog("[setIcon]" + pm.getComponentEnabledSetting(newComponent)+"/"+pm.getComponentEnabledSetting(oldComponent), 2);

					// Nothing is changed when the new alias is already enabled or the old one is
					// already disabled. In that case onSetIconCallback is not called either.
					if (pm.getComponentEnabledSetting(newComponent) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || pm.getComponentEnabledSetting(oldComponent) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
						return;
					}

					// The new alias is enabled before the old one is disabled, so there is never a
					// point where both are off. DONT_KILL_APP keeps the running game alive while
					// the launcher updates.
					pm.setComponentEnabledSetting(new ComponentName(MKActivity.getInstance(), MKActivity.getInstance().getPackageName() + name), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					pm.setComponentEnabledSetting(new ComponentName(MKActivity.getInstance(), MKActivity.getInstance().getPackageName() + nameOld), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					writeUILog("[setIcon]succ", 2);
					onSetIconCallback();
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * 查询游戏是否已安装
	 * @param packageName
	 */
	public static void checkGame(final String packageName){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {

				// Names joined by "_" are checked one by one, with one callback each. A lookup
				// that succeeds reports 1, and one that throws reports 0. For example, "a.b_c.d"
				// gives two callbacks.
				String[] names = packageName.split("_");
				writeUILog("[checkGame].size=" + names.length, 2);
				for (int i = 0; i < names.length; ++i) {
					try {
						// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but
						// whose data was kept.
						MKActivity.getInstance().getPackageManager().getApplicationInfo(names[i],
								PackageManager.GET_UNINSTALLED_PACKAGES);
						onCheckGameCallback(1, names[i]);
					} catch (Exception e) {
						onCheckGameCallback(0, names[i]);
					}
				}
			}
		});
	}

	/**
	 * 安装游戏
	 * @param path
	 */
	public static void installGame(final String path){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					writeUILog("[installGame]path=" + path, 2);
					// installApk reports its own failures through onInstallFaild. This outer catch
					// only logs errors that escape it.
					installApk(path);
				}catch (Exception e){
					writeUILog("[installGame]err="+e.toString(),2);
				}
			}
		});
	}

	/**
	 * The installer is started as a new task with the file's data and the package-archive MIME
	 * type.
	 */
	private static void installApk(String path) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			File file = new File(path);
			// A missing file reports onInstallFaild and starts no installer.
			if (file.exists() && file.isFile()) {
				writeUILog("[installGame]file is created!" + file.length(), 2);
			}else
			{
				OGSDKUtils.onInstallFaild();
				return;
			}
			Uri uri = null;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				// From Android N on, file URIs passed to other apps throw FileUriExposedException.
				// A FileProvider content URI with the package name plus ".fileprovider" as
				// authority is used instead, and the installer gets temporary read permission
				// through the flag.
				uri = FileProvider.getUriForFile(MKActivity.getInstance(), MKActivity.getInstance().getPackageName()+".fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //临时授权
			}
			else
			{
				try {
					// Before N the installer reads the file directly through a file URI, so the
					// file is made world-readable with mode 644 first.
					new ProcessBuilder("chmod","644",file.getAbsolutePath()).start();
				} catch (Exception e) {
					writeUILog("[chmod]err="+e.toString(),2);
					OGSDKUtils.onInstallFaild();
				}
				uri = Uri.fromFile(file);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			MKActivity.getInstance().startActivity(intent);
			writeUILog("[installGame] end!", 2);
		}catch (Exception e){
			writeUILog("[installGame]err="+e.toString(),2);
			OGSDKUtils.onInstallFaild();
		}
	}

	/**
	 * 启动游戏
	 * @param packageName
	 */
	public static void startApk(final String packageName,final String className){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				writeUILog("[startApk]packageName="+packageName+"/"+className,2);
				try {
					// An explicit launcher intent is started for the given package and class. If
					// that throws, for example because the app is not installed, checkGame reports
					// its install state back to the native side.
					ComponentName component = new ComponentName(packageName, className);
					Intent intent = new Intent();
					intent.setComponent(component);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					MKActivity.getInstance().startActivity(intent);
				} catch (Exception e) {
					writeUILog("[startApk]err="+e.toString(),2);
					OGSDKUtils.checkGame(packageName);
				}
			}
		});
	}

	/**
	 * 获取更多游戏是否可用
	 */
	public static void getMoreGameVaild(){
		// 7.0及以上才可以打开更多游戏
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			// This runs synchronously on the caller's thread and answers only from the platform
			// version.
			onMoreGameValid(true);
		}else
		{
			onMoreGameValid(false);
		}
	}

	//广告
	//用户id 暂时没有
	//扩展字段 暂时没有
	public static void showAD(final String pos,final String uid,final String ext){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				writeUILog("[showAD]pos="+pos+"/"+uid+"/"+ext,2);
				try {
					ElrevanSDK.getInstance().elreVanAdShow(MKActivity.getInstance(), pos, uid, ext, new ElreVanCallBack() {
						@Override
						public void onFinshed(ElreVanResult elreVanResult) {
							writeUILog("[elreVanAdShow].code="+elreVanResult.code+" msg="+elreVanResult.msg,2);
							// The outer code is always 0. The SDK's code is embedded as a string
							// value, so code 200 becomes {"code":"200"}.
							onADResultDataCallback(0,"{\"code\":\""+elreVanResult.code+"\"}");
						}
					});
				}catch (Exception e){
					writeUILog("[showAD]err="+e.toString(),2);
				}
			}
		});
	}

	public static boolean isADReady(String pos){
		// This is a synchronous query on the caller's thread for whether an ad is ready at the
		// given position.
		return ElrevanSDK.getInstance().adIsReady(MKActivity.getInstance(),pos);
	}

	/**
	 * 显示权限设置页面
	 *
	 * @param title   Dialog的title
	 * @param content Dialog 的内容
	 */
	public static void showPermissionSetup(final String title,final String content){
		writeUILog("[sdk权限].跳转权限设置",2);
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				// The SDK's permission setup screen is opened with just the activity.
				ElrevanSDK.getInstance().setUpPerission(MKActivity.getInstance());
			}
		});
	}

	/**
	 * 请求权限列表
	 */
	public static void getPermissionList(){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				writeUILog("[getPermissionList]",2);
				try {
					// The SDK's permission JSON is reported with code 0. An exception is only
					// logged, and no callback is made.
					String json = ElrevanSDK.getInstance().getJsonPerission(MKActivity.getInstance());
					writeUILog("[getPermissionList] json=" + json, 2);
					onPrivateDataCallback(0,json);
				}catch (Exception e){
					writeUILog("[getPermissionList] err="+e.toString(),2);
				}
			}
		});
	}
	/**
	 * 防沉迷信息
	 * @param time 时间（分钟）
	 *
	 */
	public static void setAntiAddictionData(final int time){
		// The minute value is registered with the SDK's listener. Only a successful result echoes
		// the same time back to the native side, posted to the UI thread; any other result is
		// ignored.
		ElrevanSDK.getInstance().setAntiLeadingListener(time, new ElreVanCallBack() {
			@Override
			public void onFinshed(ElreVanResult elreVanResult) {
				if (elreVanResult.isOk()) {
					MKActivity.getInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onAntiAddictionTipCallback(time);
						}
					});
				}
			}
		});
	}
	/**
	 * 靓号绑定
	 * @param bindType 绑定类型：0为手机号，其它使用当前token
	 * @param phoneNum 手机号
	 * @param smsCode 短信验证码
	 * @param exChangeCode 兑换码
	 */
	public static void beautyIDbind(int bindType,String phoneNum,String smsCode,String exChangeCode){
		// This runs on the caller's thread, not the UI thread. With bindType 0 it sends the phone
		// and SMS code with member level "1", like a code login. Any other bindType relies on
		// mToken from the last login. The result goes through onLogin, so mToken may be replaced.
		ElrevanLoginRequest request = new ElrevanLoginRequest();
		request.setBindType(bindType);
		if (bindType == 0) {
			request.setMember_level("1");
			request.setMobile(phoneNum);
			request.setValidationCode(smsCode);
		}else{
			request.setToken(mToken);
		}
		request.setExchangeCode(exChangeCode);
		ElrevanSDK.getInstance().beautifulBind(MKActivity.getInstance(), true, request, new ElreVanCallBack() {
			@Override
			public void onFinshed(ElreVanResult elreVanResult) {
				onLogin(elreVanResult);
			}
		});
	}

	/**
	 * 获取注销用户界面地址
	 */
	public static void getLogoutUrl(){
		MKActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				String url = ElrevanUtils.getDeleteAccountUrl(MKActivity.getInstance());
				writeUILog("[getLogoutUrl]."+url,2);
				// A null URL produces no callback, so the native side receives nothing in that
				// case.
				if(url!=null){
					onLogoutUrlCallback(url);
				}
			}
		});
	}
}
