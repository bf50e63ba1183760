// Stand-in for the pay servers, one small HTTPS server on 127.0.0.1:443 (-Djdk.net.hosts.file points both names here;
// its key is made by the build in target/pay-servers.p12, which the tests' JVM trusts):
// pay.vendor.example offers the pay plug-in file (its version and MD5) and serves it; pay.nduo.cn gives the game a
// new trade number for each order and each account's balance, 0 (unpaid) unless a test's own call credits it.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PayServers {
	/** The plug-in file offered: -Dplugin=FILE, else the bundled asset. */
	public static File plugin = new File(System.getProperty("plugin", "").isEmpty()
			? "src/main/assets/nmarket_1.apk" : System.getProperty("plugin"));
	/** A test's own damage to the plug-in file on its way: its last byte changed, its length kept. */
	public static boolean corrupt;
	private static final Map<String, Integer> balances = new ConcurrentHashMap<String, Integer>();
	private static final AtomicInteger orders = new AtomicInteger();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/pay-servers.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/open/EntranceFree/index/action/version_pay", exchange -> {
			Matcher version = Pattern.compile("[0-9]+").matcher(plugin.getName());
			reply(exchange, String.format("{\"code\":0,\"data\":{\"url\":\"https://pay.vendor.example/plugin/%s\",\"version\":%s},\"file_sign\":\"%s\"}",
					plugin.getName(), version.find() ? version.group() : "0", md5(Files.readAllBytes(plugin.toPath()))));
		});
		server.createContext("/plugin/", exchange -> {
			byte[] file = Files.readAllBytes(plugin.toPath());
			if (corrupt) {
				file[file.length - 1]++;
			}
			reply(exchange, file);
		});
		server.createContext("/game/product", exchange -> {
			Map<String, String> order = params(exchange, "/game/product");
			reply(exchange, orders.incrementAndGet() + "-" + order.get("uid") + "-" + order.get("money"));
		});
		server.createContext("/game/money", exchange -> reply(exchange,
				String.valueOf(balances.getOrDefault(params(exchange, "/game/money").get("uid"), 0))));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** A test's own credit to an account. */
	public static void credit(String uid, int amount) {
		balances.merge(uid, amount, Integer::sum);
	}

	/** The /key/value path segments, each URL-encoded, that RequestUtil appends to the path. */
	private static Map<String, String> params(HttpExchange exchange, String path) throws IOException {
		String[] parts = exchange.getRequestURI().getRawPath().substring(path.length()).split("/", -1);
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 1; i + 1 < parts.length; i += 2) {
			params.put(URLDecoder.decode(parts[i], "UTF-8"), URLDecoder.decode(parts[i + 1], "UTF-8"));
		}
		return params;
	}

	private static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		reply(exchange, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
