/*
 * Sends login and payment reports to the channel server as form-encoded HTTP POSTs. reportLogin
 * and reportPay each build an ordered parameter map and hand it to post. post appends the path to
 * the commonsdk_server meta-data, writes the body, reads the whole reply and logs it. post blocks
 * on network I/O for up to 30 s to connect plus 30 s per read, so Android does not allow it on the
 * main thread.
 */
package cn.draritro.commonsdk.api;

import android.content.Context;

import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道SDK服务器的上报接口，服务器地址为meta-data commonsdk_server
 */
public class ApiClient {
	private static ApiClient instance;
	private Context context;

	/**
	 * Each call replaces the stored context with the application context, so the singleton holds
	 * no Activity.
	 */
	public static synchronized ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * 登录上报：角色信息和从登录开始到进入游戏的秒数
	 */
	public void reportLogin(String uid, CommonSdkExtendData extendData, String seconds, String channel) {
		// LinkedHashMap keeps insertion order, so the form body lists the fields in the order they
		// are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		params.put("channel", channel);
		params.put("game_id", PhoneInfoUtil.getGameId(context));
		params.put("role_id", extendData.getRoleId());
		params.put("role_name", extendData.getRoleName());
		params.put("role_level", extendData.getRoleLevel());
		params.put("server_id", extendData.getServceId());
		params.put("server_name", extendData.getServceName());
		params.put("vip_level", extendData.getVipLevel());
		params.put("user_money", extendData.getUserMoney());
		params.put("seconds", seconds);
		post("report_login", params);
	}

	/**
	 * 支付上报
	 */
	public void reportPay(String channel, JSONObject payData) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("channel", channel);
		params.put("game_id", PhoneInfoUtil.getGameId(context));
		params.put("data", payData.toString());
		post("report_pay", params);
	}

	/**
	 * Null values are sent as empty strings, and keys are not URL-encoded. Any failure is caught
	 * and printed, and the log line then shows null. Failures include a bad URL, a timeout, or an
	 * HTTP error status that makes getInputStream throw.
	 */
	private void post(String path, Map<String, String> params) {
		String result = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			// The server setting is used as a plain prefix, so it must end with a separator: a
			// base ending in /api/ plus report_pay gives /api/report_pay.
			URL url = new URL(PhoneInfoUtil.getMetaData(context, "commonsdk_server") + path);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Reading the reply completes the exchange; the loop copies 1024-byte chunks until
			// read returns -1.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				answer.write(buffer, 0, read);
			}
			in.close();
			result = answer.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.log(path + ": " + result);
	}
}
