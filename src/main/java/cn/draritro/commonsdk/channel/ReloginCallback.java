/*
 * Handles the game SDK's account-switch callback. With a relogin pending, it starts a fresh login
 * and clears the flag; otherwise it reports ReloginOnFinish. Nonzero codes are ignored.
 */
package cn.draritro.commonsdk.channel;

import com.ff.gamesdk.callback.FFCallback;

import java.util.Map;

class ReloginCallback implements FFCallback {
	
	final SdkMain owner;

	ReloginCallback(SdkMain sdkMain) {
		this.owner = sdkMain;
	}

	/**
	 * code:0 切换账号
	 */
	@Override
	public void callback(int code, String status, Map map) {
		if (code == 0) {
			if (owner.reloginPending) {
                owner.startLogin(owner.context, owner.userInfo);
                owner.reloginPending = false;
            } else {
                owner.callback.ReloginOnFinish("用户切换账号", 0);
            }
            return;
        }
	}

}
