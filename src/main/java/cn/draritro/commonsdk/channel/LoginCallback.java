/*
 * Turns the game SDK's login result into the owner's login result. On code 0 it stores the user
 * id, puts session JSON into CommonBackLoginInfo and reports success through ResultUtil; any other
 * code reports -1.
 */
package cn.draritro.commonsdk.channel;

import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.ResultUtil;

import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.config.Config;

import java.util.Map;

import org.json.JSONObject;

class LoginCallback implements FFLoginCallback {
	
	final SdkMain owner;

	LoginCallback(SdkMain sdkMain) {
		this.owner = sdkMain;
	}

	/**
	 * code:0 登录成功  其他:登录失败
	 */
	@Override
	public void callback(int code, String status, Map map) {
		if (code == 0) {
			
			// The id goes both to the static SdkMain.userId and to the owner's uid, so both id
			// arguments of sendResult below carry the same value.
			SdkMain.userId = (String) map.get("userid");
			owner.uid = SdkMain.userId;
			String token = (String) Config.TOKEN;
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("token", token);
				jsonObject.put("ugid", SdkMain.userId);
				// The channel is fixed to "xscm", the same name passed to sendResult below.
				jsonObject.put("channel", "xscm");
				jsonObject.put("game_id", PhoneInfoUtil.getGameId(owner.context));
				//把回调参数传给CommonBackLoginInfo类
				CommonBackLoginInfo.getInstance().setSessionData(jsonObject);
			}catch(Exception ex){
				
			}
			ResultUtil.sendResult(owner.context,SdkMain.userId,owner.uid,"xscm", owner.callback);
		}else{//登录接口失败
			ResultUtil.sendResult(owner.context, owner.callback, -1);
		}
	}

}
