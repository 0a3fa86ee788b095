/*
 * Connects the common interface to YSDK. init registers one listener object for user and crash
 * events and reports success at once. Login shows a LoginDialog whose QQ and WeChat buttons carry
 * this instance into their click listeners. Payment stores the order id, rate and pay type in
 * fields and passes the same listener to YSDKApi.pay. The statics userInfo, openId and startTime
 * hold the current login until clearLogin runs.
 */
package cn.draritro.commonsdk.channel;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.util.LoginDialog;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.tencent.ysdk.api.YSDKApi;

/**
 * qqysdk渠道，接入腾讯YSDK（QQ、微信登录和支付）
 */
public class YsdkChannel extends CommonSdkChannel {
	/**
	 * 当前登录用户
	 */
	public static class UserInfo {
		public String loginType;
		public String accessToken;
		public String payToken;
		public String uid;
		public String pf;
		public String pkey;
		public String openid;
	}

	/**
	 * Never null: clearLogin swaps in a fresh empty instance instead of null, so getCurrentUserId
	 * and sysUserId read it without a check.
	 */
	static UserInfo userInfo = new UserInfo();
	static String openId;
	/**
	 * 本次登录开始的时间，登录上报用它算出在线秒数
	 */
	static long startTime;

	CommonSdkCallBack callback;
	Activity context;
	PayResultHandler handler;
	/**
	 * 当前充值的游戏订单号、游戏币与金额的比例、是否定额（0定额，1由玩家选金额）
	 */
	String orderId;
	int amountDivisor;
	int payType;
	String appId;
	private YsdkCallbackListener listener;

	@Override
	public void init(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
		this.context = activity;
		this.callback = callBack;
		this.handler = new PayResultHandler(this);
		this.appId = PhoneInfoUtil.getMetaData(activity, "commonsdk_ysdk_app_id");
		listener = new YsdkCallbackListener(this);
		YSDKApi.onCreate(activity);
		YSDKApi.setUserListener(listener);
		YSDKApi.setBuglyListener(listener);
		// Status 0 is sent right after the listeners are registered; no YSDK result is awaited.
		callBack.initOnFinish("初始化成功", 0);
	}

	@Override
	public void showLoginView(Activity activity, Object userInfo) {
		// Timed from opening the dialog, so the time spent choosing QQ or WeChat is counted.
		startTime = System.currentTimeMillis();
		LoginDialog dialog = new LoginDialog(activity);
		dialog.setLoginListeners(new QqLoginClickListener(this, dialog), new WxLoginClickListener(this, dialog));
		dialog.setOnCancelListener(new LoginCancelListener(this));
		dialog.show();
	}

	@Override
	public void showReLogionView(Activity activity, Object userInfo) {
		// Relogin runs three steps in order: YSDK logout, local reset, then a fresh login dialog.
		YSDKApi.logout();
		clearLogin();
		showLoginView(activity, userInfo);
	}

	@Override
	public void showChargeView(Activity activity, CommonSdkChargeInfo chargeInfo) {
		orderId = chargeInfo.getCallBackInfo();
		amountDivisor = chargeInfo.getRate();
		// A positive amount means a fixed price (payType 0); zero or less lets the player choose
		// (payType 1), and the pay call gets true in that case. The value sent is amount times
		// rate, so amount 6 at rate 10 gives 60.
		payType = chargeInfo.getAmount() > 0 ? 0 : 1;
		YSDKApi.pay(activity, chargeInfo.getServerId(), chargeInfo.getAmount() * chargeInfo.getRate(), payType == 1,
				listener);
	}

	@Override
	public void logOut(Activity activity) {
		YSDKApi.logout();
		clearLogin();
		callback.logoutOnFinish("注销成功", 1);
	}

	@Override
	public void sendExtendData(Activity activity, CommonSdkExtendData extendData) {
		new Thread(new QqReportTask(this, activity, extendData)).start();
	}

	@Override
	public String getCurrentUserId() {
		return userInfo.uid;
	}

	@Override
	public void sysUserId(String userId) {
		userInfo.uid = userId;
	}

	/**
	 * 清除登录信息
	 */
	void clearLogin() {
		userInfo = new UserInfo();
		openId = null;
	}

	/**
	 * 通知游戏登录失败
	 */
	void notifyLogin(int code) {
		callback.loginOnFinish("登录失败", code);
	}

	@Override
	public void controlFlowView(Activity activity, boolean show) {
		// The floating-view switch drives YSDK's resume and pause, so show true resumes YSDK for
		// this activity.
		if (show) {
			YSDKApi.onResume(activity);
		} else {
			YSDKApi.onPause(activity);
		}
	}

	@Override
	public void onRestart() {
		// Uses the Activity saved at init rather than one passed in.
		YSDKApi.onRestart(context);
	}

	@Override
	public void onStop(Activity activity) {
		YSDKApi.onStop(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void release(Activity activity) {
		YSDKApi.onDestroy(activity);
	}
}
