/*
 * Background service that drives a floating view supplied by a plugin. Each start builds the view
 * and a new binder, and the first start also creates a timer that checks the process foreground
 * state every 500 ms. Depending on that state, the timer posts ShowFloatTask or HideFloatTask to
 * the handler. floatEnabled is the switch set by enableFloatView and disableFloatView, and
 * floatViewShown tracks what is displayed; the timer tasks act only while floatEnabled is true.
 * All view work runs through static methods of a FloatHelper class loaded from the plugin by
 * reflection.
 */
package com.galvirix.sdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galvirix.sdk.plugin.PluginManager;
import com.galvirix.sdk.plugin.PluginSdk;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;

public class LocalService extends Service {
	/**
	 * Bound to the looper of the thread that constructs the service, and the timer's show and hide
	 * tasks run there.
	 */
	Handler handler = new Handler();
	private Timer timer;
	private IBinder binder;
	/**
	 * Written by enable/disable and by the timer tasks, so they don't show or hide the view twice.
	 */
	boolean floatViewShown = false;
	boolean floatEnabled = false;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null if a client binds before onStartCommand has run, because the binder is
		// created there.
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		buildFloatView(this);

		binder = new LocalBinder(this, this);

		// The timer is created only once, while later starts still rebuild the view and replace
		// the binder.
		if (timer == null) {
			timer = new Timer();
			ForegroundCheckTask task = new ForegroundCheckTask(this);
			// The first check runs immediately, and the following checks run at a fixed rate of
			// 500 ms.
			timer.scheduleAtFixedRate(task, 0, 500);
		}

		// If the system kills the service, it restarts it and delivers the last intent again,
		// which runs this setup again.
		return START_REDELIVER_INTENT;
	}

	public boolean enableFloatView() {
		// If the view is already shown, this returns true without changing floatEnabled.
		if (!floatViewShown){
			floatViewShown = true;
			floatEnabled = true;
			return showFloatView();
		}

		return true;
	}

	public boolean disableFloatView() {
		// Cleared before the shown check, so the timer's ShowFloatTask cannot show the view again
		// even if it is already hidden.
		floatEnabled = false;
		if (!floatViewShown){
			return true;
		}

		floatViewShown = false;
		return hideFloatView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyFloatView();
		timer.cancel();
		timer = null;
	}

	/**
	 * Returns true only when the plugin class loads and the static method returns without
	 * throwing; any Throwable is printed and the result is false.
	 */
	private boolean buildFloatView(Context context) {
		boolean result = false;
		try {
			Class<?> floatHelperClass = PluginManager.loadPluginClass(this,
					"com.galvirix.qmsdkplugin.ui.floatview.FloatHelper");
			Method method = floatHelperClass.getMethod("buildFloatView", Context.class);
			// The null receiver works because FloatHelper's methods are static.
			method.invoke(null, context);
			result = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	final boolean showFloatView() {
		boolean result = false;
		try {
			Class<?> floatHelperClass = PluginManager.loadPluginClass(this,
					"com.galvirix.qmsdkplugin.ui.floatview.FloatHelper");
			Method method = floatHelperClass.getMethod("showFloatView");
			method.invoke(null);
			result = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return result;
	}

	final boolean hideFloatView() {
		boolean result = false;
		try {
			Class<?> floatHelperClass = PluginManager.loadPluginClass(this,
					"com.galvirix.qmsdkplugin.ui.floatview.FloatHelper");
			Method method = floatHelperClass.getMethod("hideFloatView");
			method.invoke(null);
			result = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private boolean destroyFloatView() {
		boolean result = false;
		try {
			Class<?> floatHelperClass = PluginManager.loadPluginClass(this,
					"com.galvirix.qmsdkplugin.ui.floatview.FloatHelper");
			Method method = floatHelperClass.getMethod("destroyFloatView");
			method.invoke(null);
			result = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return result;
	}


	public static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		// Only the top task is fetched, and the result is true when its top activity belongs to
		// this package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}


	public static boolean isProcessForeground(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		String mainName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(mainName)) {
				// Stops at the first process named after the package and returns true only for
				// IMPORTANCE_FOREGROUND; if no such process is listed, the result is false.
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}

		return false;
	}

	@Override
	public Resources getResources() {
		// Resource lookups through this service, including those made by the float view built with
		// it as context, resolve against the plugin's resources.
		return PluginSdk.getInstance().getPluginResources();
	}
}
