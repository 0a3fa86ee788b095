package cn.draritro.commonsdk.channel;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.ApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

/**
 * 登录上报的thread
 */
class XscmReportTask implements Runnable {
	
	final SdkMain owner;
	final Activity activity;
	final CommonSdkExtendData extendData;

	XscmReportTask(SdkMain sdkMain,Activity activity,CommonSdkExtendData extendData) {
		this.owner = sdkMain;
		this.activity = activity;
        this.extendData = extendData;
	}
	
	@Override
    public void run() {
        // This runs on a background thread, so it needs its own Looper before the report call;
        // the Looper quits once the report is done, so loop() returns and the thread ends.
        Looper.prepare();
        // Whole seconds since SdkMain.startTime, e.g. 12500 ms elapsed gives 12.
        long times = (System.currentTimeMillis() - SdkMain.startTime) / 1000;
        ApiClient.getInstance(activity).reportLogin(SdkMain.userId, extendData, times + "", "xscm");
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
