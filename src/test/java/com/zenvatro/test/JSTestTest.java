/*
 * Checks JSTest's deviceInfo replies and its message bridge. Device, SIM, operator and network
 * values are set through Robolectric shadows and must come back in the JSON reply, some mapped to
 * names. deviceInfo() sends one message, settles the host, and parses the single game-received
 * line. The last test sends through the engine bridge from another thread and sends messages that
 * must be ignored.
 */
package com.zenvatro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galnenor.HyJniHelper.HyJniHelper;

import host.Host;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JSTestTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	/**
	 * Fails unless exactly one new line arrived and it is a game message; a toast or a second
	 * reply would break every test that uses it.
	 */
	private JSONObject deviceInfo() throws Exception {
		host.send("{\"method\":\"deviceInfo\"}");
		List<String> news = host.news();
		assertEquals(1, news.size());
		assertTrue(news.get(0), news.get(0).startsWith("game received: "));
		return new JSONObject(news.get(0).substring("game received: ".length()));
	}

	@Test
	public void deviceInfoAnswersTheHostsDevice() throws Exception {
		ShadowBuild.setModel("MI 4LTE");
		ShadowBuild.setFingerprint("Xiaomi/cancro/cancro:6.0.1");
		TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		shadowOf(tm).setNetworkOperatorName("China Mobile");
		JSONObject info = deviceInfo();
		assertEquals("deviceInfo", info.getString("method"));
		assertEquals("MI 4LTE", info.getString("deviceModel"));
		assertEquals("Xiaomi/cancro/cancro:6.0.1", info.getString("deviceUniqueIdentifier"));
		assertEquals("860000000000001", info.getString("IMEI"));
		assertEquals("460001234567890", info.getString("IMSI"));
		assertEquals("89860000000000000001", info.getString("simSerialNumber"));
		assertEquals("China Mobile", info.getString("networkType"));
		assertEquals("35", info.getString("operatingSystem"));
		// The expected count is the number of cpu0 to cpu9 entries under /sys/devices/system/cpu
		// on the machine running the test, so it differs between machines.
		assertEquals(new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]")).length,
				info.getInt("processorCount"));
		// Memory size is checked only for its form: digits or dots, a space, then KB, MB or GB.
		assertTrue(info.getString("systemMemorySize"), info.getString("systemMemorySize").matches("[0-9.]+ [KMG]B"));
		assertEquals(1, info.getInt("versionCode"));
		assertEquals("1.0", info.getString("versionName"));
	}

	@Test
	public void operatorAndNetworkNamesFollowTheHostsTelephony() throws Exception {
		TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
		// Each SIM operator code is paired with the name the reply must carry; a code outside the
		// table must give "unknow", spelled as the reply spells it.
		String[][] operators = { { "46000", "CMCC" }, { "46002", "CMCC" }, { "46007", "CMCC" }, { "46001", "CUCC" },
				{ "46006", "CUCC" }, { "46003", "CTCC" }, { "46005", "CTCC" }, { "46020", "CRCC" }, { "31026", "unknow" } };
		for (String[] operator : operators) {
			shadowOf(tm).setSimOperator(operator[0]);
			// The code is the failure message, so a mismatch names the operator that failed.
			assertEquals(operator[0], operator[1], deviceInfo().getString("networkOperator"));
		}
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network must read wifi, a connected mobile UMTS network 3G, and no
		// active network unknow.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("wifi", deviceInfo().getString("network"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
		assertEquals("3G", deviceInfo().getString("network"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("unknow", deviceInfo().getString("network"));
	}

	@Test
	public void bridgeHandsEngineMessagesToTheMainThreadAndIgnoresOthers() throws Exception {
		// DealJsMessage runs on another thread, and join ensures it has returned. The empty news
		// shows the reply was only queued for the main looper, and settle then delivers it.
		Thread engine = new Thread(() -> HyJniHelper.DealJsMessage("{\"method\":\"deviceInfo\"}"));
		engine.start();
		engine.join();
		assertTrue(host.news().isEmpty());
		host.settle();
		assertEquals(1, host.news().size());

		// An unknown method, text that is not JSON and an object without a method each answer
		// nothing. The bridge must still answer deviceInfo afterwards.
		host.send("{\"method\":\"nothing\"}");
		host.send("not json");
		host.send("{\"no method\":1}");
		assertTrue(host.news().isEmpty());
		assertEquals("deviceInfo", deviceInfo().getString("method"));
	}
}
