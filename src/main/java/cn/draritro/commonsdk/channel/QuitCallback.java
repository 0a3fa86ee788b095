/*
 * Forwards the game SDK's quit event to the owner's callback as exitViewOnFinish with code 0.
 */
package cn.draritro.commonsdk.channel;

import com.ff.gamesdk.callback.FFQuitCallback;

class QuitCallback implements FFQuitCallback {
	
	final SdkMain owner;

	QuitCallback(SdkMain sdkMain) {
		this.owner = sdkMain;
	}

	@Override
	public void onQuit() {
		 // 游戏退出
        owner.callback.exitViewOnFinish("游戏退出", 0);
	}

}
