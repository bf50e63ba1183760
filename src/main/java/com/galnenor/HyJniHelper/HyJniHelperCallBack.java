/*
 * Receives each JSON message string that native code delivers through the helper.
 */
package com.galnenor.HyJniHelper;

public interface HyJniHelperCallBack {
	void CallBack(String message);
}
