/*
 * Handles the positive button of the install prompt by passing the captured APK file to the prompt
 * task's install thread.
 */
package com.teltenor.pay.lib;

import android.content.DialogInterface;

import java.io.File;

final class InstallClickListener implements DialogInterface.OnClickListener {
	private InstallPromptTask task;
	private final File apkFile;

	InstallClickListener(InstallPromptTask task, File apkFile) {
		this.task = task;
		this.apkFile = apkFile;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// 安装插件
		task.installThread.installApk(apkFile);
	}
}
