/*
 * Binder callback that receives a request result. Whichever thread delivers it, the result is
 * reposted as a CallbackRunnable to the main looper, so the ICallback runs on the UI thread.
 */
package com.teltenor.pay.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;

final class ResultCallbackStub extends INduoPayCallback.Stub {
	
	private final ICallback callback;
	private final Context context;

	ResultCallbackStub(ICallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	public final void onCallback(NduoPayVo result) {
		new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this.callback, this.context, result));
	}
}
