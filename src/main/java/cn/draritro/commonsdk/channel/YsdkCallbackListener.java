/*
 * Receives YSDK's crash, login and payment callbacks for a YsdkChannel. A successful login copies
 * ids and tokens into the static YsdkChannel.userInfo and reports through ResultUtil, while
 * failures clear the login. A successful charge builds a report JSON from the PayRet and that
 * userInfo, sends 9000 to the channel's handler and reports on a new thread. Pay reports therefore
 * read the userInfo written by the last login.
 */
package cn.draritro.commonsdk.channel;

import android.util.Log;

import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.ResultUtil;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * YSDK的bugly、支付、登录回调
 */
class YsdkCallbackListener implements BuglyListener, PayListener, UserListener {
	
	final YsdkChannel channel;

	YsdkCallbackListener(YsdkChannel ysdkChannel) {
		this.channel = ysdkChannel;
	}

	/**
	 * No extra binary data is attached to crash reports.
	 */
	@Override
	public byte[] OnCrashExtDataNotify() {
		return null;
	}

	/**
	 * Returns an extra text line for crash reports, stamped with the current local time.
	 */
	@Override
	public String OnCrashExtMessageNotify() {

		Log.d("commonsdk", "OnCrashExtMessageNotify called");
		Date date = new Date();
		return "new Upload extra crashing message for bugly on " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(date);
	}

	/**
	 * 登录结果回调，flag为0且ret为0时登录成功
	 */
	@Override
	public void OnLoginNotify(UserLoginRet userLoginRet) {
		Log.d("commonsdk", "YSDKCallback.OnLoginNotify");

		// Only flag 0 can report success, and ret must also be 0; a nonzero ret clears the login
		// without notifying the caller.
		switch (userLoginRet.flag) {
			case 0:
				if (userLoginRet.ret == 0) {//登录成功
					// Platform 1 sets loginType "qq" and also queries the user info, and platform
					// 2 sets "wx"; any other platform leaves the earlier loginType in place.
					if (userLoginRet.platform == 1) {
						LogUtil.log("QQ登录成功");
						LogUtil.log("open_id = " + userLoginRet.open_id);
						LogUtil.log("user_id = " + userLoginRet.user_id);
						LogUtil.log("ret.tostring = " + userLoginRet.toString());
						YsdkChannel.userInfo.loginType = "qq";
						YSDKApi.queryUserInfo(ePlatform.QQ);
					} else if (userLoginRet.platform == 2) {
						LogUtil.log("微信登录成功");
						LogUtil.log("open_id = " + userLoginRet.open_id);
						LogUtil.log("user_id = " + userLoginRet.user_id);
						LogUtil.log("ret.tostring = " + userLoginRet.toString());
						YsdkChannel.userInfo.loginType = "wx";
					}

					// open_id fills openId, uid and openid alike; OnPayNotify and the login report
					// read these values later.
					YsdkChannel.openId = userLoginRet.open_id;
					YsdkChannel.userInfo.accessToken = userLoginRet.getAccessToken();
					YsdkChannel.userInfo.payToken = userLoginRet.getPayToken();
					YsdkChannel.userInfo.uid = userLoginRet.open_id;
					YsdkChannel.userInfo.pf = userLoginRet.pf;
					YsdkChannel.userInfo.pkey = userLoginRet.pf_key;
					YsdkChannel.userInfo.openid = userLoginRet.open_id;
					//发送登陆成功的消息通知
					ResultUtil.sendResult(channel.context, YsdkChannel.userInfo, StatConfig.getMid(channel.context), "qqysdk", channel.callback);
					// Starts a custom "userlogin" stat event keyed by the user's uid.
					StatService.trackCustomBeginEvent(channel.context, "userlogin", new String[]{YsdkChannel.userInfo.uid});
				} else {
					Log.d("commonsdk", "UserLogin error!!!");
					//清除登录信息
					channel.clearLogin();
				}
				break;

			// These flags fall through to one branch that clears the login and notifies -1; any
			// other flag only clears the login and sends no notification.
			case -2:

			case 1002:

			case 1003:

			case 2000:

			case 2001:

			case 2002:

			case 2004:
				// 登录失败：清除登录信息并通知失败
				Log.d("commonsdk", userLoginRet.toString());
				Log.d("commonsdk", "登陆失败");
				//清除登录信息
				channel.clearLogin();
				channel.notifyLogin(-1);
				break;

			default:
				channel.clearLogin();
				break;
		}
	}

