/*
 * Fetches version data as JSON from a fixed endpoint and turns it into a VersionInfo. It also
 * reports the initialization result to a callback, then dismisses the optional progress dialog.
 * The static request methods share the single client from HttpClientHolder.
 */
package com.teltenor.pay.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.teltenor.pay.lib.util.HttpClientHolder;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	private final ICallback callback;
	private final ProgressDialog progressDialog;
	
	UpdateChecker(ICallback callback, ProgressDialog dialog) {
		this.callback = callback;
		this.progressDialog = dialog;
	}
	
	/**
	 * Sends a GET and returns the parsed body only on status 200. Any other status, a network
	 * error or invalid JSON returns null.
	 */
	public static JSONObject requestJson(String url, Map<String, Object> postparams) {
		Log.i("request", url);
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpClient = HttpClientHolder.getInstance();
			// 设置连接超时
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.i("request", result);
				JSONObject json = new JSONObject(result);

				httpGet.abort();

				return json;
			}

			httpGet.abort();
		} catch (Exception e) {
			Log.e("request", "request error!", e);
		}
		return null;
	}

	public static VersionInfo checkVersion() {
		VersionInfo info = null;
				
		// Makes at most two attempts. It retries only when the request returns null or the body
		// lacks an integer code, and it returns on the first parsed code even if that code is
		// nonzero.
		for (int tryCount = 0; tryCount < 2; tryCount++) {
			JSONObject result = UpdateChecker.requestJson("https://pay.vendor.example/open/EntranceFree/index/action/version_pay", null);
			
			int code = 0;
			String url = "";
			int version = 0;
			String fileSign = "";
			if (result != null) {
				JSONObject data;
				try {
					code = result.getInt("code");
					if (code == 0) {
						data = result.optJSONObject("data");
						if (data != null) {
							url = data.optString("url");
							version = data.optInt("version");
							// file_sign is read from the top-level object, not from data.
							fileSign = result.optString("file_sign");
						}
					}
					info = new VersionInfo(code, url, version, fileSign);
					return info;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void notifyCallback(Context context, boolean success, String result) {
		if (callback != null) {
			callback.onCallback(context, "init", null, success, 
					success ? 0 : -1, result);
		}
		dismissDialog();
	}
}
