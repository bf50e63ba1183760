/*
 * Result hook for option requests: a success flag, a numeric status and a message, alongside the
 * option name and params that were sent.
 */
package com.teltenor.pay.lib;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

public interface ICallback {

	public void onCallback(Context context, String optionName,
			HashMap<String, Serializable> params, boolean success, int status,
			String message);

}
