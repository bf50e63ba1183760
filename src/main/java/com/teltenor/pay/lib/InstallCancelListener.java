/*
 * When its dialog is cancelled, clears the global installing flag and, if the installer still has
 * a handler, sends code -3. InstallHandler treats -3 like -2 and only asks the listener to dismiss
 * its dialog.
 */
package com.teltenor.pay.lib;

import android.content.DialogInterface;

final class InstallCancelListener implements DialogInterface.OnCancelListener {
	private InstallThread installThread;

	InstallCancelListener(InstallThread installThread) {
		this.installThread = installThread;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		PluginInstaller.setInstalling(false);
		if (installThread.installer.handler != null)
			installThread.installer.handler.sendEmptyMessage(-3);
	}
}
