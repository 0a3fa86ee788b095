package cn.draritro.commonsdk.channel;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.ApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

/**
 * 登录上报的thread
 */
class QqReportTask implements Runnable {
	
	final YsdkChannel channel;
	final Activity activity;
	final CommonSdkExtendData extendData;

	QqReportTask(YsdkChannel ysdkChannel, Activity activity, CommonSdkExtendData commonSdkExtendData) {
		this.channel = ysdkChannel;
		this.activity = activity;
        this.extendData = commonSdkExtendData;
	}
	
	@Override
    public void run() {
        // A background thread needs its own Looper; it quits once the report is done, so loop()
        // returns and the thread ends.
        Looper.prepare();
        // Seconds since YsdkChannel.startTime, truncated, e.g. 3999 ms gives 3.
        long times = (System.currentTimeMillis() - YsdkChannel.startTime) / 1000;
        ApiClient.getInstance(activity).reportLogin(YsdkChannel.openId, extendData, times + "", "qqysdk");
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
