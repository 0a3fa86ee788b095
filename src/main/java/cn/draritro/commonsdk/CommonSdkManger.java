/*
 * Single entry point for the game's SDK calls. initCommonSdk reads the commonsdk_channel
 * meta-data, builds a YsdkChannel when it equals "qqysdk" and an SdkMain otherwise, and keeps that
 * channel in a field. Most later calls are passed straight to the stored channel. The exceptions
 * are showChargeView, which first saves the server id to preferences, and the two channel-id
 * getters, which read meta-data directly. initCommonSdk must run before any delegating call,
 * because every delegating call dereferences channel.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.channel.CommonSdkChannel;
import cn.draritro.commonsdk.channel.SdkMain;
import cn.draritro.commonsdk.channel.YsdkChannel;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

/**
 * 渠道SDK的统一接口，每个调用交给应用所属的渠道（meta-data commonsdk_channel）
 */
public class CommonSdkManger {
	private static CommonSdkManger instance;
	private CommonSdkChannel channel;

	public static CommonSdkManger getInstance() {
		if (instance == null) {
			instance = new CommonSdkManger();
		}
		return instance;
	}

	/**
	 * Debug logging is switched on first, so the channel's init output is already logged. Calling
	 * this again replaces the channel with a fresh instance, which drops state held in the old
	 * instance's fields; static fields of the channel classes remain.
	 */
	public void initCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
		LogUtil.setDebug(info.isDebug());
		// equals is called on the constant, so a missing setting (read back as the text "null") or
		// an empty one falls through to SdkMain.
		if ("qqysdk".equals(PhoneInfoUtil.getMetaData(activity, "commonsdk_channel"))) {
			channel = new YsdkChannel();
		} else {
			channel = new SdkMain();
		}
		channel.init(activity, info, callBack);
	}

	public void setDebug(boolean debug) {
		LogUtil.setDebug(debug);
	}

	public void showLoginView(Activity activity, Object userInfo) {
		channel.showLoginView(activity, userInfo);
	}

	public void showReLogionView(Activity activity, Object userInfo) {
		channel.showReLogionView(activity, userInfo);
	}

	public void showChargeView(Activity activity, CommonSdkChargeInfo chargeInfo) {
		// The server id is saved before the channel opens payment, so PhoneInfoUtil.getServiceID
		// returns this server afterwards.
		PhoneInfoUtil.setServiceID(activity, chargeInfo.getServerId());
		channel.showChargeView(activity, chargeInfo);
	}

	public void logOut(Activity activity) {
		channel.logOut(activity);
	}

	public void sendExtendData(Activity activity, CommonSdkExtendData extendData) {
		channel.sendExtendData(activity, extendData);
	}

	public void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData extendData) {
		channel.sendExtendDataRoleCreate(activity, extendData);
	}

	public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData extendData) {
		channel.sendExtendDataRoleLevelUpdate(activity, extendData);
	}

	/**
	 * The answer comes from the channel alone: SdkMain returns true, and YsdkChannel inherits the
	 * base default of false.
	 */
	public boolean hasExitView(Context context) {
		return channel.hasExitView();
	}

	public void ShowExitView(Activity activity) {
		channel.showExitView(activity);
	}

	public String getCurrentUserId(Context context) {
		return channel.getCurrentUserId();
	}

	/**
	 * The meta-data must hold a decimal integer. A missing key reads as "null", and parseInt then
	 * throws NumberFormatException.
	 */
	public int getPlatformChanleId(Context context) {
		return Integer.parseInt(PhoneInfoUtil.getMetaData(context, "commonsdk_platform_chanle_id"));
	}

	public String getKKKChanleId(Context context) {
		return PhoneInfoUtil.getMetaData(context, "commonsdk_kkk_chanle_id");
	}

	public void sysUserId(String userId) {
		channel.sysUserId(userId);
	}

	public void controlFlowView(Activity activity, boolean show) {
		channel.controlFlowView(activity, show);
	}

	public void onStart() {
		channel.onStart();
	}

	public void onRestart() {
		channel.onRestart();
	}

	public void onStop(Activity activity) {
		channel.onStop(activity);
	}

	public void onNewIntent(Intent intent) {
		channel.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		channel.onActivityResult(requestCode, resultCode, data);
	}

	public void onWindowFocusChange() {
		channel.onWindowFocusChange();
	}

	public void DoRelease(Activity activity) {
		channel.release(activity);
	}
}
