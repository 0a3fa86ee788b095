/*
 * Connects the common interface to the FFSdk library. init registers init and relogin callbacks
 * with FFSdk. Login, account switch, payment and exit each pass a callback object built with this
 * instance, which gives those objects access to the stored game callback. The package-visible
 * statics userId and startTime sit alongside uid, the user id returned by getCurrentUserId.
 * Entering a server both submits role data to FFSdk and starts a report task on a new thread.
 */
package cn.draritro.commonsdk.channel;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;

import com.ff.gamesdk.FFSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * xscm渠道，接入com.ff.gamesdk
 */
public class SdkMain extends CommonSdkChannel {
	/**
	 * Package-visible static; logOut clears it together with uid.
	 */
	static String userId;
	/**
	 * 本次登录开始的时间，登录上报用它算出在线秒数
	 */
	static long startTime;

	CommonSdkCallBack callback;
	Activity context;
	String uid;
	Object userInfo;
	/**
	 * 游戏要求切换账号：渠道切换完成后重新登录
	 */
	boolean reloginPending = false;

	/**
	 * The Activity and game callback are stored before FFSdk.init, so they are already set when
	 * the callbacks built with this instance run.
	 */
	@Override
	public void init(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
		this.context = activity;
		this.callback = callBack;
		FFSdk.init(activity, info.isLandScape(), info.getRate(), info.getProductName(), new InitCallback(this),
				new ReloginCallback(this));
	}

	/**
	 * Shared by showLoginView. The start time is reset on every call, so a second login attempt
	 * restarts the count.
	 */
	void startLogin(Activity activity, Object userInfo) {
		this.userInfo = userInfo;
		startTime = System.currentTimeMillis();
		FFSdk.login(activity, new LoginCallback(this));
	}

	@Override
	public void showLoginView(Activity activity, Object userInfo) {
		startLogin(activity, userInfo);
	}

	/**
	 * Does not log in directly: it stores userInfo, raises reloginPending and only asks FFSdk to
	 * switch account.
	 */
	@Override
	public void showReLogionView(Activity activity, Object userInfo) {
		this.userInfo = userInfo;
		reloginPending = true;
		FFSdk.switchAccount(activity);
	}

	@Override
	public void showChargeView(Activity activity, CommonSdkChargeInfo chargeInfo) {
		// Every value goes in as a string: amount and rate pass through String.valueOf, so an
		// amount of 0 is sent as "0". Null fields from chargeInfo become null entries.
		Map<String, String> order = new HashMap<String, String>();
		order.put("amount", String.valueOf(chargeInfo.getAmount()));
		order.put("rate", String.valueOf(chargeInfo.getRate()));
		order.put("productName", chargeInfo.getProductName());
		order.put("productId", chargeInfo.getProductId());
		order.put("callbackInfo", chargeInfo.getCallBackInfo());
		order.put("callbackURL", chargeInfo.getCallbackURL());
		order.put("serverId", chargeInfo.getServerId());
		order.put("serverName", chargeInfo.getServerName());
		order.put("roleId", chargeInfo.getRoleId());
		order.put("roleName", chargeInfo.getRoleName());
		order.put("roleLevel", chargeInfo.getRoleLevel());
		order.put("vipLevel", chargeInfo.getVipLevel());
		order.put("sociaty", chargeInfo.getSociaty());
		order.put("lastMoney", chargeInfo.getLastMoney());
		FFSdk.pay(activity, order, new PayCallback(this));
	}

	/**
	 * Local ids are cleared right after FFSdk.logout returns, and the game is told of success with
	 * status 1 without waiting for any FFSdk result.
	 */
	@Override
	public void logOut(Activity activity) {
		FFSdk.logout(activity);
		uid = null;
		userId = null;
		callback.logoutOnFinish("注销成功", 1);
	}

	@Override
	public void sendExtendData(Activity activity, CommonSdkExtendData extendData) {
		submitRole(activity, "enterServer", extendData);
		new Thread(new XscmReportTask(this, activity, extendData)).start();
	}

	@Override
	public void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData extendData) {
		submitRole(activity, "createRole", extendData);
	}

	@Override
	public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData extendData) {
		submitRole(activity, "levelUp", extendData);
	}

	/**
	 * Shared by the enterServer, createRole and levelUp events; only the type string differs.
	 */
	private void submitRole(Activity activity, String type, CommonSdkExtendData extendData) {
		FFSdk.submitRoleInfo(activity, type, extendData.getRoleId(), extendData.getRoleName(),
				extendData.getRoleLevel(), extendData.getServceId(), extendData.getServceName(),
				extendData.getVipLevel(), extendData.getUserMoney());
	}

	/**
	 * Always true for this channel, so callers can route exit through showExitView.
	 */
	@Override
	public boolean hasExitView() {
		return true;
	}

	@Override
	public void showExitView(Activity activity) {
		FFSdk.exit(activity, new QuitCallback(this));
	}

	@Override
	public String getCurrentUserId() {
		return uid;
	}

	/**
	 * Replaces uid only; the static userId is left as it was.
	 */
	@Override
	public void sysUserId(String userId) {
		uid = userId;
	}

	@Override
	public void controlFlowView(Activity activity, boolean show) {
		FFSdk.showFloatView(activity, show);
	}

	@Override
	public void onStart() {
		FFSdk.onStart();
	}

	@Override
	public void onRestart() {
		FFSdk.onRestart();
	}

	@Override
	public void onStop(Activity activity) {
		FFSdk.onStop(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		FFSdk.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FFSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChange() {
		FFSdk.onWindowFocusChanged();
	}

	@Override
	public void release(Activity activity) {
		FFSdk.onDestroy(activity);
	}
}
