/*
 * Turns InstallThread's numeric outcome codes into listener calls on the thread that created the
 * handler. Codes 0 and 1 report success, -1 reports install failure, -4 reports a detection
 * failure with a network hint, and -2 or -3 only dismiss the dialog. Every handled code leaves the
 * installing flag false. The installer is held weakly, and messages are dropped once it or its
 * listener is gone.
 */
package com.teltenor.pay.lib;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class InstallHandler extends Handler {
	private WeakReference<PluginInstaller> installerRef;

	public InstallHandler(PluginInstaller installer) {
		installerRef = new WeakReference<PluginInstaller>(installer);
	}

	public final void handleMessage(Message message) {
		PluginInstaller installer = installerRef.get();
		if (installer == null
				|| (installer.listener == null))
			return;
		switch (message.what) {
		case 0:
			// Code 0 reports success only while an install is still marked in progress, so a
			// repeated 0 after the flag was cleared is ignored.
			if (PluginInstaller.isInstalling()) {
				installer.listener.notifyCallback(
						installer.context, true, "N多支付插件安装成功");
				PluginInstaller.setInstalling(false);
			}
			break;
		// Code 1 comes from InstallThread.run when the installed package is already at the server
		// version, so success is reported with an empty message.
		case 1:
			installer.listener.notifyCallback(
					installer.context, true, "");
			PluginInstaller.setInstalling(false);
			break;
		case -1:
			installer.listener.notifyCallback(
					installer.context, false, "N多支付插件安装失败");
			PluginInstaller.setInstalling(false);
			break;
		case -4:
			installer.listener.notifyCallback(
					installer.context, false, "N多支付插件检测失败，请检查网络");
			PluginInstaller.setInstalling(false);
			break;
		case -3:
		case -2:
			installer.listener.dismissDialog();
			PluginInstaller.setInstalling(false);
			break;
		}
	}
}
