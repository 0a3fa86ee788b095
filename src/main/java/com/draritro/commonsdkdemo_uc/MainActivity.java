/*
 * An Android activity that demonstrates wiring a game into an SDK manager: onCreate configures and
 * initializes the SDK with a callback object and prepares one reusable charge request, then builds
 * a column of buttons. Each button's view id selects an SDK call in onClick. Results arrive
 * asynchronously through sdkCallBack. After a login whose response carries hasCheck, the
 * response's data object is posted to a game-server endpoint on a background AsyncTask, and the
 * reply is shown in a toast. The lifecycle, key, result and focus methods forward to the SDK so it
 * can track the activity's state.
 */
package com.draritro.commonsdkdemo_uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener{
	
	private CommonSdkManger manger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sdkCallBack is a field initializer, so it is already non-null when it is passed to
		// initCommonSdk here, even though it is declared further down.
		CommonSdkInitInfo info = new CommonSdkInitInfo();
		info.setLandScape(false);
		info.setLocation(4);
		info.setRate(10);
		info.setProductName("元宝");
		info.setDebug(true);
		manger = CommonSdkManger.getInstance();
		manger.initCommonSdk(MainActivity.this, info, sdkCallBack);
		manger.setDebug(true);
		
		// The charge request is built once and kept in a field; onClick changes only the amount
		// (and sometimes the only-need-pay flag) before each charge call.
		chargeInfo = new CommonSdkChargeInfo();
		chargeInfo.setServerId("123");
		chargeInfo.setRoleId("11");
		chargeInfo.setRoleName("角色名");
		chargeInfo.setRate(10);
		chargeInfo.setProductName("元宝");
		chargeInfo.setServerName("服务器名");
		// 透传参数
		chargeInfo.setCallBackInfo("");
		chargeInfo.setProductId("com.wemomo.game.redtank.1");
		chargeInfo.setCallbackURL("http://netgame.platform.example/platform_api/game_notify.php");
		chargeInfo.setLastMoney("0");
		chargeInfo.setRoleLevel("22");
		chargeInfo.setSociaty("帮派名字");
		chargeInfo.setVipLevel("2");
		initView();
	}

	/**
	 * Builds the layout in code rather than from XML. Each button's id is the case key in onClick,
	 * so an id and its case must change together.
	 */
	private void initView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
        Button btn_login = new Button(this);
        btn_login.setText("登陆");
        btn_login.setId(0);
        btn_login.setOnClickListener(this);
        layout.addView(btn_login);
        Button btn_switch_account = new Button(this);
        btn_switch_account.setText("切换账号");
        btn_switch_account.setId(1);
        btn_switch_account.setOnClickListener(this);
        layout.addView(btn_switch_account);
        Button btn_charge = new Button(this);
        btn_charge.setText("定额充值");
        btn_charge.setId(2);
        btn_charge.setOnClickListener(this);
        layout.addView(btn_charge);
        Button btn_free_charge = new Button(this);
        btn_free_charge.setText("非定额充值");
        btn_free_charge.setId(3);
        btn_free_charge.setOnClickListener(this);
        layout.addView(btn_free_charge);
        Button btn_logout = new Button(this);
        btn_logout.setText("发送元宝");
        btn_logout.setId(4);
        btn_logout.setOnClickListener(this);
        layout.addView(btn_logout);
        Button btn_role_create = new Button(this);
        btn_role_create.setText("角色等创建");
        // Ids do not follow screen order: role-create (8) and role-login (9) appear above the
        // level-change button (7).
        btn_role_create.setId(8);
        btn_role_create.setOnClickListener(this);
        layout.addView(btn_role_create);
        Button btn_role_login = new Button(this);
        btn_role_login.setText("角色登录");
        btn_role_login.setId(9);
        btn_role_login.setOnClickListener(this);
        layout.addView(btn_role_login);
        Button btn_role_level = new Button(this);
        btn_role_level.setText("角色等级变化");
        btn_role_level.setId(7);
        btn_role_level.setOnClickListener(this);
        layout.addView(btn_role_level);
	}

	private CommonSdkCallBack sdkCallBack = new CommonSdkCallBack() {

		@Override
		public void initOnFinish(String result, int status) {
			System.out.println(result);
		}

		@Override
		public void loginOnFinish(String result, int status) {
			// Statuses 0 and 1 get the same handling; any other login status is ignored.
			switch (status) {
			case 0:
			case 1:
				try {
					JSONObject response = new JSONObject(result);
					// getInt and getBoolean throw if a key is absent, which jumps to the catch and
					// also skips sendExtData.
					int platformChanleId = response.getInt("platformChanleId");
					boolean hasCheck = response.getBoolean("hasCheck");
					if(hasCheck){
						checkUserInfo(response);
					}else{
						String uid = response.getString("userId");
						// A re-login is forced only when both the callback's userId and the SDK's
						// stored current user id are empty. If either has a value, the flow
						// continues.
						if(TextUtils.isEmpty(uid) && TextUtils.isEmpty(manger.getCurrentUserId(MainActivity.this))){
							//强制进入登录
							manger.showReLogionView(MainActivity.this,null);
						}
					}
					// Runs after either branch, including after the re-login view has been shown.
					sendExtData();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}

		}

		

		@Override
		public void logoutOnFinish(String result, int status) {}

		@Override
		public void ReloginOnFinish(String result, int status) {
		}

		@Override
		public void chargeOnFinish(String result, int status) {
			Toast.makeText(MainActivity.this, result, 2000).show();

		}

		@Override
		public void exitViewOnFinish(String result, int status) {
			// Only status 0 from the exit view closes the activity; other statuses leave it open.
			if (status == 0) {
				finish();
			}

		}

		@Override
		public void getAdultOnFinish(String result, int status) {
			// On status 0 with error_code 0, the value is read from content.ret[0].status. A
			// missing key or an empty array throws JSONException, which is caught and printed.
			if (status == 0) {

				try {
					JSONObject response = new JSONObject(result);
					int errorCode = response.getInt("error_code");
					if (errorCode == 0) {
						JSONObject content = response.getJSONObject("content");
						JSONArray jsarray = content.getJSONArray("ret");
						JSONObject object = jsarray.getJSONObject(0);
						int adult = object.getInt("status");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	};
	/**
	 * Package-private and shared by all charge cases in onClick. It is null until onCreate assigns
	 * it.
	 */
	CommonSdkChargeInfo chargeInfo;

	/**
	 * Reports a fixed set of role data to the SDK after each handled login.
	 */
	private void sendExtData(){
		CommonSdkExtendData info = new CommonSdkExtendData();
		info.setRoleId("123");
		info.setRoleName("角色名");
		info.setRoleLevel("33");
		info.setServceId("333");
		info.setServceName("所在服名");
		info.setVipLevel("1");
		info.setUserMoney("100");
		manger.sendExtendData(this, info);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			manger.showLoginView(MainActivity.this, null);
			break;
		case 1:
			manger.showReLogionView(MainActivity.this, null);
			break;
		case 2:
			// Fixed-amount charge of 100. Because the same chargeInfo object is reused, every
			// charge case must set the amount before calling showChargeView.
			chargeInfo.setAmount(100);
			manger.showChargeView(MainActivity.this, chargeInfo);
			break;
		case 3:
			// An amount of 0 is what separates the non-fixed charge from case 2.
			chargeInfo.setAmount(0);
			manger.showChargeView(MainActivity.this, chargeInfo);
			break;
		case 4:
			manger.logOut(MainActivity.this);
			break;
		case 5:
			chargeInfo.setAmount(100);
			chargeInfo.setOnlyNeedPay(true);
			manger.showChargeView(MainActivity.this, chargeInfo);
			break;
		case 6:
			chargeInfo.setAmount(0);
			chargeInfo.setOnlyNeedPay(true);
			manger.showChargeView(MainActivity.this, chargeInfo);
			break;
		case 7:
			// Cases 7, 8 and 9 send identical data and differ only in the SDK method: level
			// update, role create, and plain sendExtendData.
			CommonSdkExtendData info7 = new CommonSdkExtendData();
			info7.setRoleId("123");
			info7.setRoleName("角色名");
			info7.setRoleLevel("33");
			info7.setServceId("333");
			info7.setServceName("所在服名");
			info7.setVipLevel("1");
			info7.setUserMoney("100");
			manger.sendExtendDataRoleLevelUpdate(this, info7);
			break;
		case 8:
			CommonSdkExtendData info8 = new CommonSdkExtendData();
			info8.setRoleId("123");
			info8.setRoleName("角色名");
			info8.setRoleLevel("33");
			info8.setServceId("333");
			info8.setServceName("所在服名");
			info8.setVipLevel("1");
			info8.setUserMoney("100");
			manger.sendExtendDataRoleCreate(this, info8);
			break;
		case 9:
			CommonSdkExtendData info9 = new CommonSdkExtendData();
			info9.setRoleId("123");
			info9.setRoleName("角色名");
			info9.setRoleLevel("33");
			info9.setServceId("333");
			info9.setServceName("所在服名");
			info9.setVipLevel("1");
			info9.setUserMoney("100");
			manger.sendExtendData(this, info9);
			break;
		}
	}
	
	/**
	 * A non-static inner class, so it holds a reference to the activity. doInBackground runs the
	 * blocking POST off the UI thread, and onPostExecute shows the result on the UI thread.
	 */
	class CheckUserTask extends AsyncTask<Void, Void, String>{

		public String mData;
		public Context mContext;
		public CheckUserTask(Context context ,String data) {
			this.mContext = context;
			this.mData = data;
		}
		@Override
		protected String doInBackground(Void... params) {
	// ===========游戏服务器checkUserInfo start==============================//	
			// 登录数据只放在请求体里，经HTTPS传输
			String url = "https://netgame.platform.example/platform_api/" //设置传输的URL地址
						+ "?ac=auth_vtoken";
			// doRequestPost returns null on a non-200 status or on any failure. readJsonData then
			// also returns null, so result may be null in onPostExecute.
			InputStream in = doRequestPost(url, mData);
			String readJsonData = readJsonData(in);
	//===========游戏服务器checkUserInfo end==============================//		
			return readJsonData;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(mContext, result, 2000).show();
		}
		
	}
	protected void checkUserInfo(JSONObject object) {
		try {
			// The "data" object is serialized back to a string and sent as the request body. If it
			// is missing, the exception is printed and no request is made.
			JSONObject dataOb = object.getJSONObject("data");
			new CheckUserTask(this,dataOb.toString()).execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, either by showing the SDK exit view or by quitting; all
		// other keys go to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean hasExitView = manger.hasExitView(MainActivity.this);
			if (hasExitView) {
				manger.ShowExitView(MainActivity.this);
			}else{
				exit();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	private void exit() {
		// finish() only requests teardown; System.exit(0) then ends the process at once.
		finish();
		System.exit(0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the SDK, whatever the request code.
		CommonSdkManger.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonSdkManger.getInstance().onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//如果开启流水浮点的 记得加上这个
		CommonSdkManger.getInstance().onWindowFocusChange();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//如果开启流水浮点的 记得加上这个
		CommonSdkManger.getInstance().controlFlowView(this, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonSdkManger.getInstance().onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		CommonSdkManger.getInstance().onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//如果开启流水浮点的 记得加上这个
		CommonSdkManger.getInstance().controlFlowView(this, false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		CommonSdkManger.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK and then ends the whole process, so destroying this activity also ends
		// the app.
		CommonSdkManger.getInstance().DoRelease(MainActivity.this);
		System.exit(0);
	}
	
// ================service get data fun start===============================//	
	
	private InputStream doRequestPost(String url, String data) {
		// Returns the response body as an in-memory stream only for HTTP 200; otherwise, or on any
		// exception, it returns null.
		InputStream readStream = null;
		HttpClient httpClient = getHttpClient();
		if (null != httpClient) {
			HttpPost post = new HttpPost(url);
			post.setHeader("content-type", "text/html");
			if (null != data) {
				try {
					// getBytes() uses the platform default charset, which on Android is UTF-8.
					HttpEntity entity = new ByteArrayEntity(data.getBytes());
					post.setEntity(entity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				HttpResponse response = httpClient.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					// 返回Json编码的流（先读完，连接随后释放）
					readStream = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each call creates its own client, and it is shut down here whether or not the
				// request succeeded.
				httpClient.getConnectionManager().shutdown();
			}

		}

		return readStream;
	}

	/**
	 * 获取HttpClient（连接与读取超时均为30秒）
	 */
	private HttpClient getHttpClient() {
		// A fresh client is created on every call, so no connections or settings carry over
		// between requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		int connectTime = 30 * 1000;
		int socketTime = 30 * 1000;
		// CONNECTION_TIMEOUT limits how long establishing the connection may take, and SO_TIMEOUT
		// limits each wait for incoming data.
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				connectTime);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTime);
		return httpClient;
	}

	private String readJsonData(InputStream input) {
		// Stays null for a null input or when reading fails partway through.
		String string = null;

		if (null != input) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					input));
			String str;
			try {
				while ((str = reader.readLine()) != null) {
					// readLine strips line terminators, so a multi-line body is joined into one
					// line; JSON still parses this way.
					sb.append(str);
				}
				string = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != reader) {
					try {
						// Closing the reader also closes the wrapped stream, so the second close
						// below acts on an already-closed stream.
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != input) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return string;
	}
// ================service get data fun end==================================//	

}
