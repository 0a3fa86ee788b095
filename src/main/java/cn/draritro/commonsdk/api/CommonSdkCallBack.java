/*
 * Receives one result per operation as a message and an integer status; the shown callers send 0
 * for successful init, login and charge, and 1 after logout.
 */
package cn.draritro.commonsdk.api;

/**
 * 渠道SDK各操作的结果回调，status为各操作的结果码
 */
public interface CommonSdkCallBack {
	void initOnFinish(String result, int status);

	void loginOnFinish(String result, int status);

	void logoutOnFinish(String result, int status);

	void ReloginOnFinish(String result, int status);

	void chargeOnFinish(String result, int status);

	void exitViewOnFinish(String result, int status);

	void getAdultOnFinish(String result, int status);
}
