package com.netease.vshow.android.sdk.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.vshow.android.sdk.action.EnterAction;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.listener.ReleaseListener;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.VshowSdkUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.live.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {

	@Test
	public void sendsEnterFirstAndPostsEveryMessageOfOneWrite() throws Exception {
		final List<String> received = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1)
					received.add((String) msg.obj);
			}
		};
		EnterAction enter = new EnterAction();
		enter.setAction("enter");
		enter.setUserId("u1");
		enter.setRoomId(42);
		try (ServerSocket server = new ServerSocket(0)) {
			SocketConnection connection = new SocketConnection("127.0.0.1", server.getLocalPort(), handler, enter);
			connection.startSession();
			try (Socket client = server.accept()) {
				client.setSoTimeout(5000);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				JSONObject first = new JSONObject(in.readLine());
				assertEquals("enter", first.getString("action"));
				assertEquals(42, first.getInt("roomId"));

				connection.sendMessage("{\"action\":\"userList\"}");
				assertEquals("userList", new JSONObject(in.readLine()).getString("action"));

				OutputStream out = client.getOutputStream();
				out.write("{\"respType\":\"a\"}\r\n{\"respType\":\"聊天\"}\r\n{\"respType\":\"c".getBytes(StandardCharsets.UTF_8));
				out.flush();
				long end = System.currentTimeMillis() + 5000;
				while (received.size() < 2 && System.currentTimeMillis() < end) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				assertEquals(2, received.size());
				assertEquals("{\"respType\":\"a\"}", received.get(0));
				assertEquals("{\"respType\":\"聊天\"}", received.get(1));

				out.write("\"}\r\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				end = System.currentTimeMillis() + 5000;
				while (received.size() < 3 && System.currentTimeMillis() < end) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				assertEquals("{\"respType\":\"c\"}", received.get(2));
			} finally {
				connection.disconnect();
			}
		}
	}

	@Test
	public void logsInThenEntersASeededRoomOfTheLiveServerAndGetsItsDashboard() throws Exception {
		LiveServer live = new LiveServer(null);
		try {
			ApiUrls.setServer(live.getUrl());
			Activity activity = Robolectric.buildActivity(Activity.class).get();
			HttpClient.init(activity);
			final List<Object> results = new ArrayList<Object>();
			// the seeded user whose host-app id is "fan-yu" signs in through URS register, URS token and login
			VshowSdkUtil.initOuter(activity, "fan-yu", "host-token", "小鱼", null, new ReleaseListener() {
				public void onPrepare() {
					results.add("logged in");
				}

				public void onRelease() {
					results.add("failed");
				}
			});
			for (long end = System.currentTimeMillis() + 5000; results.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			assertEquals("logged in", results.get(0));
			HttpClient.get(ApiUrls.ROOM_ACCESS_URL + "?data=" + URLEncoder.encode("{\"userId\":\"" + LoginInfo.getUserId() + "\",\"roomId\":1001}", "utf-8"),
					null, new JsonHttpHandler() {
						public void onSuccess(String url, int statusCode, Header[] headers, JSONObject response) {
							results.add(response.optJSONObject("data"));
						}

						public void onFailure(String url, int statusCode, Header[] headers, Throwable throwable, String response) {
							results.add(response);
						}
					});
			for (long end = System.currentTimeMillis() + 5000; results.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			JSONObject data = (JSONObject) results.get(1);

			final List<String> received = new ArrayList<String>();
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					received.add((String) msg.obj);
				}
			};
			EnterAction enter = new EnterAction();
			enter.setAction("enter");
			enter.setUserId(LoginInfo.getUserId());
			enter.setToken(LoginInfo.getNewToken());
			enter.setTimestamp(LoginInfo.getTimestamp());
			enter.setRandom(LoginInfo.getRandom());
			enter.setRoomId(1001);
			SocketConnection connection = new SocketConnection(data.getString("domain"), data.getInt("port"), handler, enter);
			connection.startSession();
			for (long end = System.currentTimeMillis() + 5000; received.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			connection.disconnect();
			JSONObject dashboard = new JSONObject(received.get(0));
			assertEquals("dashboard", dashboard.getString("respType"));
			assertEquals(200, dashboard.getInt("respCode"));
			assertEquals("10004", dashboard.getJSONObject("respBody").getJSONObject("user").getString("userId"));
			assertEquals("10001", dashboard.getJSONObject("respBody").getJSONObject("anchor").getString("userId"));
		} finally {
			live.stop();
		}
	}
}
