/*
 * Sends one option request to the plugin's bound service. Under NduoPay.lock it binds the service,
 * at most once per 300 ms, and waits until NduoServiceConnection supplies a service or reports
 * another package. With a service it calls process, and a dead binder clears the service and
 * allows one more attempt. Without one it reports failure through the callback stub, shows a
 * warning naming the other package if there is one, and unbinds.
 */
package com.teltenor.pay.lib;

import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;

final class ProcessThread extends Thread {
	private final Context context;
	private final NduoPayVo vo;
	private final INduoPayCallback.Stub callback;

	ProcessThread(Context context, NduoPayVo vo,
			INduoPayCallback.Stub callback) {
		this.context = context;
		this.vo = vo;
		this.callback = callback;
	}

	public final void run() {
		int retry = 0;
		while (retry < 2) {
			try {
				synchronized (NduoPay.lock) {
					// Cleared before waiting so an earlier connection from another package does
					// not end this wait at once.
					NduoPay.otherPluginConnected = false;
					while ((!NduoPay.otherPluginConnected)
							&& (NduoPay.service == null)) {
						long currentTimeMillis = System.currentTimeMillis();
						// Throttles binding: a wakeup within 300 ms of the last attempt just waits
						// again.
						if (((currentTimeMillis - NduoPay.lastBindAttempt) > 300L)
								&& (NduoPay.service == null)) {
							NduoPay.lastBindAttempt = currentTimeMillis;
							NduoPay.unbindPluginService(context);
							Intent intent = new Intent(
									"com.teltenor.pay.NduoPayService");
							// If bindService returns false, the loop exits with service still
							// null, which leads to the failure branch.
							if (!context.bindService(intent,
									NduoPay.serviceConnection,
									Context.BIND_AUTO_CREATE)) {
								break;
							}
							context.startService(intent);
						}
						try {
							// Releases the lock while waiting; NduoServiceConnection's notifyAll
							// wakes it.
							NduoPay.lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (NduoPay.service != null) {
					try {
						NduoPay.service.process(this.vo, this.callback);
					} catch (DeadObjectException e) {
						// A dead remote clears the service so the next pass rebinds; retry caps
						// the passes at two.
						NduoPay.service = null;
						retry++;
						continue;
					}
				} else {
					// Failure goes through the same stub, so the caller receives it on the main
					// thread with the request's option name and params.
					vo.success = false;
					callback.onCallback(vo);
					if (NduoPay.otherPluginConnected && NduoPay.connectedPackage != null &&
							!"com.nduoa.nmarket".equals(NduoPay.connectedPackage)) {
						// The dialog is posted to the main looper because this is a worker thread.
						new Handler(Looper.getMainLooper()).post(
								new WarningDialogRunnable(context,
										NduoPay.connectedPackage));
					}
					NduoPay.unbindPluginService(this.context);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				vo.success = false;
				try {
					callback.onCallback(vo);
				} catch (Exception ignored) {
				}
			}
			// A pass that neither retried nor broke out ends here, so a successful process call is
			// made only once.
			break;
		}
	}
}
