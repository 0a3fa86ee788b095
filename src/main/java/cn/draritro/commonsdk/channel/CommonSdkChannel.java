/*
 * Base for a channel implementation that CommonSdkManger picks at init. Subclasses must supply
 * init, login, relogin, charge, logout, server-entry reporting and user-id handling. Every other
 * hook has an empty body. hasExitView defaults to false, which tells callers the channel offers no
 * exit view.
 */
package cn.draritro.commonsdk.channel;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;

/**
 * 一个渠道：CommonSdkManger把每个调用交给应用所属的渠道；渠道没有的调用为空
 */
public abstract class CommonSdkChannel {
	public abstract void init(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack);

	public abstract void showLoginView(Activity activity, Object userInfo);

	public abstract void showReLogionView(Activity activity, Object userInfo);

	public abstract void showChargeView(Activity activity, CommonSdkChargeInfo chargeInfo);

	public abstract void logOut(Activity activity);

	public abstract void sendExtendData(Activity activity, CommonSdkExtendData extendData);

	public void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData extendData) {
	}

	public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData extendData) {
	}

	/**
	 * SdkMain overrides this to return true; for a channel returning false, showExitView stays an
	 * empty call.
	 */
	public boolean hasExitView() {
		return false;
	}

	public void showExitView(Activity activity) {
	}

	public abstract String getCurrentUserId();

	public abstract void sysUserId(String userId);

	/**
	 * show picks between displaying and hiding; YsdkChannel maps it onto YSDK resume and pause.
	 */
	public void controlFlowView(Activity activity, boolean show) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onStop(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onWindowFocusChange() {
	}

	public void release(Activity activity) {
	}
}
