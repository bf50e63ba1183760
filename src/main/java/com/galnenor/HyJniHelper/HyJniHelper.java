/*
 * Passes JSON strings between native code and the app. DealJsMessage, called from JNI, posts the
 * string through a Handler so the registered callback gets it on the Handler's thread, while
 * SendMessage hands app messages to the native DealAndroidMessage. Create must run first because
 * it sets the shared static instance.
 */
package com.galnenor.HyJniHelper;

import android.os.Handler;
import android.os.Message;

public class HyJniHelper {
	private static HyJniHelper m_helper = null;
	private HyJniHelperCallBack m_callback = null;
	public static native void DealAndroidMessage(String jsonMessage);
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the helper, so callbacks
     * run on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            m_callback.CallBack(msg.obj.toString());
        }
    };
    
    private void DealMsg(String msg){
    	Message handleMsg = new Message();
    	handleMsg.what = 1; //消息标识
    	handleMsg.obj = msg;
    	mHandler.sendMessage(handleMsg);
    }
	
	public static HyJniHelper Create(HyJniHelperCallBack callback){
		HyJniHelper helper = new HyJniHelper();
		// Each call replaces the static instance, so JNI messages reach only the latest helper's
		// callback.
		m_helper = helper;
		helper.m_callback = callback;
		return helper;
	}
	
	//供jni使用
    public static void DealJsMessage(String jsonMessage){
    	m_helper.DealMsg(jsonMessage);
	}
	
	//供app使用
	public static void SendMessage(String jsonMessage){
		DealAndroidMessage(jsonMessage);
	}
	
}
