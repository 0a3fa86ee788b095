/*
 * Holds one shared session object: ResultUtil's YSDK path stores it, and the login result reads it
 * to set hasCheck and data. It is null until first stored.
 */
package cn.draritro.commonsdk.entry;

import org.json.JSONObject;

/**
 * 渠道登录后交给游戏服务器校验的会话数据
 */
public class CommonBackLoginInfo {
	private static CommonBackLoginInfo instance;
	private JSONObject sessionData;

	public static CommonBackLoginInfo getInstance() {
		if (instance == null) {
			instance = new CommonBackLoginInfo();
		}
		return instance;
	}

	public JSONObject getSessionData() {
		return sessionData;
	}

	public void setSessionData(JSONObject sessionData) {
		this.sessionData = sessionData;
	}
}
