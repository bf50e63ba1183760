/*
 * Shows an alert saying another app was detected interfering with the payment plugin and asking
 * the user to uninstall it, with a button that opens the uninstaller for packageName through
 * UninstallClickListener.
 */
package com.teltenor.pay.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

final class WarningDialogRunnable implements Runnable {
	private final Context context;
	private final String packageName;

	WarningDialogRunnable(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public final void run() {
		try {
			Dialog dialog = new AlertDialog.Builder(this.context).setTitle("危险提示")
					.setMessage("检测到有非法软件攻击N多支付插件。为了您的账号安全，请卸载该应用后再继续游戏。")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("立即卸载", new UninstallClickListener(context, packageName))
					.create();
			// Cancelling only dismisses the dialog; no result is sent anywhere.
			dialog.setOnCancelListener(new DismissOnCancelListener());
			dialog.show();
		} catch (Exception e) {
			// Errors while building or showing the dialog, for example with a context that cannot
			// host a window, are logged and ignored.
			e.printStackTrace();
		}
	}
}
