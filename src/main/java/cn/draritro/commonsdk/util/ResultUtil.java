/*
 * Overloads turn channel outcomes into callback calls: two login-success forms build a JSON
 * result, one reports login failure and one reports payment. The YSDK form first stores a session
 * object in CommonBackLoginInfo. It then calls the generic success form, which reads that object
 * back to fill hasCheck and data.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.channel.YsdkChannel;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把渠道的结果转成统一的回调
 */
public class ResultUtil {
	/**
	 * 登录成功：platformChanleId、userId、hasCheck，有会话数据时hasCheck为true并带上data
	 */
	public static void sendResult(Context context, String userId, String uid, String channel, CommonSdkCallBack callBack) {
		JSONObject result = new JSONObject();
		JSONObject sessionData = CommonBackLoginInfo.getInstance().getSessionData();
		try {
			// This line sits outside the JSONException catch, so a non-integer platform id throws
			// NumberFormatException before the callback is reached.
			result.put("platformChanleId", CommonSdkManger.getInstance().getPlatformChanleId(context));
			result.put("userId", userId);
			result.put("uid", uid);
			result.put("channel", channel);
			result.put("hasCheck", sessionData != null);
			// With null sessionData, JSONObject.put removes the key, so data is absent from the
			// output rather than null.
			result.put("data", sessionData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log("loginOnFinish " + result);
		callBack.loginOnFinish(result.toString(), 0);
	}

	/**
	 * YSDK登录成功：会话数据为该用户的登录态
	 */
	public static void sendResult(Context context, YsdkChannel.UserInfo userInfo, String mid, String channel, CommonSdkCallBack callBack) {
		JSONObject sessionData = new JSONObject();
		try {
			sessionData.put("token", userInfo.accessToken);
			sessionData.put("openid", userInfo.openid);
			sessionData.put("pay_token", userInfo.payToken);
			sessionData.put("pf", userInfo.pf);
			sessionData.put("pfkey", userInfo.pkey);
			sessionData.put("login_type", userInfo.loginType);
			sessionData.put("mid", mid);
			sessionData.put("channel", channel);
			sessionData.put("game_id", PhoneInfoUtil.getGameId(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonBackLoginInfo.getInstance().setSessionData(sessionData);
		// openid is passed as userId, and the YSDK user's uid as uid.
		sendResult(context, userInfo.openid, userInfo.uid, channel, callBack);
	}

	/**
	 * 登录失败
	 */
	public static void sendResult(Context context, CommonSdkCallBack callBack, int code) {
		LogUtil.log("loginOnFinish " + code);
		callBack.loginOnFinish("登录失败", code);
	}

	/**
	 * 支付结果：0成功，其他失败
	 */
	public static void sendResult(CommonSdkCallBack callBack, int code) {
		LogUtil.log("chargeOnFinish " + code);
		// Any code other than 0 yields the failure message, but the code itself is passed through
		// unchanged.
		callBack.chargeOnFinish(code == 0 ? "支付成功" : "支付失败", code);
	}
}
