/*
 * Connects a game runtime reached through AFSDK to the CommonSdkManger platform SDK, covering
 * lifecycle, login, session checks, payment, quit and role reporting. androidOnCreate must run
 * first: it stores the Activity context that every other method casts, registers the lifecycle
 * forwarders and starts platform init, while globalInit registers the game-facing calls. Login
 * results flow from the init or login callbacks into check_login, then optionally through an HTTP
 * token check, and end by publishing "Game_Sdk_Uid" to AFSDK. Static flags shared by the callbacks
 * and SDK_Login let a login request made before init completes run once init reports back.
 */
package com.zenvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;

import com.zenvenor.library.AFSDK;
import com.zenvenor.library.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game plugin that bridges AFSDK calls to the platform SDK.
 */
public class SDK {
	private static Context mContext = null;
	/**
	 * Set by initOnFinish on status 0 or 1; until then SDK_Login only records the request.
	 */
	private static boolean mInitialed = false;
	/**
	 * Set when SDK_Login runs before init finishes, so initOnFinish repeats the login call.
	 */
	private static boolean mLoginAfterInit = false;
	/**
	 * True when init (status 0) requires the platform login view; false when init (status 1)
	 * already delivered login data in mLoginParamData.
	 */
	private static boolean mLoginFlag = false;
	private static String mLoginParamData;
	public static final int LOGIN = 1000;
	public static final int SWITCH_ACCOUNT = 1001;
	public static final int SYNC_UID = 1002;
	/**
	 * Channel id and user id from the last parsed login result; check_token and the SYNC_UID
	 * handler read them after check_login sets them.
	 */
	private static int mChannleId;
	private static String mUid;
	/**
	 * JSON text of the login "data" object, sent as-is by both check_token and SDK_CheckSession.
	 */
	private static String mCheckLoginData;
	private static CommonSdkManger manager;
	
	
	public static void androidOnCreate() {
		Log.d("Unity", "!!! androidOnCreate");
		// Must hold an Activity, because every platform call below casts it.
		mContext = AFSDK.getInstance().getContext();
		
		// Each registration maps an AFSDK event name to the name of a static method in this class.
		AFSDK.getInstance().registerFunction("Fun_Android_On_Resume", "androidOnResume");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Start", "androidOnStart");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Pause", "androidOnPause");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Stop", "androidOnStop");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Restart", "androidOnRestart");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Destroy", "androidOnDestroy");
		AFSDK.getInstance().registerFunction("Fun_Android_On_New_Intent", "androidOnNewIntent");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Activity_Result", "androidOnActivityResult");
		AFSDK.getInstance().registerFunction("Fun_Android_Get_Focus", "androidGetFocus");
		AFSDK.getInstance().registerFunction("Fun_Android_Lost_Focus", "androidLostFocus");
		
		doInit();
	}
	
	public static void androidOnResume(){
		// Resume shows the platform floating view (true), and pause hides it (false).
		CommonSdkManger.getInstance().controlFlowView((Activity)mContext, true);
	}
	
	public static void androidOnStart(){
		CommonSdkManger.getInstance().onStart();
	}
	
	public static void androidOnPause(){
		CommonSdkManger.getInstance().controlFlowView((Activity)mContext, false);
	}
	
	public static void androidOnStop(){
		CommonSdkManger.getInstance().onStop((Activity)mContext);
	}
	
	public static void androidOnRestart(){
		CommonSdkManger.getInstance().onRestart();
	}
	
	public static void androidOnDestroy(){
		CommonSdkManger.getInstance().DoRelease((Activity)mContext);
	}
	
	public static void androidOnNewIntent(Intent intent){
		CommonSdkManger.getInstance().onNewIntent(intent);
	}
	
	public static void androidOnActivityResult(int requestCode, int resultCode, Intent data){
		CommonSdkManger.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public static void androidGetFocus(){
		CommonSdkManger.getInstance().onWindowFocusChange();
	}
	
	public static void androidLostFocus(){
		CommonSdkManger.getInstance().onWindowFocusChange();
	}
	
	public static void globalInit() {
		Log.d("Unity", "!!! globalInit");
		AFSDK.getInstance().registerFunction("Fun_Login", "SDK_Login");
		AFSDK.getInstance().registerFunction("Fun_CheckSession", "SDK_CheckSession");
		AFSDK.getInstance().registerFunction("Fun_SwitchAccount", "SDK_SwitchAccount");
		AFSDK.getInstance().registerFunction("Fun_QuitDialog", "SDK_QuitDialog");
		AFSDK.getInstance().registerFunction("Fun_EnterUserCenter", "SDK_EnterUserCenter");
		AFSDK.getInstance().registerFunction("Fun_Charge", "SDK_ChargeCoin");
		AFSDK.getInstance().registerFunction("Fun_OnRoleCreate", "SDK_OnRoleCreate");
		AFSDK.getInstance().registerFunction("Fun_OnEnterGame", "SDK_OnEnterGame");
		AFSDK.getInstance().registerFunction("Fun_OnRoleLevelUp", "SDK_OnRoleLevelUp");
	}
	
	private static void setupChannelId(){
		// Example: a platform id of 12 and a second id of "abc" yield SDK_LOGIN_EXTRA "12" and
		// From_Id "12_abc".
		String from_id = String.valueOf(CommonSdkManger.getInstance().getPlatformChanleId(mContext));
		String from_id2 = CommonSdkManger.getInstance().getKKKChanleId(mContext);
		
		AFSDK.getInstance().setValue("SDK_LOGIN_EXTRA", from_id);
		AFSDK.getInstance().setValue("From_Id", from_id + "_" + from_id2);
	}
	
	private static void initBugly(){
		/***** Bugly  **********/
		CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
	}
	
	private static void doInit(){
		initBugly();
		setupChannelId();
		CommonSdkInitInfo initInfo = new CommonSdkInitInfo();
		initInfo.setLandScape(true);
		initInfo.setLocation(1);
		// Throws if "Rate" is missing or not numeric. The platform receives the reciprocal,
		// truncated to an int: 0.5 gives 2, while any rate above 1 gives 0.
		float rate = Float.parseFloat(AFSDK.getInstance().getValue("Rate"));
		initInfo.setRate((int)(1.0f / rate));
		
		String game_money_name = AFSDK.getInstance().getValue("Game_Money_Name");
		initInfo.setProductName(game_money_name);
		
		initInfo.setDebug(false);
		
		manager = CommonSdkManger.getInstance();
		manager.setDebug(false);
		
		manager.initCommonSdk((Activity)mContext, initInfo,new CommonSdkCallBack() {
			
			@Override
			public void logoutOnFinish(String paramObject, int statusCode) {
				Log.d("Unity", "!!! logoutOnFinish paramObject = " + paramObject + ", statusCode = " + statusCode);
				// Only status 1 forwards event 1008 to AFSDK; other logout statuses are just
				// logged.
				if(statusCode == 1){
					AFSDK.getInstance().sendEmptyMessage(1008);
				}
			}
			
			@Override
			public void loginOnFinish(String paramObject, int statusCode) {
				Log.d("Unity", "!!! loginOnFinish paramObject = " + paramObject + ", statusCode = " + statusCode);
				switch (statusCode) {
				// Statuses 0 and 1 both carry login JSON that is parsed by check_login; any other
				// status, including 4, does nothing.
				case 0:
				case 1:
					check_login(paramObject);
					break;
				case 4:
				default:
					break;
				}
			}
			
			@Override
			public void initOnFinish(String paramObject, int statusCode) {
				Log.d("Unity", "!!! initOnFinish paramObject = " + paramObject + ", statusCode = " + statusCode);
				if(statusCode == 0){
					mLoginFlag = true;
					mInitialed = true;
					if(mLoginAfterInit){
						SDK_Login();
					}
				}else if(statusCode == 1){
					mLoginFlag = false;
					mLoginParamData = paramObject;
					mInitialed = true;
					if(mLoginAfterInit){
						SDK_Login();
					}
				}else{
					// Any other init status leaves mInitialed false, so a later SDK_Login will
					// only be queued again.
					AFSDK.getInstance().ToastMessage("初始化失败，请检查网络");
				}
			}
			
			@Override
			public void getAdultOnFinish(String paramObject, int statusCode) {
				Log.d("Unity", "!!! getAdultOnFinish paramObject = " + paramObject + ", statusCode = " + statusCode);
				
			}
			
			@Override
			public void exitViewOnFinish(String paramObject, int statusCode) {
				Log.d("Unity", "!!! exitViewOnFinish paramObject = " + paramObject + ", statusCode = " + statusCode);
				// Only status 0 finishes the Activity; other statuses leave the game running.
				if(statusCode == 0){
					((Activity)mContext).finish();
				}
			}
			
			@Override
			public void chargeOnFinish(String paramObject, int statusCode) {
				Log.d("Unity", "!!! chargeOnFinish paramObject = " + paramObject + ", statusCode = " + statusCode);
				
			}
			
			@Override
			public void ReloginOnFinish(String paramObject, int statusCode) {
				Log.d("Unity", "!!! ReloginOnFinish paramObject = " + paramObject + ", statusCode = " + statusCode);
				// Event 1008 is sent before the status is examined, so AFSDK receives it for every
				// relogin result.
				AFSDK.getInstance().sendEmptyMessage(1008);
				switch (statusCode) {
				case 0:
				case 3:
					// Statuses 0 and 3 restart the login through the main-thread handler.
					handler.sendEmptyMessage(LOGIN);
					break;
				case 4:
					check_login(paramObject);
					break;
				default:
					break;
				}
			}
		});
	}
	
	public static void SDK_Login(){
		Log.d("Unity", "!!! SDK_Login mInitialed = " + mInitialed + ", mLoginFlag = " + mLoginFlag);
		// Login before init finishes is deferred, not dropped. initOnFinish with status 0 or 1
		// calls this method again.
		if(mInitialed){
			if(mLoginFlag){
				CommonSdkManger.getInstance().showLoginView((Activity)mContext, null);
			}else{
				check_login(mLoginParamData);
			}
		}else{
			mLoginAfterInit = true;
		}
	}
	
	private static void check_login(String loginData){
		try {
			// Any missing key or wrong type throws JSONException, which is only printed, so that
			// login attempt produces no further event.
			JSONObject json = new JSONObject(loginData);
			mChannleId = json.getInt("platformChanleId");
			// An empty "userId" falls back to the platform's current user id.
			mUid = !TextUtils.isEmpty(json.getString("userId")) ? json.getString("userId") : manager.getCurrentUserId((Activity)mContext);
			boolean hasCheckToken = json.getBoolean("hasCheck");
			// With "hasCheck" true the uid is published only after the server confirms the token;
			// otherwise it is published at once.
			if(hasCheckToken){
				mCheckLoginData = json.getJSONObject("data").toString();
				check_token();
			}else{
				if(!TextUtils.isEmpty(mUid)){
					// Example: channel 12 and uid "u1" give "12_u1".
					AFSDK.getInstance().setValue("Game_Sdk_Uid", mChannleId + "_" + mUid);
					AFSDK.getInstance().sendEmptyMessage(SYNC_UID);
				}else{
					// With no uid available, the account-switch view is shown so the user can log
					// in again.
					handler.sendEmptyMessage(SWITCH_ACCOUNT);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static void check_token(){
		String url = AFSDK.getInstance().getValue("Client_Url");
		
		RequestParams params = new RequestParams();
		// The request is a GET to the "Client_Url" value carrying the operation name and the
		// stored login data.
		params.put("operation", "CHECK_TOKEN");
		params.put("data", mCheckLoginData);
		HttpUtil.get(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("Unity", "!!! onSuccess response = " + response);
				try {
					// Only the string "true" counts as valid; any other value sends nothing, and a
					// missing "valid" key throws and is caught.
					if(response.getString("valid").equals("true")){
						AFSDK.getInstance().setValue("Game_Sdk_Uid", mChannleId + "_" + mUid);
						AFSDK.getInstance().sendEmptyMessage(SYNC_UID);
						// SYNC_UID goes both to AFSDK and to the local handler, which reports the
						// uid back to the platform on the main thread.
						handler.sendEmptyMessage(SYNC_UID);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.d("Unity", "!!! onFailure response = " + errorResponse);
				// Network or HTTP failure reports event 1003 instead of a uid.
				AFSDK.getInstance().sendEmptyMessage(1003);
			}
		});
	}
	
	/**
	 * Bound to the main Looper, so callbacks arriving on SDK or HTTP threads can trigger UI work
	 * through it.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN:
				SDK_Login();
				break;
			case SWITCH_ACCOUNT:
				SDK_SwitchAccount();
				break;
			case SYNC_UID:
				// Reads mUid at handling time, so it reports whatever check_login stored last.
				CommonSdkManger.getInstance().sysUserId(mUid);
				break;
			default:
				break;
			}
		}
	};
	
	public static void SDK_CheckSession(){
		// Reuses the token data from the last check_login that had "hasCheck" set; it holds null
		// if no such login happened.
		String url = AFSDK.getInstance().getValue("Client_Url");
		
		RequestParams params = new RequestParams();
		params.put("operation", "CHECK_TOKEN");
		params.put("data", mCheckLoginData);
		HttpUtil.get(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("Unity", "!!! onSuccess response = " + response);
				try {
					if(response.getString("valid").equals("true")){
						// 1006 on a valid session and 1007 on an invalid one or a request failure;
						// a response without "valid" sends neither.
						AFSDK.getInstance().sendEmptyMessage(1006);
					}else{
						AFSDK.getInstance().sendEmptyMessage(1007);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.d("Unity", "!!! onFailure response = " + errorResponse);
				AFSDK.getInstance().sendEmptyMessage(1007);
			}
		});
	}
	
	public static void SDK_SwitchAccount(){
		manager.showReLogionView((Activity)mContext, null);
	}
	
	public static void SDK_QuitDialog(){
		// Falls back to AFSDK's own quit dialog when the platform provides no exit view.
		if(manager.hasExitView(mContext)){
			manager.ShowExitView((Activity)mContext);
		}else{
			AFSDK.getInstance().doCallDefaultQuitDialog();
		}
	}
	
	public static void SDK_EnterUserCenter(){
		
	}
	
	public static void SDK_ChargeCoin(){
		String cpid = AFSDK.getInstance().getValue("Game_Charge_Cpid");
		String moneyStr = AFSDK.getInstance().getValue("Game_Charge_Money");
		// Throws NumberFormatException unless "Game_Charge_Money" is a plain integer, so "6.0"
		// fails.
		int money = Integer.parseInt(moneyStr);
		String rateStr = AFSDK.getInstance().getValue("Rate");
		float rate = Float.parseFloat(rateStr);
		String game_money_name = AFSDK.getInstance().getValue("Game_Money_Name");
		
		CommonSdkChargeInfo chargeInfo = new CommonSdkChargeInfo();
		chargeInfo.setAmount(money);
		chargeInfo.setServerId(AFSDK.getInstance().getValue("Game_Server_Id"));
		chargeInfo.setRoleId(AFSDK.getInstance().getValue("Game_Used_Uid"));
		chargeInfo.setRoleName(AFSDK.getInstance().getValue("Game_Role_Name"));
		// Same reciprocal conversion as in doInit: a rate of 0.5 gives 2.
		chargeInfo.setRate((int)(1.0f / rate));
		chargeInfo.setProductName(game_money_name);
		chargeInfo.setServerName(AFSDK.getInstance().getValue("Game_Server_Name"));
		// The value of "Game_Charge_Cpid" is passed through as the callback info.
		chargeInfo.setCallBackInfo(cpid);
		String goodId = getGoodId(money);
		chargeInfo.setProductId(goodId);
		chargeInfo.setCallbackURL(AFSDK.getInstance().getValue("Pay_Callback_Url"));
		chargeInfo.setLastMoney(AFSDK.getInstance().getValue("Game_Role_Money"));
		chargeInfo.setRoleLevel(AFSDK.getInstance().getValue("Game_Role_Level"));
		String guildName = AFSDK.getInstance().getValue("Game_Role_Guild_Name");
		// An empty guild name, or the text "无", is sent as "none".
		if(TextUtils.isEmpty(guildName) || guildName.equals("无")){
			guildName = "none";
		}
		chargeInfo.setSociaty(guildName);
		chargeInfo.setVipLevel(AFSDK.getInstance().getValue("Game_Role_Vip_Level"));
		CommonSdkManger.getInstance().showChargeView((Activity)mContext, chargeInfo);
	}

	private static String getGoodId(int money){
		return "1";
	}
	
	public static void SDK_OnRoleCreate(){
		CommonSdkExtendData info = new CommonSdkExtendData();
		info.setRoleId(AFSDK.getInstance().getValue("Game_Used_Uid"));
		info.setRoleName(AFSDK.getInstance().getValue("Game_Role_Name"));
		// A new role is reported with level "1", VIP level "0" and money "0" instead of values
		// read from AFSDK.
		info.setRoleLevel("1");
		info.setServceId(AFSDK.getInstance().getValue("Game_Server_Id"));
		info.setServceName(AFSDK.getInstance().getValue("Game_Server_Name"));
		info.setVipLevel("0");
		info.setUserMoney("0");
		
		manager.sendExtendDataRoleCreate((Activity)mContext, info);
	}
	
	public static void SDK_OnEnterGame(){
		CommonSdkExtendData info = new CommonSdkExtendData();
		info.setRoleId(AFSDK.getInstance().getValue("Game_Used_Uid"));
		info.setRoleName(AFSDK.getInstance().getValue("Game_Role_Name"));
		// Unlike role creation, entering the game reports the current level, VIP level and money
		// read from AFSDK.
		info.setRoleLevel(AFSDK.getInstance().getValue("Game_Role_Level"));
		info.setServceId(AFSDK.getInstance().getValue("Game_Server_Id"));
		info.setServceName(AFSDK.getInstance().getValue("Game_Server_Name"));
		info.setVipLevel(AFSDK.getInstance().getValue("Game_Role_Vip_Level"));
		info.setUserMoney(AFSDK.getInstance().getValue("Game_Role_Money"));
		
		CommonSdkManger.getInstance().sendExtendData((Activity)mContext, info);
	}
	
	public static void SDK_OnRoleLevelUp(){
		CommonSdkExtendData info = new CommonSdkExtendData();
		info.setRoleId(AFSDK.getInstance().getValue("Game_Used_Uid"));
		info.setRoleName(AFSDK.getInstance().getValue("Game_Role_Name"));
		info.setRoleLevel(AFSDK.getInstance().getValue("Game_Role_Level"));
		info.setServceId(AFSDK.getInstance().getValue("Game_Server_Id"));
		info.setServceName(AFSDK.getInstance().getValue("Game_Server_Name"));
		info.setVipLevel(AFSDK.getInstance().getValue("Game_Role_Vip_Level"));
		info.setUserMoney(AFSDK.getInstance().getValue("Game_Role_Money"));
		
		// Sends the same fields as SDK_OnEnterGame, but through the level-update call.
		CommonSdkManger.getInstance().sendExtendDataRoleLevelUpdate((Activity)mContext, info);
	}
}
