package com.netease.vshow.android.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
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
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			seen.add(exchange.getRequestURI().getQuery() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
			String body = path.equals("/list") ? "[1,2]" : path.equals("/obj") ? "{\"respCode\":200}" : "{\"err\":1}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.equals("/bad") ? 500 : 200, bytes.length);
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
		while (results.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void objectArrayAndErrorRepliesReachTheirListeners() throws Exception {
		final List<String> results = new ArrayList<String>();
		JsonHttpHandler objectHandler = new JsonHttpHandler() {
			public void onSuccess(String requestUrl, int statusCode, Header[] headers, JSONObject response) {
				results.add("ok " + requestUrl + " " + response.optInt("respCode"));
			}

			public void onFailure(String requestUrl, int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
				results.add("fail " + statusCode + " " + errorResponse);
			}
		};
		RequestParams params = new RequestParams();
		params.put("roomId", 1001);
		HttpClient.get(base + "/obj", params, objectHandler);
		await(results);
		assertEquals("ok " + base + "/obj 200", results.remove(0));
		assertTrue(seen.get(0), seen.get(0).startsWith("roomId=1001 "));
		assertTrue(seen.get(0), !seen.get(0).endsWith(" null"));

		HttpClient.get(base + "/bad", null, objectHandler);
		await(results);
		assertEquals("fail 500 {\"err\":1}", results.remove(0));

		HttpClient.get(base + "/list", null, new JsonResponseListener() {
			public void onSuccess(String requestUrl, int statusCode, Header[] headers, JSONArray response) {
				results.add("list " + response.length());
			}

			public void onFailure(String requestUrl, int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
				results.add("fail " + statusCode);
			}
		});
		await(results);
		assertEquals("list 2", results.get(0));
	}
}
