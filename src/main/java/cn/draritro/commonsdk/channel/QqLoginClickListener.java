/*
 * Click handler for the dialog's QQ button: it starts a YSDK login on the QQ platform, then
 * dismisses the dialog without checking any result.
 */
package cn.draritro.commonsdk.channel;

import android.view.View;

import cn.draritro.commonsdk.util.LoginDialog;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * QQ登录按钮的点击事件处理类
 */
class QqLoginClickListener implements View.OnClickListener {
	
	final YsdkChannel channel;
	final LoginDialog dialog;

	QqLoginClickListener(YsdkChannel ysdkChannel,LoginDialog dialog) {
		this.channel = ysdkChannel;
		this.dialog = dialog;
	}

	/**
	 * 当QQ登录按钮被点击之后 即做登录处理
	 */
	@Override
	public void onClick(View v) {
		YSDKApi.login(ePlatform.QQ);//QQ登录
		dialog.dismiss();
	}

}
