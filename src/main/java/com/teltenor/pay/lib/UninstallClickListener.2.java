package com.teltenor.pay.lib;

import android.content.DialogInterface;

final class UninstallClickListener implements DialogInterface.OnClickListener {
	private UnofficialWarningTask task;

	UninstallClickListener(UnofficialWarningTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		task.manager.startUninstall();
		
		task.manager.installer.handler.sendEmptyMessage(-1);
	}
}
