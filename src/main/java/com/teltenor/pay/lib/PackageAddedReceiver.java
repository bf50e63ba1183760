/*
 * Watches package-added broadcasts for one fixed package name. On a match it unregisters itself,
 * clears the shared static receiver slot, sends message 0 to the installer's handler, and deletes
 * the downloaded installer file.
 */
package com.teltenor.pay.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

final class PackageAddedReceiver extends BroadcastReceiver {
	private PluginInstaller installer;

	PackageAddedReceiver(PluginInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// Dropping the first eight characters removes the package: scheme prefix, so
			// package:com.a.b becomes com.a.b.
			String packageName = intent.getDataString().substring(8);
			if (PluginInstaller.receiver != null
					&& "com.nduoa.nmarket".equals(packageName)) {
				// 停止监听插件安装广播
				context.unregisterReceiver(this);
				PluginInstaller.receiver = null;
				if (installer.handler != null) {
					// 安装成功，进入操作
					installer.handler.sendEmptyMessage(0);
				}

				// 删除下载的无用的安装包
				File downfile = PluginInstaller.getDownloadFilePath(context);
				if (downfile.exists()) {
					downfile.delete();
				}
			}
		}
	}
}
