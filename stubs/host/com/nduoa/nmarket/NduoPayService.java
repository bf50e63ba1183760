// Stand-in for the N多 pay plug-in app com.nduoa.nmarket, a billing and sign-in service that is not rebuilt here.
// option_login signs in the account the run (-Duser=NAME) or the test gives, with a fresh token; option_pay answers
// unpaid unless a test's own call sets it paid; option_logout signs out; any other option fails with a message.
package com.nduoa.nmarket;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.INduoPayService;
import com.teltenor.pay.aidl.NduoPayVo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class NduoPayService extends INduoPayService.Stub {
	public static String user = System.getProperty("user", "player");
	private static boolean paid;
	private String userToken;

	/** Only a test's own call sets pay to paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	public void process(NduoPayVo vo, INduoPayCallback callback) throws android.os.RemoteException {
		NduoPayVo result = new NduoPayVo();
		result.optionName = vo.optionName;
		result.params = new HashMap<String, Serializable>();
		if ("option_login".equals(vo.optionName)) {
			userToken = UUID.randomUUID().toString();
			result.params.put("userToken", userToken);
			result.params.put("username", user);
			result.success = true;
		} else if ("option_pay".equals(vo.optionName)) {
			result.success = paid;
			result.message = paid ? "" : "支付未完成";
		} else if ("option_logout".equals(vo.optionName)) {
			userToken = null;
			result.success = true;
		} else {
			result.message = "不支持的操作：" + vo.optionName;
		}
		result.status = result.success ? 0 : -1;
		callback.onCallback(result);
	}
}
