/*
 * Dismisses a dialog when it is cancelled, for example with the back key.
 */
package com.teltenor.pay.lib;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	public final void onCancel(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
	}
}
