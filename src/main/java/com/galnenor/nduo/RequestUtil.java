/*
 * Sends GET requests to the payment server, appending each parameter as a /key/value pair of path
 * segments. requestAbsoluteUrl returns the body on HTTP 200 and null on any other status or error.
 * getAppTradeNo returns that raw body, while getMoney parses it as an int and falls back to 0.
 * Each call blocks until the response arrives or the connection fails.
 */
package com.galnenor.nduo;

import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class RequestUtil {
	private static final String TAG = "request";
	/**
	 * SDK版本
	 */
	public static final int SDK_VERSION = 1;
	public static final String URL_APP_TRADE_NO = "https://pay.nduo.cn/game/product";
	public static final String URL_MONEY = "https://pay.nduo.cn/game/money";
	/**
	 * Five seconds, applied only as the connection timeout, not to reading the response.
	 */
	private static final int REQUEST_TIME_OUT = 5 * 1000;
	public static String getAppTradeNo(String userToken, String username, String subject, String body, int price,int money) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userToken);
		params.put("username", username);
		params.put("subject", subject);
		params.put("body", body);
		params.put("price", price);
		params.put("money", money);
		String result = RequestUtil.requestAbsoluteUrl(RequestUtil.URL_APP_TRADE_NO, params);
		return result;
	}

	public static int getMoney(String userToken) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userToken);
		String result = RequestUtil.requestAbsoluteUrl(RequestUtil.URL_MONEY, params);
		if (result != null) {
			try {
				// A null result or a non-numeric body yields 0, which looks the same as a zero
				// balance.
				return Integer.parseInt(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static String requestAbsoluteUrl(String url, Map<String, Object> params) {
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				Object obj = params.get(key);
				// Segment order follows HashMap iteration, which is unspecified, and a null value
				// becomes an empty segment. Example: {uid=ab} turns the URL into URL_MONEY +
				// "/uid/ab".
				sb.append("/").append(URLEncoder.encode(key)).append("/").append(URLEncoder.encode(obj == null ? "" : obj.toString()));
			}
			url += sb.toString();
		}

		HttpGet httpGet = null;
		try {
			httpGet = new HttpGet(url);
			// A new client is built on every call, so nothing is shared between requests.
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIME_OUT);

			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				// Aborting after the body is read releases the connection. The same happens below
				// for non-200 responses.
				httpGet.abort();
				Log.i(TAG, result);
				return result;
			}
			httpGet.abort();
		} catch (Exception e) {
			Log.e(TAG, "request error!", e);
		}
		return null;
	}
}
