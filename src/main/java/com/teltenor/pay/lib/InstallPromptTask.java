/*
 * Builds and shows an information dialog whose single positive button installs the given APK file
 * through InstallClickListener, while cancelling the dialog is routed to the install thread's
 * cancel listener.
 */
package com.teltenor.pay.lib;

import android.app.AlertDialog;
import android.app.Dialog;

import java.io.File;

/**
 * 安装提示对话框
 */
final class InstallPromptTask implements Runnable {
	InstallThread installThread;
	private final File apkFile;

	InstallPromptTask(InstallThread installThread, File apkFile) {
		this.installThread = installThread;
		this.apkFile = apkFile;
	}

	@Override
	public final void run() {
		// Failures while building or showing the dialog are only printed, so run never throws to
		// its caller.
		try {
			// 弹出让用户安装的提示
			Dialog dialog = new AlertDialog.Builder(installThread.installer.context)
			.setTitle("安装提示").setMessage("已经准备好安装最新版示例游戏服务框架，立即安装以进入游戏。")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("立即安装", new InstallClickListener(this, 
					apkFile))
					.create();
			dialog.setOnCancelListener(installThread.cancelListener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
