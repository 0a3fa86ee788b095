/*
 * A single static flag gates every log call, so output follows the last setDebug call, whether it
 * came from init or from CommonSdkManger.setDebug.
 */
package cn.draritro.commonsdk.util;

import android.util.Log;

/**
 * 调试日志，setDebug(true)后才输出
 */
public class LogUtil {
	private static final String TAG = "commonsdk";
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
