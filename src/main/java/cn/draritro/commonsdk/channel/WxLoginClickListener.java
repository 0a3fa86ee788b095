/*
 * Click handler for the dialog's WX button: it starts a YSDK login on the WX platform, then
 * dismisses the dialog without checking any result.
 */
package cn.draritro.commonsdk.channel;

import android.view.View;

import cn.draritro.commonsdk.util.LoginDialog;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 微信登录按钮的点击事件处理类
 */
class WxLoginClickListener implements View.OnClickListener {
	
	final YsdkChannel channel;
	final LoginDialog dialog;

	WxLoginClickListener(YsdkChannel ysdkChannel,LoginDialog dialog) {
		this.channel = ysdkChannel;
		this.dialog = dialog;
	}

	/**
	 * 当微信登录按钮被点击之后 开始进行登录处理
	 */
	@Override
	public void onClick(View v) {
		YSDKApi.login(ePlatform.WX);//微信登录
		dialog.dismiss();
	}

}
