/*
 * Routes broadcast results for login, payment and SDK teardown to the callback registered for the
 * matching SdkOperation in ResponseRegistry. Each branch reads a result code and a message, and a
 * missing code falls back to a failure or cancel value. When a JSON extra is present, the branch
 * fills a payload object from it. It then calls onResponse if a callback is registered.
 */
package com.galvirix.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvirix.sdk.QMCode;
import com.galvirix.sdk.iface.IResponse;
import com.galvirix.sdk.info.OrderInfo;
import com.galvirix.sdk.info.UserInfo;
import com.galvirix.sdk.logic.ResponseRegistry;
import com.galvirix.sdk.logic.SdkOperation;
import com.galvirix.sdk.plugin.PluginSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.galvirix.sdk.receiver.LOGIN_ACTION")) {
			// A broadcast without a result extra is treated as a failed login.
			int result = intent.getIntExtra("result", QMCode.CODE_LOGIN_FAILED);
			String resultMsg = intent.getStringExtra("resultMsg");
			IResponse response = null;
			// The shared user info from PluginSdk is updated in place, so other holders see the
			// new login data; on failure it is passed back unchanged.
			UserInfo userInfo = PluginSdk.getInstance().getUserInfo();
			if (result == QMCode.CODE_LOGIN_SUCCESS) {
				try {
					String text = intent.getStringExtra("UserInfo");
					if (text != null) {
						userInfo.fromJSON(new JSONObject(text));
					}
				} catch (JSONException e) {
					// A parse error is only printed, and the callback still receives the object
					// with whatever fields were set before the error.
					e.printStackTrace();
				}
			}
			
			int loginType = intent.getIntExtra("LoginType", 0);
			// Types 1 and 2 answer the Login callback and types 3 and 4 the InternalLogin
			// callback; any other value, including the default 0, leaves response null so no
			// callback runs.
			switch (loginType) {
				case 1:
				case 2:
					response = ResponseRegistry.getInstance().getResponse(SdkOperation.Login);
					break;
				case 3:
				case 4:
					response = ResponseRegistry.getInstance().getResponse(SdkOperation.InternalLogin);
					break;
			}
			if (response != null) {
				response.onResponse(result, resultMsg, userInfo);
			}
		} 
		else if (intent.getAction().equals("com.galvirix.sdk.receiver.PAY_ACTION")) {
			int result = intent.getIntExtra("result", QMCode.CODE_PAY_FAILED);
			String resultMsg = intent.getStringExtra("resultMsg");
			// Payment builds a fresh OrderInfo for each broadcast, unlike login, which reuses the
			// shared user info.
			OrderInfo orderInfo = new OrderInfo();
			try {
				String text = intent.getStringExtra("OrderInfo");
				if (text != null) {
					orderInfo.fromJSON(new JSONObject(text));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			IResponse response = ResponseRegistry.getInstance().getResponse(SdkOperation.Pay);
			if (response != null) {
				response.onResponse(result, resultMsg, orderInfo);
			}
		}
		else if (intent.getAction().equals("com.galvirix.sdk.receiver.SDK_ACTION")) {
			int result = intent.getIntExtra("result", QMCode.CODE_DESTROY_CANCEL);
			String resultMsg = intent.getStringExtra("resultMsg");
			String type = intent.getStringExtra("type");
			// Other values of type are ignored and get no callback.
			if (TextUtils.equals(type, "DestroySDK")) {
				// A reported success becomes CODE_DESTROY_FAILED when unbinding the local service
				// fails; other codes pass through unchanged.
				if (result == QMCode.CODE_DESTROY_SUCCESS && !PluginSdk.getInstance().unbindLocalService()) {
					result = QMCode.CODE_DESTROY_FAILED;
				}
				IResponse response = ResponseRegistry.getInstance().getResponse(SdkOperation.DestroySDK);
				if (response != null) {
					response.onResponse(result, resultMsg, null);
				}
			}
		}
	}

}
