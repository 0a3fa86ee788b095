/*
 * Sends asynchronous GET requests through one AsyncHttpClient that every caller shares, and passes
 * each response to the given JSON handler.
 */
package com.zenvenor.library;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步HTTP请求
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, JsonHttpResponseHandler handler) {
		client.get(url, params, handler);
	}
}
