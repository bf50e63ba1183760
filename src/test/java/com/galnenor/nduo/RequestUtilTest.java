/*
 * Checks RequestUtil against the local HTTPS pay server that PayServers runs: new trade numbers
 * and real balances while the server is up, then null and 0 once it has been stopped.
 */
package com.galnenor.nduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.PayServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

	@Before
	public void start() throws Exception {
		// start returns at once if the server is already running, so calling it before each test
		// only matters after a stop.
		PayServers.start();
	}

	@Test
	public void tradeNumbersAndBalanceComeFromThePayServer() {
		String first = RequestUtil.getAppTradeNo("token 1", "player", "gold", "100 gold", 600, 6);
		String second = RequestUtil.getAppTradeNo("token 1", "player", "gold", "100 gold", 600, 6);
		// The server answers "counter-uid-money" with a counter that rises on each request, so the
		// number ends in the token and the 6 (the token keeps its space after URL decoding), and
		// two identical calls still differ.
		assertTrue(first, first.endsWith("-token 1-6"));
		assertNotEquals(first, second);

		assertEquals(0, RequestUtil.getMoney("token 2"));
		PayServers.credit("token 2", 600);
		assertEquals(600, RequestUtil.getMoney("token 2"));
	}

	@Test
	public void serverDownAnswersNothing() throws Exception {
		PayServers.stop();
		try {
			assertNull(RequestUtil.getAppTradeNo("token 1", "player", "gold", "100 gold", 600, 6));
			assertEquals(0, RequestUtil.getMoney("token 1"));
		} finally {
			// Restarting in finally means later tests find the server even when an assertion
			// fails.
			PayServers.start();
		}
	}
}
