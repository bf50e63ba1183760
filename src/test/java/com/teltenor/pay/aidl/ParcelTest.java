/*
 * Sends one fully filled NduoPayVo through INduoPayServiceProxy into a service stub, which sends
 * it on through INduoPayCallbackProxy into a callback stub. Both stubs add what they receive to
 * one shared list, so two entries show that both legs ran, and each entry is compared field by
 * field with the original.
 */
package com.teltenor.pay.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	@Test
	public void voCrossesBothProxiesIntoTheStubsIntact() throws Exception {
		final NduoPayVo vo = new NduoPayVo();
		vo.optionName = "option_pay";
		vo.params = new HashMap<String, Serializable>();
		vo.params.put("subject", "gold");
		vo.params.put("price", 600);
		vo.status = 7;
		vo.message = "订单";
		vo.success = true;
		vo.pkgName = "com.telrodor.popstar";
		vo.pkgVersion = 3;
		final List<NduoPayVo> received = new ArrayList<NduoPayVo>();
		final INduoPayCallback.Stub callback = new INduoPayCallback.Stub() {
			@Override
			public void onCallback(NduoPayVo result) {
				received.add(result);
			}
		};
		INduoPayService.Stub service = new INduoPayService.Stub() {
			@Override
			public void process(NduoPayVo in, INduoPayCallback back) throws android.os.RemoteException {
				// The callback handed to the service proxy must arrive at the stub equal to the
				// object passed in, or the service could not call it back.
				assertEquals(callback, back);
				received.add(in);
				new INduoPayCallbackProxy(back.asBinder()).onCallback(in);
			}
		};
		new INduoPayServiceProxy(service).process(vo, callback);
		assertEquals(2, received.size());
		for (NduoPayVo got : received) {
			// assertNotSame shows that each received VO is a new object rebuilt on the way. The
			// field checks show that the Serializable map, with a String and an Integer, and the
			// non-ASCII message come through unchanged.
			assertNotSame(vo, got);
			assertEquals(vo.optionName, got.optionName);
			assertEquals(vo.params, got.params);
			assertEquals(vo.status, got.status);
			assertEquals(vo.message, got.message);
			assertEquals(vo.success, got.success);
			assertEquals(vo.pkgName, got.pkgName);
			assertEquals(vo.pkgVersion, got.pkgVersion);
		}
	}
}
