/*
 * Checks that HttpClient hands a non-2xx reply to the JsonHttpHandler's failure callback, with the
 * status and the raw body. A JDK HttpServer on a free loopback port answers every path with 500
 * and a small JSON body. The test records the callback in a list and idles the main looper until
 * it arrives.
 */
package com.netease.vshow.android.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = "{\"err\":1}".getBytes(StandardCharsets.UTF_8);
			// The length is given up front, so the body is sent with that Content-Length.
			exchange.sendResponseHeaders(500, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		HttpClient.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void await(List<?> results) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Stops on the first result or after 5000 ms. If nothing was received, results.get(0) in
		// the test throws IndexOutOfBoundsException.
		while (results.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void anErrorReplyReachesTheFailureListenerWithItsBody() throws Exception {
		final List<String> results = new ArrayList<String>();
		HttpClient.get(base + "/bad", null, new JsonHttpHandler() {
			public void onSuccess(String requestUrl, int statusCode, Header[] headers, JSONObject response) {
				results.add("ok " + requestUrl);
			}

			public void onFailure(String requestUrl, int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
				results.add("fail " + statusCode + " " + errorResponse);
			}
		});
		await(results);
		// Even though the body is a JSON object, a 500 goes to onFailure as text and not to
		// onSuccess.
		assertEquals("fail 500 {\"err\":1}", results.get(0));
	}
}
