/*
 * Delivers one NduoPayVo result to an ICallback by unpacking its option name, params, success
 * flag, status and message into the callback's arguments.
 */
package com.teltenor.pay.lib;

import android.content.Context;

import com.teltenor.pay.aidl.NduoPayVo;

final class CallbackRunnable implements Runnable {
	private final ICallback callback;
	private final Context context;
	private final NduoPayVo result;

	CallbackRunnable(ICallback callback, Context context, NduoPayVo result) {
		this.callback = callback;
		this.context = context;
		this.result = result;
	}

	/**
	 * A null callback drops the result silently.
	 */
	public final void run() {
		if (this.callback != null)
			this.callback.onCallback(this.context, this.result.optionName,
					this.result.params, this.result.success, this.result.status,
					this.result.message);
	}
}
