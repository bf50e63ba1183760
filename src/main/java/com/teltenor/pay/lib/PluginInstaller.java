/*
 * Shared singleton that coordinates installing the plugin package. getInstance hands out the one
 * instance, with the caller's context and UpdateChecker, only when no install is running.
 * startInstall sets the static installing flag and starts an InstallThread, and InstallHandler
 * clears the flag when a result arrives. It also holds the helpers that thread uses: MD5 of
 * streams and files, the apk path, directory creation, and the version read from the bundled asset
 * name.
 */
package com.teltenor.pay.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PluginInstaller {

	/**
	 * Matches bundled asset names such as nmarket_12.apk, whose digits give the asset version.
	 */
	private static Pattern apkNamePattern = Pattern
			.compile("^nmarket_[0-9]+\\.apk$");

	/**
	 * Static so one registration lasts across installs; release() unregisters it.
	 */
	static PackageAddedReceiver receiver;

	private static PluginInstaller instance;
	private static boolean installing;

	UpdateChecker listener;
	Context context;
	String apkAssetName;
	Handler handler;
	/**
	 * Cached asset version; 0 means none was found yet, so each call scans the asset list again
	 * until one matches.
	 */
	private int versionCode;

	/**
	 * Creates the instance and its InstallHandler on the first call; the no-argument Handler binds
	 * to the calling thread's looper, so that thread needs one. Returns null while installing and
	 * leaves the running install's context and listener unchanged.
	 */
	public static PluginInstaller getInstance(Context context,
			UpdateChecker updateChecker) {
		PluginInstaller result = null;
		if (instance == null) {
			instance = new PluginInstaller();
			instance.handler = new InstallHandler(instance);
		}
		if (!installing) {
			instance.context = context;
			instance.listener = updateChecker;
			result = instance;
		}
		return result;
	}

	/**
	 * Reads the stream to its end in 16 KB chunks, closes it and returns lowercase hex; any error
	 * returns the empty string.
	 */
	public static String computeMd5(InputStream input) {
		byte[] buffer = new byte[16384];
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int length = 0;
			while ((length = input.read(buffer)) != -1) {
				digest.update(buffer, 0, length);
			}
			input.close();
			byte[] digestBytes = digest.digest();
			StringBuilder stringbuilder = new StringBuilder("");
			if (digestBytes != null && digestBytes.length > 0) {
				for (int i = 0; i < digestBytes.length; i++) {
					String s = Integer.toHexString(0xff & digestBytes[i]);
					// Pads single-digit hex; for example, byte 0x07 gives "7", which becomes "07".
					if (s.length() < 2) {
						stringbuilder.append(0);
					}
					stringbuilder.append(s);
				}
				result = stringbuilder.toString();
			}
			return result;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * A missing file also yields the empty string.
	 */
	public static String computeFileMd5(String filename) {
		String result = "";
		try {
			result = computeMd5(new FileInputStream(new File(filename)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unregisters the shared receiver and drops the singleton. Setting handler to null first means
	 * code still holding the old instance, which checks handler for null, stops sending messages.
	 */
	public static void release(Context context) {
		if (receiver != null && context != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (instance != null) {
			instance.handler = null;
			instance = null;
		}
	}

	/** The nmarket.apk file that InstallThread extracts or downloads. */
	static File getDownloadFilePath(Context context) {
		// Uses the app's private files directory unless external storage is emulated, in which
		// case it uses the root of external storage; both paths end in nmarket.apk.
		if (!isExternalStorageEmulated()) {
			return context.getFileStreamPath("nmarket.apk");
		}
		return new File(Environment.getExternalStorageDirectory() + "/nmarket.apk");
	}

	/**
	 * Runs chmod 755 in a separate process only when mkdirs actually created the directory, and
	 * blocks until chmod exits; only the final directory gets the mode.
	 */
	static synchronized void mkdirsWithPermissions(File file) {
		if (file.mkdirs()) {
			try {
				final String[] cmd = { "chmod", "755", file.getAbsolutePath() };
				Runtime.getRuntime().exec(cmd).waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setInstalling(boolean installing) {
		PluginInstaller.installing = installing;
	}

	/**
	 * Calls Environment.isExternalStorageEmulated by reflection only above API 10, and returns
	 * false on older releases or if the call fails.
	 */
	static boolean isExternalStorageEmulated() {
		boolean result = false;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			try {
				Method emulated = Class.forName("android.os.Environment")
						.getMethod("isExternalStorageEmulated");
				result = (Boolean) emulated.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean isInstalling() {
		return installing;
	}

	public final int readAssetVersion() {
		try {
			// Takes the first root asset matching the pattern and its first run of digits; for
			// example, nmarket_12.apk gives 12 and sets apkAssetName. With no match it returns 0
			// and apkAssetName stays unset.
			if (versionCode == 0) {
				AssetManager assets = context.getAssets();
				String[] fileNames = assets.list("");
				for (int i = 0; i < fileNames.length; i++) {
					if (apkNamePattern.matcher(fileNames[i]).find()) {
						String apkFileName = fileNames[i];
						Matcher matcher = Pattern.compile("[0-9]+").matcher(
								apkFileName);
						if (matcher.find()) {
							versionCode = Integer.parseInt(matcher.group());
							this.apkAssetName = apkFileName;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Does nothing if an install is already marked running; the flag stays set until
	 * InstallHandler or a cancel clears it.
	 */
	public final void startInstall() {
		if (!installing) {
			installing = true;
			InstallThread installThread = new InstallThread(this);
			installThread.start();
		}
	}
}
