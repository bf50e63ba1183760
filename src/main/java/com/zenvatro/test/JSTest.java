/*
 * Game activity that loads the native library, creates the bridge and two message handlers, and
 * passes every message received through CallBack to both handlers; each handler checks the
 * message's "method" itself and ignores the rest.
 */
package com.zenvatro.test;

import android.os.Bundle;
import android.util.Log;

import com.galnenor.HyJniHelper.HyJniHelper;
import com.galnenor.HyJniHelper.HyJniHelperCallBack;
import com.galnenor.nduo.NDuoHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JSTest extends Cocos2dxActivity implements HyJniHelperCallBack{
	
	NDuoHelper m_nduoHelper = null;
	deviceInfo m_deviceInfo = null;
	
	static{
		System.loadLibrary("cocos2djs");
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        HyJniHelper.Create(this);
        m_deviceInfo = deviceInfo.Create(this);
        m_nduoHelper = NDuoHelper.Create(this);
    }
    
    @Override
	public void CallBack(String message) {
		Log.v("hy", message);
		m_nduoHelper.DealJsonMessage(message);
		m_deviceInfo.DealJsonMessage(message);
	}
}
