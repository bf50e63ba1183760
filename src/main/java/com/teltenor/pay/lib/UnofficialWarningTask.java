/*
 * Shows an alert dialog asking the user to uninstall a plugin judged unofficial. Its positive
 * button goes to UninstallClickListener, and cancelling goes to the install thread's cancel
 * listener.
 */
package com.teltenor.pay.lib;

import android.app.AlertDialog;
import android.app.Dialog;

final class UnofficialWarningTask implements Runnable {
	InstallThread installThread;

	UnofficialWarningTask(InstallThread installThread) {
		this.installThread = installThread;
	}

	@Override
	public final void run() {
		// Errors from building or showing the dialog are printed, never rethrown.
		try {
			// 弹出警告框让用户卸载
			Dialog dialog = new AlertDialog.Builder(installThread.installer.context)
			.setTitle("危险提示").setMessage("检测到您安装的示例支付插件不是官方版本，为了您的账号安全，请卸载后安装官方版插件。")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("立即卸载", new UninstallClickListener(this))
			.create();
			dialog.setOnCancelListener(installThread.cancelListener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
