/*
 * Lazily creates one shared DefaultHttpClient; the synchronized getter gives concurrent first
 * callers the same instance.
 */
package com.teltenor.pay.lib.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpClientHolder {
	private static HttpClient client = null;
	
	public synchronized static HttpClient getInstance() {
		if (client == null) {
			client = new DefaultHttpClient();
		}
		return client;
	}
}
