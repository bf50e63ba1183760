/*
 * Receives the result of ProcessThread's bind request. Under NduoPay.lock it records the answering
 * package and keeps the binder as the service only for the expected plugin package; for any other
 * package it sets the other-plugin flag. It then wakes every waiter and resets lastBindAttempt so
 * a new bind can start immediately.
 */
package com.teltenor.pay.lib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltenor.pay.aidl.INduoPayService;

final class NduoServiceConnection implements ServiceConnection {
	
	public final void onServiceConnected(ComponentName className,
			IBinder binder) {
		synchronized (NduoPay.lock) {
			NduoPay.connectedPackage = className.getPackageName();
			if ("com.nduoa.nmarket".equals(NduoPay.connectedPackage)) {
				NduoPay.service = INduoPayService.Stub.asInterface(binder);
			} else {
				NduoPay.otherPluginConnected = true;
			}
			NduoPay.lock.notifyAll();
			NduoPay.lastBindAttempt = 0;
		}
	}

	/**
	 * Runs without the lock; the next ProcessThread wait finds service null and binds again.
	 */
	public final void onServiceDisconnected(ComponentName className) {
		NduoPay.service = null;
		NduoPay.lastBindAttempt = 0;
	}
}
