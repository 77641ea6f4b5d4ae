/*
 * Prepares the SDK before any activity runs and forwards process lifecycle events to
 * ThirdBaseInit.getBase(). attachBaseContext runs first: it installs MultiDex when that class is
 * packaged, hands the base context to ElrevanSDK so later asset reads such as Config's can use it,
 * then lets the third-party layer attach. onCreate does statistics setup, the init check,
 * third-party application init and optional ad init, and it does these only in the main process.
 * Configuration, memory and terminate callbacks are passed straight through.
 */
package com.elrevan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.elrevan.init.InitChecker;
import com.elrevan.thirdsdk.ThirdBaseInit;
import com.elrevan.utils.WSLog;

public class ElreVanApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Secondary processes run under a different process name, so they skip all SDK setup; if
		// no running process matches the pid, the name is empty and setup is skipped as well.
		if (getApplicationContext().getPackageName().equals(getCurrentProcessName())) {
			WSLog.i("GameSdk","ElreVanApplication.onCreate>>>\u4e3b\u8fdb\u7a0b");
			ElrevanSDK.initStatistics(getApplicationContext());
			// Third-party application init runs only when InitChecker accepts this application;
			// otherwise the refusal is just logged.
			boolean isOkInit=InitChecker.checkInit(this);
			if(isOkInit){
				ThirdBaseInit.getBase().initApplication(this);
			}else{
				WSLog.i("GameSdk","WeSaiApplication>>>>isOkInit>>>>>false");
			}
			//广告
			try {
				// Class.forName throws rather than returning null, so it is the catch below that
				// skips ad init when com.elrevan.ad.AdSdk is not on the classpath.
				if (Class.forName("com.elrevan.ad.AdSdk") != null) {
					ElrevanSDK.getInstance().elreVanAdInit(this);
				}
			} catch (ClassNotFoundException e) {
			}
		}else{
			WSLog.i("GameSdk","ElreVanApplication.onCreate>>>\u5b50\u8fdb\u7a0b");
		}



	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		try {
			if (Class.forName("android.support.multidex.MultiDex") != null) {
				MultiDex.install(this);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Stored here, before onCreate, because Config's static fields read assets through this
		// context when the class loads.
		ElrevanSDK.getInstance().setContext(base);
		ThirdBaseInit.getBase().attachAppBaseContext(this,this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThirdBaseInit.getBase().onConfigurationChanged(this,newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ThirdBaseInit.getBase().onAppTerminate(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ThirdBaseInit.getBase().onLowMemory(this);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		ThirdBaseInit.getBase().onTrimMemory(this,level);
	}

	private String getCurrentProcessName() {

		int currentProcessId = android.os.Process.myPid();
		String processName = "";
		ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running processes for the current pid; with no match the empty string is
		// returned.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {

			if (process.pid == currentProcessId) {

				processName = process.processName;
			}
		}
		return processName;
	}
}
