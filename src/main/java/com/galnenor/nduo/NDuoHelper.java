/*
 * Turns JSON commands from native code into NduoPay login and pay calls, and reports the results
 * back as JSON through HyJniHelper.SendMessage. The token and username are static and shared by
 * all instances. They are set by the login callback and reused by later pay requests. Create must
 * run first so the static context exists for dialogs and toasts.
 */
package com.galnenor.nduo;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galnenor.HyJniHelper.HyJniHelper;
import com.teltenor.pay.lib.ICallback;
import com.teltenor.pay.lib.NduoPay;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NDuoHelper {
	// 当前登录帐号的Token
	private static String userToken = null;
	// 当前登录的用户名
	private static String username = null;
	static Context m_context = null;
	
	public static NDuoHelper Create(Context context){
		NDuoHelper helper = new NDuoHelper();
		m_context = context;
		return helper;
	}
	
	//处理发送过来的消息
	public void DealJsonMessage(String jsonMsg){
		try{
			JSONTokener jsonParser = new JSONTokener(jsonMsg);
			JSONObject functionInfos = (JSONObject) jsonParser.nextValue();
			// getString throws if "method" is missing. That error, like a parse error, is only
			// logged, and a method other than login or pay is ignored.
			String method = functionInfos.getString("method");
			if (method.equals("login"))
			{
				checkLogin();
			}
			else if(method.equals("pay"))
			{
				NduoPay(functionInfos);
			}
		}
		catch(Exception ex)
		{
			Log.v("hy", ex.getMessage());
		}
	}
    
	/**
	 * Reports ret 1 with the stored token and username. Android's JSONObject.put with a null value
	 * removes the key, so unset fields are absent.
	 */
	private static void sendUserInfo() {
		JSONObject userInfo = new JSONObject();
		try{
			userInfo.put("method", "login");
			userInfo.put("userToken", userToken);
       		userInfo.put("username",username);
       		userInfo.put("ret",1);
       		HyJniHelper.SendMessage(userInfo.toString());
		}catch(JSONException e)
		{
			Log.v("hy", e.getMessage());
		}
    }
	
	/**
	 * ret is 1 on success and 0 on failure, with no other detail.
	 */
	private static void sendPayInfo(boolean beSuccess) {
		JSONObject payInfo = new JSONObject();
		try {
			payInfo.put("method", "pay");
			if (beSuccess)
				payInfo.put("ret", 1);
			else
				payInfo.put("ret", 0);
			HyJniHelper.SendMessage(payInfo.toString());
		} catch (Exception e) {
			Log.v("hy", e.getMessage());
		}
    }
	    // 回调
	ICallback loginCallback = new ICallback() {
	        @Override
	        public void onCallback(Context context, String optionName, HashMap<String, Serializable> params, boolean success, int status, String message) {
	            if (success) { // 登录成功
	                // The casts throw if the SDK puts non-String values under these keys.
	                userToken = (String) params.get("userToken");
	                username = (String) params.get("username");
	                // 登录以后给游戏传递用户Token和昵称
	                sendUserInfo();
	                Toast.makeText(m_context, username + " 登录成功", Toast.LENGTH_SHORT).show();
	            } else { // 登录失败
	                // On failure only a non-empty message is shown, and nothing is sent back, so
	                // native code gets no login reply in this case.
	                if (message != null && !"".equals(message)) {
	                    Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
	                }
	            }
	        }
	    };

	    ICallback payCallback = new ICallback() {
	        
	        @Override
	        public void onCallback(Context context, String optionName, HashMap<String, Serializable> params, boolean success, int status, String message) {
	            // Both outcomes are reported to native code before the toast. Success here means
	            // the order was submitted.
	            if (success) {
	            	sendPayInfo(true);
	                Toast.makeText(context,"订单提交成功！",Toast.LENGTH_SHORT).show();
	                
	            } else {
	            	sendPayInfo(false);
	                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
	            }
	        }
	    };

	    void NduoPay(JSONObject payInfo)
	    {
	    	try{
		    	String subjectName = payInfo.getString("subjectName");
		    	String subjectDes = payInfo.getString("subjectDes");
		    	int amount = payInfo.getInt("amount");
		    	String appTradeNo = payInfo.getString("appTradeNo");
		    	// The server id is read from the key spelled "sreverId", so senders must use that
		    	// exact spelling.
		    	int serverId = payInfo.getInt("sreverId");//区服id
		    	String  serverName = payInfo.getString("serverName");
		    	PayOrder(subjectName,subjectDes,amount,appTradeNo,serverId,serverName);
	    	}
	    	catch(Exception ex)
	    	{
	    		Toast.makeText(m_context, ex.getMessage(), Toast.LENGTH_SHORT).show();
	    		Log.v("hy", ex.getMessage());
	    	}
	    }
	    
	    /**
	     * A null token means no login yet, so the login dialog opens and the reply comes later
	     * from loginCallback. Otherwise the stored user is reported at once. DealJsonMessage
	     * ignores the return value.
	     */
	    private boolean checkLogin() {
	        // 需要先判断该用户是否已经登录过，根据userToken
	        if ( userToken == null) {
	            NduoPay.showLogin(m_context, loginCallback);
	            return false;
	        }else{
	        	sendUserInfo();	        	
	        }
	        return true;
	    }

	    /**
	     * Uses whatever token and username are stored, which are null if no login has succeeded.
	     */
	    private void PayOrder(String subjectName,String subjectDes,int amount,String appTradeNo,int serverId,String serverName) {
	        NduoPay.pay(m_context, userToken, username, subjectName, subjectDes, amount, Configs.APP_KEY, appTradeNo, serverId, serverName, payCallback);
	    }

}
