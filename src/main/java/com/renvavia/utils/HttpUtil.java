package com.renvavia.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts the app's requests through one shared client; the handlers are called back on the main
 * thread. When the standard proxy settings http.proxyHost and http.proxyPort are set, every
 * request goes through that proxy.
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");
		if (proxyHost != null && proxyPort != null) {
			client.setProxy(proxyHost, Integer.parseInt(proxyPort));
		}
		client.post(url, params, handler);
	}
}
