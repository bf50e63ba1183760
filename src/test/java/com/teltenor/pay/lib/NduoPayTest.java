/*
 * Runs NduoPay's login, pay, logout and other options end to end through Host. Game JSON goes in,
 * and host.news() reports what the game received, toasts, dialogs and started activities. The
 * plug-in check asks PayServers for the offered file. PluginInstaller extracts or downloads it and
 * prompts the user, and host.install() plays the system installing it, which binds the pay service
 * and lets the pending option resume. NduoPay, PluginInstaller and NDuoHelper keep their state in
 * static fields, so start() resets them before every test.
 */
package com.teltenor.pay.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.galnenor.nduo.NDuoHelper;
import com.nduoa.nmarket.NduoPayService;
import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.INduoPayService;
import com.teltenor.pay.aidl.NduoPayVo;

import host.Host;
import host.PayServers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NduoPayTest {
	/**
	 * A complete pay order as the game sends it; one test removes the amount field to reach the
	 * missing-field path.
	 */
	private static final String PAY = "{\"method\":\"pay\",\"subjectName\":\"gold\",\"subjectDes\":\"100 gold\","
			+ "\"amount\":600,\"appTradeNo\":\"T1\",\"sreverId\":3,\"serverName\":\"s3\"}";
	/**
	 * news prints a dialog as "dialog: title | message"; the progress dialog has an empty title,
	 * which leaves two spaces after the colon.
	 */
	private static final String PROGRESS = "dialog:  | 正在检测N多支付插件…";
	/**
	 * The install prompt shown when the plug-in is absent; most tests expect it right after the
	 * progress line.
	 */
	private static final String PROMPT = "dialog: 安装提示 | 已经准备好安装最新版示例游戏服务框架，立即安装以进入游戏。";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Host host;
	private final List<String> results = new ArrayList<String>();
	/**
	 * Each ICallback result becomes "option success status message", so an absent message prints
	 * as null.
	 */
	private final ICallback recorder = (context, optionName, params, success, status, message) ->
			results.add(optionName + " " + success + " " + status + " " + message);

	@Before
	public void start() throws Exception {
		// Static fields outlive a test in the same JVM, so each one is cleared here. Otherwise a
		// test could start with a bound service, a registered receiver, a signed-in token or an
		// install in progress. Pay is set back to unpaid.
		NduoPay.service = null;
		NduoPay.connectedPackage = null;
		NduoPay.otherPluginConnected = false;
		NduoPay.lastBindAttempt = 0;
		ReflectionHelpers.setStaticField(PluginInstaller.class, "instance", null);
		PluginInstaller.receiver = null;
		PluginInstaller.setInstalling(false);
		ReflectionHelpers.setStaticField(NDuoHelper.class, "userToken", null);
		NduoPayService.setPaid(false);
		host = new Host();
	}

	@Test
	public void loginInstallsThePluginSignsInAndResendsOnceLoggedIn() throws Exception {
		host.send("{\"method\":\"login\"}");
		// Without the plug-in, login shows the progress dialog and then the install prompt, and
		// the game receives nothing yet.
		assertEquals(Arrays.asList(PROGRESS, PROMPT), host.news());
		// The plug-in file extracted for installing sits at PluginInstaller's download path, and
		// the install must delete it.
		File extracted = PluginInstaller.getDownloadFilePath(host.activity);
		assertTrue(extracted.exists());
		host.install();
		assertFalse(extracted.exists());
		List<String> news = host.news();
		assertEquals(2, news.size());
		// The token must be 36 hex digits and hyphens, the form UUID.randomUUID().toString()
		// produces for each login, and ret 1 marks success.
		assertTrue(news.get(0), news.get(0).matches(
				"game received: \\{\"method\":\"login\",\"userToken\":\"[-0-9a-f]{36}\",\"username\":\"player\",\"ret\":1}"));
		assertEquals("toast: player 登录成功", news.get(1));
		assertFalse(ShadowDialogs.progress().isShowing());

		// A second login must send the game exactly the first line again, same token included,
		// with no dialog or toast, so it is answered from the signed-in state.
		host.send("{\"method\":\"login\"}");
		assertEquals(Arrays.asList(news.get(0)), host.news());
	}

	@Test
	public void payUnpaidSendsRetZeroWithThePluginsMessage() throws Exception {
		host.send(PAY);
		assertEquals(Arrays.asList(PROGRESS, PROMPT), host.news());
		// While the first pay waits on the install, a second pay at once answers ret 0 with a
		// toast. The toast is listed before the progress line because news lists toasts before
		// dialogs, not in the order they were shown.
		host.send(PAY);
		assertEquals(Arrays.asList("game received: {\"method\":\"pay\",\"ret\":0}", "toast: N多支付插件正在安装，请稍后再试",
				PROGRESS), host.news());
		// The dialog left showing on top is not a progress dialog, so the repeated check has
		// closed its own progress.
		assertFalse(Host.top() instanceof ProgressDialog);
		// Installing resumes the first pay; the service answers unpaid, so the game gets ret 0 and
		// the plug-in's message arrives as a toast.
		host.install();
		assertEquals(Arrays.asList("game received: {\"method\":\"pay\",\"ret\":0}", "toast: 支付未完成"), host.news());
	}

	@Test
	public void payPaidSendsRetOne() throws Exception {
		// Set before installing, so the resumed pay answers ret 1 with the success toast.
		NduoPayService.setPaid(true);
		host.send(PAY);
		// Drops the progress and prompt lines so the next assertion sees only what the install
		// produced.
		host.news();
		host.install();
		assertEquals(Arrays.asList("game received: {\"method\":\"pay\",\"ret\":1}", "toast: 订单提交成功！"), host.news());
	}

	@Test
	public void payWithAMissingFieldToastsTheErrorAndPaysNothing() throws Exception {
		// Without amount, the JSON lookup throws org.json's "No value for amount". That message
		// becomes the only toast, and no package receiver is registered, so the order never
		// reaches the plug-in.
		host.send(PAY.replace("\"amount\":600,", ""));
		assertEquals(Arrays.asList("toast: No value for amount"), host.news());
		assertNull(PluginInstaller.receiver);
	}

	@Test
	public void unofficialPluginIsRefusedAndUninstalled() throws Exception {
		// Installing first means the later pay finds the plug-in present; the news() call that
		// follows discards what the install printed.
		host.install();
		host.news();
		host.send(PAY);
		// Instead of the install prompt, this plug-in gets the danger dialog that refuses it as
		// unofficial.
		assertEquals(Arrays.asList(PROGRESS,
				"dialog: 危险提示 | 检测到您安装的示例支付插件不是官方版本，为了您的账号安全，请卸载后安装官方版插件。"), host.news());
		// Pressing its button fails the pay with ret 0 and a toast, starts ACTION_DELETE for the
		// plug-in package and leaves no service bound.
		host.click();
		assertEquals(Arrays.asList("game received: {\"method\":\"pay\",\"ret\":0}", "toast: N多支付插件安装失败",
				"started: android.intent.action.DELETE package:com.nduoa.nmarket"), host.news());
		assertNull(NduoPay.service);
	}

	@Test
	public void serviceFromAnotherPackageIsAnAttack() throws Exception {
		// Calling NduoPay directly with recorder checks the result through ICallback rather than
		// through the game log.
		NduoPay.showLogin(host.activity, recorder);
		host.settle();
		// The pay service intent now binds a component of com.evil.app, while the PACKAGE_ADDED
		// broadcast names the plug-in package, so the bound service comes from another package.
		host.bind("com.evil.app", new NduoPayService());
		host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + Host.PLUGIN)));
		host.settle();
		// The login fails with status 0 and no message, the attack dialog follows the prompt, no
		// service is kept, and its button deletes the offending package, not the plug-in.
		assertEquals(Arrays.asList("option_login false 0 null"), results);
		assertEquals(Arrays.asList(PROGRESS, PROMPT,
				"dialog: 危险提示 | 检测到有非法软件攻击N多支付插件。为了您的账号安全，请卸载该应用后再继续游戏。"), host.news());
		assertNull(NduoPay.service);
		host.click();
		assertEquals(Arrays.asList("started: android.intent.action.DELETE package:com.evil.app"), host.news());
	}

	@Test
	public void unreachableServerFailsTheCheck() throws Exception {
		// With the server down, the check fails with a toast and closes its progress dialog, and
		// no install is left pending.
		PayServers.stop();
		try {
			host.send("{\"method\":\"login\"}");
			assertEquals(Arrays.asList("toast: N多支付插件检测失败，请检查网络", PROGRESS), host.news());
			assertFalse(ShadowDialogs.progress().isShowing());
			assertFalse(PluginInstaller.isInstalling());
		} finally {
			PayServers.start();
		}
	}

	@Test
	public void newerPluginIsDownloadedAndHandedToTheInstaller() throws Exception {
		// PayServers reads the first run of digits in the file name as the offered version, so
		// this file offers version 2. The bundled file is nmarket_1.apk, so this plug-in is
		// downloaded rather than extracted.
		File newer = folder.newFile("nmarket_2.apk");
		Files.write(newer.toPath(), "the plug-in, version 2".getBytes("UTF-8"));
		File offered = PayServers.plugin;
		PayServers.plugin = newer;
		// send settles before returning, so the download has finished when finally restores the
		// bundled file for later tests.
		try {
			host.send("{\"method\":\"login\"}");
		} finally {
			PayServers.plugin = offered;
		}
		assertEquals(Arrays.asList(PROGRESS, PROMPT), host.news());
		File downloaded = PluginInstaller.getDownloadFilePath(host.activity);
		assertEquals("the plug-in, version 2", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));
		// The install button starts ACTION_VIEW on the downloaded file, closes the progress dialog
		// and clears the installing flag.
		host.click();
		assertEquals(Arrays.asList("started: android.intent.action.VIEW file://" + downloaded.getAbsolutePath()), host.news());
		assertFalse(ShadowDialogs.progress().isShowing());
		assertFalse(PluginInstaller.isInstalling());

		// Deleting the first download forces a fresh one. corrupt raises the last byte of the
		// served file, so its MD5 no longer matches the file_sign sent with the offer.
		downloaded.delete();
		PayServers.plugin = newer;
		PayServers.corrupt = true;
		try {
			host.send("{\"method\":\"login\"}");
		} finally {
			PayServers.plugin = offered;
			PayServers.corrupt = false;
		}
		// The mismatch ends in the install-failed toast, and the damaged download is not kept on
		// disk.
		assertEquals(Arrays.asList("toast: N多支付插件安装失败", PROGRESS), host.news());
		assertFalse(downloaded.exists());
	}

	@Test
	public void failingPluginServiceFailsTheOption() throws Exception {
		// The first round binds a service whose process throws RemoteException; each failure must
		// reach the callback as "option_login false 0 null".
		NduoPay.showLogin(host.activity, recorder);
		host.settle();
		host.bind(Host.PLUGIN, new INduoPayService.Stub() {
			public void process(NduoPayVo vo, INduoPayCallback callback) throws RemoteException {
				throw new RemoteException("busy");
			}
		});
		host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + Host.PLUGIN)));
		host.settle();
		assertEquals(Arrays.asList("option_login false 0 null"), results);

		// Clearing the service makes the second showLogin bind again, and declaring the action
		// unbindable makes that bind fail.
		NduoPay.service = null;
		shadowOf(host.app).declareActionUnbindable(Host.PAY_SERVICE);
		NduoPay.showLogin(host.activity, recorder);
		host.settle();
		host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + Host.PLUGIN)));
		host.settle();
		assertEquals(Arrays.asList("option_login false 0 null", "option_login false 0 null"), results);
	}

	@Test
	public void cancelledPromptDismissesTheProgress() throws Exception {
		host.send("{\"method\":\"login\"}");
		host.cancel();
		assertFalse(ShadowDialogs.progress().isShowing());
		assertFalse(PluginInstaller.isInstalling());
		assertEquals(Arrays.asList(PROGRESS, PROMPT), host.news());
	}

	@Test
	public void logoutOtherOptionsAndDestroy() throws Exception {
		// The service rejects option_share with status -1 and its message, and NduoPay must pass
		// that result on unchanged.
		NduoPay.processOption(host.activity, "option_share", null, recorder);
		host.settle();
		host.install();
		assertEquals(Arrays.asList("option_share false -1 不支持的操作：option_share"), results);

		// With the plug-in removed, logout shows only the install prompt, and installing resumes
		// the logout, recorded as the second result.
		shadowOf(host.app.getPackageManager()).removePackage(Host.PLUGIN);
		host.news();
		NduoPay.logout(host.activity, "token", "player", recorder);
		host.settle();
		assertEquals(Arrays.asList(PROMPT), host.news());
		host.install();
		assertEquals("option_logout true 0 null", results.get(1));

		shadowOf(host.app.getPackageManager()).removePackage(Host.PLUGIN);
		NduoPay.showLogin(host.activity, recorder);
		host.settle();
		// With a login still pending, onDestroy must unbind serviceConnection, drop the service,
		// the receiver and the installer instance, and unregister the PACKAGE_ADDED receiver.
		NduoPay.onDestroy(host.activity);
		assertTrue(shadowOf(host.app).getUnboundServiceConnections().contains(NduoPay.serviceConnection));
		assertNull(NduoPay.service);
		assertNull(PluginInstaller.receiver);
		assertNull(ReflectionHelpers.getStaticField(PluginInstaller.class, "instance"));
		assertFalse(shadowOf(host.app).hasReceiverForIntent(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + Host.PLUGIN))));
	}

	/**
	 * Searches every dialog shown so far, dismissed ones included, for the first ProgressDialog,
	 * so a test can check that it has closed; if none was ever shown, the test fails.
	 */
	private static final class ShadowDialogs {
		static Dialog progress() {
			for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
				if (dialog instanceof android.app.ProgressDialog) {
					return dialog;
				}
			}
			throw new AssertionError("no progress dialog");
		}
	}
}
