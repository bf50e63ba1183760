/*
 * Public entry points of the payment library. pay, logout, showLogin and processOption put their
 * arguments into a params map and run one shared flow. That flow wraps the callback in
 * CallbackRetryWrapper, optionally shows a progress dialog, and passes both to an UpdateChecker
 * and the shared PluginInstaller, which checks or installs the plugin before ProcessThread sends
 * the request. The static service, flags and lock are shared with NduoServiceConnection and
 * ProcessThread. onDestroy tears down the binding and the installer.
 */
package com.teltenor.pay.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ServiceConnection;

import com.teltenor.pay.aidl.INduoPayService;

import java.io.Serializable;
import java.util.HashMap;

public class NduoPay {

	public final static String OPTION_KEY = "optionKey";

	/**
	 * Time in milliseconds of the last bind request. ProcessThread rebinds only after more than
	 * 300 ms have passed, and each connect or disconnect resets it to 0 so the next wait binds at
	 * once.
	 */
	static long lastBindAttempt;

	/**
	 * Set by NduoServiceConnection only for the expected plugin package; ProcessThread waits under
	 * lock until it or otherPluginConnected is set.
	 */
	static INduoPayService service;

	/**
	 * Set when a service from a different package answered the bind; connectedPackage keeps that
	 * package so the warning can name it.
	 */
	static boolean otherPluginConnected;
	static String connectedPackage;

	/**
	 * Monitor guarding the connection fields: ProcessThread waits on it, and NduoServiceConnection
	 * notifies all waiters.
	 */
	static Object lock = new Object();

	static ServiceConnection serviceConnection = new NduoServiceConnection();

	private static void runOptionFlow(final Context context,
			final String optionName, final HashMap<String, Serializable> params, final ICallback callback,
			final boolean showProgress) {
		CallbackRetryWrapper wrapper = new CallbackRetryWrapper(context, optionName, params,
				callback);
		ProgressDialog progressDialog = null;
		try {
			// If showing the dialog fails, the flow continues with a null dialog.
			if(showProgress) {
				progressDialog = ProgressDialog.show(context, null, "正在检测N多支付插件…");			
			}
		} catch(Exception e) {
		}
		UpdateChecker listener = new UpdateChecker(wrapper, progressDialog);
		
		
		PluginInstaller installer =
			PluginInstaller.getInstance(context, listener);
		
		// getInstance returns null while another install is running, so this request fails at once
		// with a try-again-later message instead of waiting.
		if(installer != null) {
			installer.startInstall();
		} else {
			listener.notifyCallback(context, false, "N多支付插件正在安装，请稍后再试");
		}
	}

	/**
	 * Unbind errors, such as for a connection that was never bound, are ignored; service is
	 * cleared either way.
	 */
	static void unbindPluginService(Context context) {
		try {
			if (serviceConnection != null) {
				try {
					context.unbindService(serviceConnection);
				} catch (Exception e) {
				}
			}
			service = null;
		} catch (Exception e) {
		}
	}

	public static void logout(final Context context, final String userToken, final String username,
			final ICallback callback) {
		final HashMap<String, Serializable> params = new HashMap<String, Serializable>();
		params.put(PublicConstants.KEY_USER_TOKEN, userToken);
		params.put(PublicConstants.KEY_USER_NAME, username);
		// Logout runs without a progress dialog, unlike pay, showLogin and processOption.
		runOptionFlow(context, "option_logout", params, callback, false);
	}

	/**
	 * Unbinds, clears both connection flags, unregisters the package receiver and drops the
	 * installer singleton.
	 */
	public static void onDestroy(Context context) {
		unbindPluginService(context);
		otherPluginConnected = false;
		connectedPackage = null;
		PluginInstaller.release(context);
	}

	public static void pay(final Context context, final String userToken, final String username,
			final String subject, final String body, final int price,
			final String appKey, final String appTradeNo, final int server, final String serverName,final ICallback callback) {
		final HashMap<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("subject", subject);
		params.put("body", body);
		// price and server are autoboxed to Integer to fit the Serializable map.
		params.put("price", price);
		params.put("app_key", appKey);
		params.put("app_trade_no", appTradeNo);
		params.put("server", server);
		params.put("server_name", serverName);
		params.put(PublicConstants.KEY_USER_TOKEN, userToken);
		params.put(PublicConstants.KEY_USER_NAME, username);
		runOptionFlow(context, "option_pay", params, callback, true);
	}

	public static void processOption(final Context context,
			final String optionName, final HashMap<String, Serializable> params,
			final ICallback callback) {
		runOptionFlow(context, optionName, params, callback, true);
	}

	public static void showLogin(final Context context, final ICallback callback) {
		// Login sends a null params map.
		runOptionFlow(context, "option_login", null, callback, true);
	}

}
