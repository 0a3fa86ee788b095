/*
 * Maps the game SDK's payment outcome to the owner's callback through ResultUtil: 0 on success and
 * -2 on failure.
 */
package cn.draritro.commonsdk.channel;

import android.app.Activity;
import android.content.Context;

import cn.draritro.commonsdk.util.ResultUtil;

import com.ff.gamesdk.callback.FFPayCallback;

class PayCallback implements FFPayCallback {
	
	final SdkMain owner;

	PayCallback(SdkMain sdkMain) {
		this.owner = sdkMain;
	}

	/**
	 * 支付失败回调
	 */
	@Override
	public void onPayFailed(Context context, String info, String message, String extra) {
		ResultUtil.sendResult(owner.callback, -2);
	}

	/**
	 * Nothing is reported when payment starts; only the final success or failure reaches the
	 * callback.
	 */
	@Override
	public void onPayStart(Activity activity, String info) {
		
	}

	/**
	 * 支付成功回调
	 */
	@Override
	public void onPaySuccess(Context context, String info, String message, String extra) {
		ResultUtil.sendResult(owner.callback, 0);
	}

}
