// Stand-in for the Android system around JSTest, on Robolectric: it launches JSTest with the manifest's permissions
// granted, delivers the game's messages as the engine does, installs the pay plug-in stand-in, presses or cancels
// the dialog on top, and reports what the game, the user and the system were shown. It does the host's part only.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import com.galnenor.HyJniHelper.HyJniHelper;
import com.nduoa.nmarket.NduoPayService;
import com.zenvatro.test.JSTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public final class Host {
	public static final String PLUGIN = "com.nduoa.nmarket";
	public static final String PAY_SERVICE = "com.teltenor.pay.NduoPayService";
	public final Application app = RuntimeEnvironment.getApplication();
	public final JSTest activity;
	private int games, toasts, dialogs;

	public Host() throws Exception {
		PayServers.start();
		PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(self.requestedPermissions);
		activity = Robolectric.buildActivity(JSTest.class).setup().get();
	}

	/** A message from the game, sent as the engine sends it. */
	public void send(String json) throws InterruptedException {
		HyJniHelper.DealJsMessage(json);
		settle();
	}

	/** The system installs the pay plug-in stand-in: package added, its service bound, PACKAGE_ADDED sent. */
	public void install() throws InterruptedException {
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = PLUGIN;
		plugin.versionCode = 1;
		shadowOf(app.getPackageManager()).installPackage(plugin);
		bind(PLUGIN, new NduoPayService());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PLUGIN)));
		settle();
	}

	/** What binding the pay service intent reaches: a service of that package. */
	public void bind(String packageName, android.os.IBinder service) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(PAY_SERVICE),
				new ComponentName(packageName, packageName + ".NduoPayService"), service);
	}

	public void click() throws InterruptedException {
		((AlertDialog) top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	public void cancel() throws InterruptedException {
		top().cancel();
		settle();
	}

	public static Dialog top() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		throw new IllegalStateException("no dialog is showing");
	}

	/** Runs the main looper until it and the pay SDK's threads are quiet (a thread waiting on a lock is quiet). */
	public void settle() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int quiet = 0, round = 0; quiet < 5 && round < 1000; round++) {
			boolean busy = !looper.isIdle() || sdkRunning();
			looper.idle();
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(10);
		}
	}

	private static boolean sdkRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.teltenor.pay.lib.")
					&& thread.getState() != Thread.State.WAITING) {
				return true;
			}
		}
		return false;
	}

	/** What the game received, the toasts, the dialogs and the activities started since the last call. */
	public List<String> news() {
		List<String> lines = new ArrayList<String>();
		List<ShadowLog.LogItem> game = ShadowLog.getLogsForTag("cocos2djs");
		for (; games < game.size(); games++) {
			lines.add("game received: " + game.get(games).msg);
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			lines.add("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		}
		List<Dialog> opened = ShadowDialog.getShownDialogs();
		for (; dialogs < opened.size(); dialogs++) {
			ShadowAlertDialog dialog = Shadow.extract(opened.get(dialogs));
			lines.add("dialog: " + dialog.getTitle() + " | " + dialog.getMessage());
		}
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			lines.add("started: " + started.getAction() + " " + started.getData());
		}
		return lines;
	}
}
