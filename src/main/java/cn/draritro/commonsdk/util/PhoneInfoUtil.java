/*
 * Reads channel settings from the application's manifest meta-data. Also keeps the last charged
 * server id in private shared preferences named commonsdk.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用自带的渠道设置（AndroidManifest的meta-data）和游戏区服信息
 */
public class PhoneInfoUtil {
	/**
	 * 登录上报已发送
	 */
	public static boolean isFirst = false;

	private static final String PREFERENCES = "commonsdk";

	public static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// String.valueOf turns a missing key into the text "null" and numeric values into
			// decimal text, so callers compare strings.
			return String.valueOf(metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getGameId(Context context) {
		return getMetaData(context, "commonsdk_game_id");
	}

	/**
	 * 最近一次充值所在区服的id
	 */
	public static String getServiceID(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("service_id", "");
	}

	public static void setServiceID(Context context, String serviceId) {
		// apply writes to disk asynchronously, but the new value is visible to getServiceID at
		// once.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("service_id", serviceId).apply();
	}
}