	@Override
	public void OnPayNotify(PayRet ret) {
		LogUtil.log("OnPayNotify ret = " + ret.toString());
		// When ret is 0, payState picks the outcome; a nonzero ret only logs by flag and then
		// reports -2 directly, bypassing the handler.
		if (ret.ret == 0) {
			switch (ret.payState) {
			case 0://充值成功
	            LogUtil.log("UnipayPlugAPI", "UnipayCallBack \n\nresultCode = 0\npayChannel = " + ret.payChannel + "\npayState = " + ret.payState + "\nproviderState = " + ret.provideState
						+ "\nsaveType = " + ret.extendInfo);
	            //上报服务方渠道结果
	            JSONObject jsonObject = new JSONObject();
	            try {
	                jsonObject.put("resultCode", 0);
	                jsonObject.put("payChannel", ret.payChannel);
	                jsonObject.put("payState", ret.payState);
	                jsonObject.put("providerState", ret.provideState);
	                jsonObject.put("saveNum", ret.realSaveNum);
	                jsonObject.put("resultMsg", ret.msg);
	                jsonObject.put("extendInfo", ret.extendInfo);
	                jsonObject.put("order_id", channel.orderId);
	                // amount is realSaveNum divided by the channel's amountDivisor; for example,
	                // 600 with a divisor of 10 gives 60.
	                jsonObject.put("amount", ret.realSaveNum / channel.amountDivisor);
	                jsonObject.put("appid", channel.appId);
	                jsonObject.put("openkey", YsdkChannel.userInfo.accessToken);
	                jsonObject.put("openid", YsdkChannel.userInfo.openid);
	                jsonObject.put("pf", YsdkChannel.userInfo.pf);
	                jsonObject.put("pfkey", YsdkChannel.userInfo.pkey);
	                jsonObject.put("type", channel.payType);
	                // pay_token is added only for platform 1; every other platform gets login_type
	                // "wx" and no pay_token.
	                if(ret.platform==1){//qq登录
	                    jsonObject.put("login_type", "qq");
	                    jsonObject.put("pay_token", YsdkChannel.userInfo.payToken);//qq登录才有pay_token
	                }else{//微信登陆
	                    jsonObject.put("login_type", "wx");
	                }
	                jsonObject.put("zoneid", PhoneInfoUtil.getServiceID(channel.context));
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	            
	            // The result reaches the caller through PayResultHandler as 0 without waiting for
	            // the server report started next.
	            channel.handler.sendEmptyMessage(9000);
	            //开始上报
	            new Thread(new PayReportTask(this,jsonObject)).start();
				
				break;
			// States 1, 2 and -1 all send what 0, which the handler turns into -2; any other state
			// sends nothing.
			case 1:
				channel.handler.sendEmptyMessage(0);
				break;
			case 2:
				channel.handler.sendEmptyMessage(0);
				break;

			case -1:
				channel.handler.sendEmptyMessage(0);
				break;

			default:
				break;
			}
		} else {
			// The flag changes only the log line; every nonzero ret ends in -2.
			switch (ret.flag) {
			case -2:
				LogUtil.log("OnPayNotify 登陆态过期，请重新登陆 = " + ret.toString());
				break;
			case 4001:
				LogUtil.log("OnPayNotify 用户取消支付 = " + ret.toString());
				break;
			case 4002:
				LogUtil.log("OnPayNotify 支付失败，参数错误 = " + ret.toString());
				break;
			default:
				LogUtil.log("OnPayNotify 支付异常 = " + ret.toString());
				break;
			}
			ResultUtil.sendResult(channel.callback, -2);
		}
	}

	/**
	 * Relation results are only logged.
	 */
	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {
		LogUtil.log("OnRelationNotify.relationRet = " + relationRet.toString());
	}

	/**
	 * Wakeup events are only logged.
	 */
	@Override
	public void OnWakeupNotify(WakeupRet wakeupRet) {
		LogUtil.log("OnWakeupNotify");
	}

}
