/*
 * Runs SocketConnection against a ServerSocket on a free port, with the test thread acting as the
 * peer. The first test checks that the enter action is the first line written and that sendMessage
 * lines follow it. It also checks that replies split by CRLF each reach the handler as a Message
 * with what 1, even when one write holds several replies and the last one ends partway through a
 * UTF-8 character. The second test holds connection.lock while the writer thread blocks on it,
 * queues a message, and then checks that the message is still sent.
 */
package com.netease.vshow.android.sdk.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.vshow.android.sdk.action.EnterAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {

	@Test
	public void sendsEnterFirstAndPostsEveryMessageOfOneWrite() throws Exception {
		final List<String> received = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what 1 carries a reply line; other messages are ignored.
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
			// accept() waits for the connection that startSession opens. The 5 s read timeout
			// keeps a missing line from hanging the test.
			try (Socket client = server.accept()) {
				client.setSoTimeout(5000);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				// The first newline-ended line from the client is the enter action's JSON, with
				// its roomId 42.
				JSONObject first = new JSONObject(in.readLine());
				assertEquals("enter", first.getString("action"));
				assertEquals(42, first.getInt("roomId"));

				connection.sendMessage("{\"action\":\"userList\"}");
				assertEquals("userList", new JSONObject(in.readLine()).getString("action"));

				OutputStream out = client.getOutputStream();
				// Three replies sit in one buffer: two complete CRLF-ended lines and a third with
				// no end. 天 is three bytes in UTF-8, so dropping the last byte cuts the final line
				// inside it.
				byte[] bytes = "{\"respType\":\"a\"}\r\n{\"respType\":\"聊天\"}\r\n{\"respType\":\"c天".getBytes(StandardCharsets.UTF_8);
				out.write(bytes, 0, bytes.length - 1); // ends inside 天
				out.flush();
				long end = System.currentTimeMillis() + 5000;
				while (received.size() < 2 && System.currentTimeMillis() < end) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				// There are exactly two posts, because the unfinished tail is held back and not
				// posted as a broken character.
				assertEquals(2, received.size());
				assertEquals("{\"respType\":\"a\"}", received.get(0));
				assertEquals("{\"respType\":\"聊天\"}", received.get(1));

				// Sending the held-back byte, then the closing quote, brace and CRLF, completes
				// the third line, which must decode to c天 intact.
				out.write(bytes[bytes.length - 1]);
				out.write("\"}\r\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				end = System.currentTimeMillis() + 5000;
				while (received.size() < 3 && System.currentTimeMillis() < end) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				assertEquals("{\"respType\":\"c天\"}", received.get(2));
			} finally {
				connection.disconnect();
			}
		}
	}

	@Test
	public void sendsAMessageQueuedBetweenTheWritersEmptyPollAndItsWait() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			SocketConnection connection = new SocketConnection("127.0.0.1", server.getLocalPort(), null, null);
			try {
				// With no enter to send, the writer's first poll is empty and it waits here for the lock.
				synchronized (connection.lock) {
					connection.startSession();
					// Waits up to 500 x 10 ms for a WriteThread in state BLOCKED, that is, stopped
					// at this lock. The loop ends either way.
					for (int i = 0; i < 500 && !Thread.getAllStackTraces().keySet().stream()
							.anyMatch(t -> t instanceof WriteThread && t.getState() == Thread.State.BLOCKED); i++)
						Thread.sleep(10);
					connection.sendMessage("{\"action\":\"userList\"}");
				}
				try (Socket client = server.accept()) {
					client.setSoTimeout(5000);
					// The queued line must be the first line the server reads.
					assertEquals("{\"action\":\"userList\"}", new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine());
				}
			} finally {
				connection.disconnect();
			}
		}
	}
}
