/*
 * Starts the game script, registers SDK as AFSDK's plugin class, and forwards each lifecycle event
 * to the plugin as a named function through AFSDK.callFunction. A repeating alarm started in
 * onCreate invokes PollingService.
 */
package com.zenvenor.juezhansf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.evrovo.rtpollingdemo.PollingService;
import com.zenvenor.library.AFSDK;
import com.zenvenor.sdk.SDK;

import engine.GameScripts;

/**
 * 游戏的Activity：启动游戏脚本和SDK插件，把生命周期转给插件，并每分钟启动一次本地推送轮询
 */
public class MainActivity extends Activity {
	private static final int POLLING_INTERVAL = 60 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameScripts scripts = new GameScripts();
		// AFSDK is initialised before the SDK calls, so the activity and plugin class are already
		// set when those calls run; scripts serves as the Handler that receives result codes.
		AFSDK.getInstance().init(this, scripts, SDK.class);
		SDK.androidOnCreate();
		SDK.globalInit();
		scripts.start();
		startPolling();
	}

	private void startPolling() {
		Intent intent = new Intent(this, PollingService.class);
		intent.setAction(PollingService.ACTION);
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on a repeated
		// onCreate, so setRepeating replaces the earlier alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, so alarms due during sleep wait until it
		// wakes; the first one is due immediately.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), POLLING_INTERVAL,
				pendingIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AFSDK.getInstance().callFunction("Fun_Android_On_Start");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AFSDK.getInstance().callFunction("Fun_Android_On_Restart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AFSDK.getInstance().callFunction("Fun_Android_On_Resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AFSDK.getInstance().callFunction("Fun_Android_On_Pause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AFSDK.getInstance().callFunction("Fun_Android_On_Stop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AFSDK.getInstance().callFunction("Fun_Android_On_Destroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AFSDK.getInstance().callFunction("Fun_Android_On_New_Intent", intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AFSDK.getInstance().callFunction("Fun_Android_On_Activity_Result", requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining and losing focus map to two different function names, so the plugin must
		// register both.
		AFSDK.getInstance().callFunction(hasFocus ? "Fun_Android_Get_Focus" : "Fun_Android_Lost_Focus");
	}
}
