/*
 * Runnable that hands a successful YSDK payment's JSON payload to ApiClient.reportPay under the
 * "qqysdk" channel; YsdkCallbackListener starts it on a new thread.
 */
package cn.draritro.commonsdk.channel;

import cn.draritro.commonsdk.api.ApiClient;

import org.json.JSONObject;

/**
 * 支付上报的thread
 */
class PayReportTask implements Runnable {
	
	final YsdkCallbackListener listener;
	final JSONObject payload;

	PayReportTask(YsdkCallbackListener ysdkCallbackListener, JSONObject jsonObject) {
		this.listener = ysdkCallbackListener;
		this.payload = jsonObject;
	}

	@Override
    public void run() {
		ApiClient.getInstance(listener.channel.context).reportPay("qqysdk", payload);
    }

}
