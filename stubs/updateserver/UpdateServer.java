/*
 * Stand-in for the update server server.example:8888 that VersionCheckClient asks
 * (/versions/check?...&vc=<the app's version code>): it answers with the latest version it was
 * started with, and serves that version's APK file. Reached through the hosts setting
 * (stubs/hosts maps server.example to 127.0.0.1).
 * Answer: {"status":2,"versionName":..,"versionCode":..,"url":..,"message":..} when the client's
 * vc is older, else {"status":1} (newest already).
 * Run by hand: java stubs/updateserver/UpdateServer.java <versionCode> <versionName> <message>
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateServer {
	private final HttpServer server;
	private final AtomicInteger checks = new AtomicInteger();

	public UpdateServer(final int versionCode, final String versionName, final String message, final byte[] apk) throws IOException {
		final String path = "/apk/update-" + versionCode + ".apk";
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 0);
		server.createContext("/versions/check", exchange -> {
			checks.incrementAndGet();
			String vc = "0";
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				if (pair.startsWith("vc=")) {
					vc = pair.substring(3);
				}
			}
			String json = Integer.parseInt(vc) < versionCode
					? "{\"status\":2,\"versionName\":" + quote(versionName) + ",\"versionCode\":" + versionCode
						+ ",\"url\":\"http://server.example:8888" + path + "\",\"message\":" + quote(message) + "}"
					: "{\"status\":1}";
			send(exchange, json.getBytes("UTF-8"));
		});
		server.createContext(path, exchange -> send(exchange, apk));
		server.start();
	}

	/** Number of version checks asked so far. */
	public int checks() {
		return checks.get();
	}

	public void stop() {
		server.stop(0);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		new UpdateServer(Integer.parseInt(args[0]), args[1], args[2], ("APK " + args[1]).getBytes("UTF-8"));
		System.out.println("update server on 127.0.0.1:8888, latest " + args[1] + " (" + args[0] + ")");
	}
}
