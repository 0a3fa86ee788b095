/*
 * When the login dialog is cancelled, reports loginOnFinish with code 2 to the YsdkChannel
 * callback, apart from the -1 failure code.
 */
package cn.draritro.commonsdk.channel;

import android.content.DialogInterface;

/**
 * 登录对话框的取消监听接口
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
	
	final YsdkChannel channel;

	LoginCancelListener(YsdkChannel ysdkChannel) {
		this.channel = ysdkChannel;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		channel.callback.loginOnFinish("关闭登陆界面", 2);
	}

}
