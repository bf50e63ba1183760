/*
 * Wraps a caller's ICallback as the first stage of an option request. When the plugin check
 * reports success, it builds an NduoPayVo from the stored option name and params plus this app's
 * package name and version code. It then starts a ProcessThread whose results return through
 * ResultCallbackStub to the original callback. On failure it passes the failure straight to that
 * callback.
 */
package com.teltenor.pay.lib;

import android.content.Context;

import com.teltenor.pay.aidl.NduoPayVo;

import java.io.Serializable;
import java.util.HashMap;

final class CallbackRetryWrapper implements ICallback {
	private final Context context;
	private final ICallback callback;
	private final String optionName;
	private final HashMap<String, Serializable> params;

	CallbackRetryWrapper(Context context, String optionName,
			HashMap<String, Serializable> params, ICallback callback) {
		this.context = context;
		this.optionName = optionName;
		this.params = params;
		this.callback = callback;
	}

	public final void onCallback(Context callbackContext, String name,
			HashMap<String, Serializable> values, boolean success,
			int status, String message) {
		if (success) {
			NduoPayVo vo = new NduoPayVo();
			vo.optionName = this.optionName;
			vo.pkgName = this.context.getPackageName();
			// If the version lookup throws, pkgVersion keeps its default and the request is still
			// sent.
			try {
				vo.pkgVersion = this.context.getPackageManager()
						.getPackageInfo(this.context.getPackageName(), 0)
						.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			vo.params = this.params;
			ResultCallbackStub stub = new ResultCallbackStub(
					this.callback, this.context);
			new ProcessThread(this.context, vo,
					stub).start();
		} else if (this.callback != null) {
			// Reports the stored context, option name and params rather than the arguments it was
			// called with, so the caller sees the request it made.
			this.callback.onCallback(this.context, this.optionName, this.params,
					success, status, message);
		}
	}
}
