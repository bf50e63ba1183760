/*
 * Dialog button handler with two modes, chosen by the constructor used. Built from an
 * UnofficialWarningTask, it opens the uninstaller for the plugin package and sends install failure
 * (-1) through the installer's handler. Built from a context and package name, it opens the system
 * uninstall screen for that package.
 */
package com.teltenor.pay.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UninstallClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String packageName;
	private UnofficialWarningTask task;

	UninstallClickListener(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	UninstallClickListener(UnofficialWarningTask task) {
		this.context = null;
		this.packageName = null;
		this.task = task;
	}

	/**
	 * A non-null task selects the first mode; the task constructor leaves context and packageName
	 * null, so only the task path applies to it.
	 */
	public final void onClick(DialogInterface dialogInterface, int which) {
		if (task != null) {
			task.installThread.uninstallMarket();
			task.installThread.installer.handler.sendEmptyMessage(-1);
			return;
		}
		// A package: URI with ACTION_DELETE asks the system to uninstall that app; NEW_TASK is
		// required when the context is not an Activity.
		Uri uri = Uri.parse("package:" + this.packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		context.startActivity(intent);
	}
}
