/*
 * Background worker that makes sure the plugin package is installed and current. run() first
 * compares a digest of any installed copy's signatures with a fixed value and posts a warning on
 * mismatch. Otherwise it asks UpdateChecker for the latest version, and if the installed copy is
 * missing or older it gets an apk. The apk comes from the bundled asset when that is new enough,
 * or else from a download. Both paths write the same nmarket.apk file, check it, register a
 * package receiver and post an install prompt. Outcomes go back as numeric codes through
 * installer.handler.
 */
package com.teltenor.pay.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

final class InstallThread extends Thread {
	PluginInstaller installer;
	/**
	 * Cancel listener bound to this thread; when its dialog is cancelled it clears the installing
	 * flag and sends -3.
	 */
	DialogInterface.OnCancelListener cancelListener = new InstallCancelListener(this);

	InstallThread(PluginInstaller pluginInstaller) {
		this.installer = pluginInstaller;
	}

	/**
	 * Lowercase hex MD5 of the string's default-charset bytes, two digits per byte; returns null
	 * if the digest cannot be created.
	 */
	private static String md5Hex(String input) {
		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());
			byte[] digestBytes = digest.digest();
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				// Masking maps a negative byte into 0..255, so -1 becomes 255 and prints as "ff";
				// a value below 0x10 gets a leading zero, so 0x0a prints as "0a".
				final int b = 0xFF & digestBytes[i];
				if (b < 0x10)
					stringbuffer.append('0');
				stringbuffer.append(Integer.toHexString(b));
			}
			return stringbuffer.toString();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Reuses an existing apk only if its version code equals the asset version and its MD5 equals
	 * that of the bundled asset; otherwise it copies the asset over it. This relies on run()
	 * having called readAssetVersion, which sets apkAssetName.
	 */
	private void installFromAssets() {
		File file = PluginInstaller.getDownloadFilePath(installer.context);
		boolean extract = false;
		if (file.exists()) {
			try {
				String assetMd5 = PluginInstaller
						.computeMd5(installer.context.getAssets().open(
								installer.apkAssetName));
				String apkFileMd5 = PluginInstaller.computeFileMd5(file
						.getAbsolutePath());
				PackageInfo packageArchiveInfo = installer.context
						.getPackageManager().getPackageArchiveInfo(
								file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
				if (installer.readAssetVersion() != packageArchiveInfo.versionCode
						|| !assetMd5.equals(apkFileMd5)) {
					file.delete();
					extract = true;
				}

			} catch (Exception e) {
				// If checking the existing file throws, extract stays false and the file is kept
				// as it is.
				e.printStackTrace();
			}
		} else {
			extract = true;
		}

		if (extract) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = installer.context.getAssets().open(installer.apkAssetName);
				if (file.exists()) {
					file.delete();
				}

				// For a path under internal storage the file is opened through openFileOutput with
				// the world-readable mode, which lets other apps read it. That writes nmarket.apk
				// in the app's files directory, the same file getFileStreamPath returns. Other
				// paths get their parent directories created first.
				if (file.getAbsolutePath().startsWith("/data")) {
					out = installer.context.openFileOutput("nmarket.apk",
							Context.MODE_WORLD_READABLE);
				} else {

					if (!file.getParentFile().exists()) {
						PluginInstaller.mkdirsWithPermissions(file.getParentFile());
					}
					file.createNewFile();
					out = new FileOutputStream(file);
				}

				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read returns 0 or -1.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Only whether the file exists decides the outcome: the install prompt if it does, code -1
		// if it does not.
		if (file.exists()) {
			registerAndInstall(file);
		} else {
			installer.handler.sendEmptyMessage(-1);
		}
	}

	/** Opens the system uninstaller for the installed market package. */
	void uninstallMarket() {
		Uri uri = Uri.parse("package:com.nduoa.nmarket");
		Intent intent = new Intent(Intent.ACTION_DELETE);
		// FLAG_ACTIVITY_NEW_TASK is required when the context used to start the activity is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		installer.context.startActivity(intent);
	}

	/** Opens the system package installer for the given apk file. */
	void installApk(File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installer.context.startActivity(intent);
			// After the installer screen is launched, code -2 only dismisses the dialog and clears
			// the installing flag.
			if (installer.handler != null) {
				installer.handler.sendEmptyMessage(-2);
			}
		} else if (installer.handler != null) {
			installer.handler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Uses the same reuse-or-replace logic as installFromAssets, but compares the existing file's
	 * MD5 with the server's fileSign instead of with the asset. Its version check still uses
	 * readAssetVersion(). Any error while checking forces a fresh download.
	 */
	private void downloadAndInstall(VersionInfo versionInfo) throws IOException {
		File file = PluginInstaller.getDownloadFilePath(installer.context);
		boolean download = false;

		if (file.exists()) {
			try {
				String fileSign = versionInfo.fileSign;
				String apkFileMd5 = PluginInstaller.computeFileMd5(file
						.getAbsolutePath());
				PackageInfo packageArchiveInfo = installer.context
						.getPackageManager().getPackageArchiveInfo(
								file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
				if (installer.readAssetVersion() != packageArchiveInfo.versionCode
						|| !fileSign.equals(apkFileMd5)) {
					download = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				download = true;
			}
		} else {
			download = true;
		}

		if (download) {
			if (file.exists()) {
				file.delete();
			}

			// The connection and its stream are opened outside the try, so a network error here
			// propagates as IOException to run(), which sends code -4.
			URL url = new URL(versionInfo.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int contentLength = conn.getContentLength();

			InputStream in = conn.getInputStream();
			FileOutputStream out = null;
			try {
				if (file.exists()) {
					file.delete();
				}

				if (file.getAbsolutePath().startsWith("/data")) {
					out = installer.context.openFileOutput("nmarket.apk",
							Context.MODE_WORLD_READABLE);
				} else {

					if (!file.getParentFile().exists()) {
						PluginInstaller.mkdirsWithPermissions(file.getParentFile());
					}

					file.createNewFile();
					out = new FileOutputStream(file);
				}

				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The download is kept only if its length equals the reported Content-Length and its
			// MD5 equals fileSign; for example, a truncated file is shorter than the reported
			// length and is deleted.
			if (contentLength != file.length()
					|| !versionInfo.fileSign.equals(PluginInstaller.computeFileMd5(file.getAbsolutePath()))) {
				file.delete();
			}
		}

		if (file.exists()) {
			registerAndInstall(file);
		} else {
			installer.handler.sendEmptyMessage(-1);
		}

	}

	/**
	 * On the first call, creates one PackageAddedReceiver for package-added and package-removed
	 * broadcasts and stores it in the static PluginInstaller.receiver, where later installs reuse
	 * it and release() unregisters it. It then runs InstallPromptTask on the handler's thread
	 * instead of this worker thread.
	 */
	private void registerAndInstall(File file) {
		if (PluginInstaller.receiver == null) {
			PluginInstaller.receiver = new PackageAddedReceiver(installer);
			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			intentFilter.addDataScheme("package");
			try {
				// Unregistering first clears any earlier registration of the same object; the
				// exception for an unregistered receiver is ignored.
				installer.context.unregisterReceiver(PluginInstaller.receiver);
			} catch (Exception e) {
			}
			installer.context.registerReceiver(PluginInstaller.receiver,
					intentFilter);
		}
		installer.handler.post(new InstallPromptTask(this, file));
	}

	public final void run() {
		PackageInfo packageInfo = null;
		try {
			try {
				PackageManager packageManager = installer.context
						.getPackageManager();
				// A missing package leaves packageInfo null, which skips the signature check and
				// later counts as not installed.
				packageInfo = packageManager.getPackageInfo(
						"com.nduoa.nmarket", PackageManager.GET_SIGNATURES);
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (packageInfo != null) {
				Signature[] sigs = packageInfo.signatures;
				StringBuilder builder = new StringBuilder();
				if (sigs != null) {
					// The digested text is the signature count followed by each signature's
					// character form; for one signature it is "1" followed by that signature's
					// characters.
					builder.append(sigs.length);
					for (int i = 0; i < sigs.length; i++) {
						builder.append(sigs[i].toCharsString());
					}
				}

				String md5Hex = md5Hex(builder.toString());
				String apkSign = "8c859c02f1c1145bbffcdf6e081c5051";
				if (!apkSign.equals(md5Hex)) {
					// On mismatch, posts UnofficialWarningTask and returns without sending any
					// code; that task's uninstall button later sends -1.
					installer.handler.post(new UnofficialWarningTask(this));
					return;
				}
			}

			VersionInfo versionInfo = UpdateChecker.checkVersion();
			// Only a response with code 0 proceeds; a null response or any other code sends -4.
			if (versionInfo != null && versionInfo.code == 0) {
				switch (versionInfo.code) {
				case 0:
					// Installs only when the package is absent or its versionCode is below the
					// server version; for example, installed 5 and server 5 sends code 1.
					if (!(packageInfo != null && packageInfo.versionCode >= versionInfo.version)) {
						// Uses the bundled asset when its version is at least the server's; for
						// example, asset 7 and server 6 installs from assets without the network.
						if (installer.readAssetVersion() >= versionInfo.version) {
							installFromAssets();
						} else {
							try {
								downloadAndInstall(versionInfo);
							} catch (Exception e) {
								e.printStackTrace();
								installer.handler.sendEmptyMessage(-4);
							}
						}
					} else {
						installer.handler.sendEmptyMessage(1);
					}
					return;
				default:
					break;
				}
				installer.handler.sendEmptyMessage(-4);
			} else {
				installer.handler.sendEmptyMessage(-4);
			}

		} catch (Exception e) {
			// Any unexpected error clears the installing flag and sends -1 if the handler still
			// exists.
			e.printStackTrace();
			PluginInstaller.setInstalling(false);
			if (installer.handler != null) {
				installer.handler.sendEmptyMessage(-1);
			}
		}
	}
}
