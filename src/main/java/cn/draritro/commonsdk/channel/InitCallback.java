/*
 * Relays the game SDK's init outcome to the owner's callback: initOnFinish gets code 0 on success
 * and -1 on failure, each with a message.
 */
package cn.draritro.commonsdk.channel;

import com.ff.gamesdk.callback.FFInitCallback;

class InitCallback implements FFInitCallback {
	
	final SdkMain owner;

	InitCallback(SdkMain sdkMain) {
		this.owner = sdkMain;
	}

	/**
	 * 初始化失败回调
	 */
	@Override
	public void onFailed() {
		owner.callback.initOnFinish("初始化失败,获取参数失败", -1);
	}

	/**
	 * 初始化成功回调
	 */
	@Override
	public void onSuccess() {
		owner.callback.initOnFinish("初始化成功", 0);
	}

}
