/*
 * Handler that turns payment messages into callback results: what 9000, sent by
 * YsdkCallbackListener after a successful charge, gives 0, and any other what, such as 0, gives
 * -2.
 */
package cn.draritro.commonsdk.channel;

import android.os.Handler;
import android.os.Message;

import cn.draritro.commonsdk.util.ResultUtil;

/**
 * 处理支付结果的 Handler
 */
class PayResultHandler extends Handler {
	
	final YsdkChannel channel;

	PayResultHandler(YsdkChannel ysdkChannel) {
		this.channel = ysdkChannel;
	}

	/**
	 * 当有Message传递过来之后，处理支付结果
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 9000) {// 支付成功
			ResultUtil.sendResult(channel.callback, 0);
		} else {// 支付失败
			ResultUtil.sendResult(channel.callback, -2);
		}
	}
	
}
