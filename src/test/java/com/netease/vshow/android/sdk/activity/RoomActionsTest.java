/*
 * Runs the room's actions after a host launch. Most tests use the live server from RoomRun. Where
 * a request count matters, they use a local recorder that answers 404 and keeps each request's
 * URI. Some tests set room fields such as roomInfoLoaded or adConfig directly, so a later wait can
 * only pass once the room reloads them. The @After here finishes the room, stops the recorder and
 * clears the plugin host. JUnit runs it before RoomRun's own @After stops the servers.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.fragment.LoginPromptDialogFragment;
import com.netease.vshow.android.sdk.receiver.ConnectionChangeReceiver;
import com.netease.vshow.android.sdk.socket.SocketConnection;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.PrefsManager;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.widget.VideoView;

/** The room's actions run from the host's launch: follow, network changes and reconnects, the activity banner, a guard purchase, the live-time report. */
@RunWith(RobolectricTestRunner.class)
public class RoomActionsTest extends RoomRun {
	/**
	 * Set by enter, or directly by a test, so stop can finish it.
	 */
	private LiveActivity room;
	/**
	 * Synchronized because the recorder's handler thread adds URIs while the test thread reads
	 * them.
	 */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer recorder;

	@After
	public void stop() throws Exception {
		// Null when a test failed before any room was assigned.
		if (room != null)
			room.finish();
		if (recorder != null)
			recorder.stop(0);
		RoomRun.pluginHost(null);
	}

	private LiveActivity enter(String thirdUserId, int roomId) throws InterruptedException {
		// The token is thirdUserId plus "-token", and the nick is the thirdUserId itself.
		return room = RoomRun.enter(RoomRun.signIn(RoomRun.host(thirdUserId, thirdUserId + "-token", thirdUserId, roomId)));
	}

	/** A server that answers every request with 404, so no room is ever entered; it keeps each request's path and query. */
	private String recorder() throws Exception {
		// Port 0 lets the system pick a free port; getAddress returns the one bound.
		recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", exchange -> {
			seen.add(exchange.getRequestURI().toString());
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		recorder.start();
		return "http://127.0.0.1:" + recorder.getAddress().getPort();
	}

	/**
	 * Counts recorded URIs that start with path; the URIs keep their query, so a prefix ending in
	 * "?" also works. Holds the list's lock while it streams.
	 */
	private int seen(String path) {
		synchronized (seen) {
			return (int) seen.stream().filter(uri -> uri.startsWith(path)).count();
		}
	}

	private static void network(int type, boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for offline. The broadcast then lets the receiver read the
		// new state, and the idle runs it before this returns.
		shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED) : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void followAndUnfollowUpdateTheHeartAndCountAndTellThePluginHost() throws Exception {
		List<Object> told = new ArrayList<Object>();
		RoomRun.pluginHost(told);
		enter("fan-jia", 1001);
		// The baseline count, so the checks below work whatever count the server starts with.
		int followers = room.anchor.getFollowedCount();
		ImageView heart = (ImageView) room.findViewById(R.id.live_middle_nav_follow_image);

		heart.performClick();
		// Following goes through the server, so the test waits for the flag. The heart icon and
		// the count then follow it, and the host receives action_follow with the anchor's id
		// 10001.
		assertTrue(RoomRun.idleUntil(() -> room.anchor.isFollowed(), 5000));
		assertEquals(R.drawable.bobo_live_middle_nav_follow_heart_followed, shadowOf(heart.getDrawable()).getCreatedFromResId());
		assertEquals(followers + 1, room.anchor.getFollowedCount());
		assertEquals(room.getString(R.string.bobo_follow_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Map.of("str_attion_action", "action_follow", "str_authorId", "10001"), told.get(0));

		// A second click undoes it: the unfollow heart, the count back to the baseline, and
		// action_cancel_follow sent as the host's second entry.
		heart.performClick();
		assertTrue(RoomRun.idleUntil(() -> !room.anchor.isFollowed(), 5000));
		assertEquals(R.drawable.bobo_live_middle_nav_follow_heart_unfollow, shadowOf(heart.getDrawable()).getCreatedFromResId());
		assertEquals(followers, room.anchor.getFollowedCount());
		assertEquals(Map.of("str_attion_action", "action_cancel_follow", "str_authorId", "10001"), told.get(1));
	}

	@Test
	public void followIsRefusedInOnesOwnRoomAndAsksAnonymousUsersToLogIn() throws Exception {
		// anchor-mei enters her own room, so the follow click is refused with a toast.
		enter("anchor-mei", 1001);
		room.findViewById(R.id.live_middle_nav_follow_image).performClick();
		assertEquals(room.getString(R.string.bobo_toast_not_follow_self), ShadowToast.getTextOfLatestToast());

		// After logout the same click opens the login prompt instead.
		PrefsManager.getInstance(room).logout(false);
		room.findViewById(R.id.live_middle_nav_follow_image).performClick();
		assertTrue(ChatTest.dialog(room, "loginWindowDialogFragment") instanceof LoginPromptDialogFragment);
	}

	@Test
	public void offlineLeavesTheRoomAndOnlineRejoinsIt() throws Exception {
		enter("fan-jia", 1001);
		// Keeps only this room in the receiver's static listener list, so no other registered
		// listener reacts to the network changes.
		ConnectionChangeReceiver.listeners.retainAll(Collections.singleton(room));
		VideoView video = (VideoView) room.getVideoFragment().getVideoView();
		assertTrue(RoomRun.idleUntil(video::isPlaying, 5000));
		// The dashboard is in, so the reconnect task 7 s after onCreate does not post itself again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(1, room.retryCount);

		// Going offline stops the player, nulls the chat socket and toasts the disconnect.
		network(-1, false);
		assertFalse(video.isPlaying());
		Field socket = SocketConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		assertNull(socket.get(room.chatConnection));
		assertEquals(room.getString(R.string.bobo_toast_net_disconnect), ShadowToast.getTextOfLatestToast());

		// Cleared so the wait below only passes once the room reloads after the network returns.
		room.roomInfoLoaded = false;
		network(ConnectivityManager.TYPE_MOBILE, true);
		// A mobile network gets its own toast before the room rejoins.
		assertEquals(room.getString(R.string.bobo_toast_use_2g_3g_4g_net), ShadowToast.getTextOfLatestToast());
		assertTrue(RoomRun.idleUntil(() -> room.roomInfoLoaded && video.isPlaying(), 5000));
	}

	@Test
	public void withoutADashboardEnteringIsRetriedAtMostFiveTimes() throws Exception {
		// Every request gets a 404, so the dashboard never arrives. The room is built without a
		// sign-in.
		ApiUrls.setServer(recorder());
		room = Robolectric.buildActivity(LiveActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("roomId", 1001)).setup().get();
		assertTrue(RoomRun.idleUntil(() -> seen("/api/accessToken") == 1, 5000));
		// Ten 7-second steps, 70 s of looper time, is more than five retries need.
		for (int i = 0; i < 10; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// Six requests in all: the first entry plus five retries.
		assertTrue(RoomRun.idleUntil(() -> seen("/api/accessToken") == 6, 10000));
		// Its result is ignored; it only gives a seventh request time to arrive.
		RoomRun.idleUntil(() -> seen("/api/accessToken") > 6, 1000); // time for a seventh to show

		assertEquals(6, seen("/api/accessToken"));
	}

	@Test
	public void activityBannerCountsDownOpensItsPageAndReloadsOnLuckyBoMessages() throws Exception {
		// The lucky-bo activity runs before the fan enters, so the banner comes with the room.
		server.luckyBoStart(1001, "幸运宝", 600);
		enter("fan-jia", 1001);
		// The banner shows a countdown text once the activity is loaded.
		assertTrue(RoomRun.idleUntil(() -> room.adLeftText.getText().toString().startsWith("剩余 "), 5000));
		assertTrue(room.adLeftLayout.isShown());

		room.adLeftLayout.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = room.getSupportFragmentManager().findFragmentByTag("liveAdWebViewFragment");
		assertFalse(page.isHidden());
		// The page link carries the fan's user id 10006, anchor 10001 and room 1001.
		String link = server.getUrl() + "/activity/luckyBo.htm?userId=10006&anchorUserId=10001&roomId=1001";
		assertEquals(link, shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());

		// Cleared so the wait below only passes on the new round's countdown.
		room.adLeftText.setText("");
		server.luckyBoStart(1001, "第二轮", 300);
		assertTrue(RoomRun.idleUntil(() -> room.adLeftText.getText().toString().startsWith("剩余 "), 5000));
		// The second start message made the room reload adConfig with the new title.
		assertEquals("第二轮", room.adConfig.getJSONObject("result").getString("activityTitle"));

		// With picLinkTargetType set to 1, the banner opens SpecialActivity with the same link and
		// the new title, instead of the web fragment.
		room.adConfig.getJSONObject("result").put("picLinkTargetType", 1);
		room.adLeftLayout.performClick();
		Intent special = shadowOf(room).getNextStartedActivity();
		assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
		assertEquals(link, special.getStringExtra("url"));
		assertEquals("第二轮", special.getStringExtra("title"));
	}

	@Test
	public void aGuardBoughtOnTheGuardScreenIsBoughtForTheRoomsItemOnly() throws Exception {
		enter("fan-qian", 1001);
		// The room's guard item is 1.
		assertTrue(RoomRun.idleUntil(() -> room.getGuardInfo().getItemId() == 1, 5000));
		// the result the guard screen returns (nothing here opens it)
		Intent bought = new Intent().putExtra("itemId", 1).putExtra("quantity", 1).putExtra("unit", "m")
				.putExtra("userId", LoginInfo.getUserId()).putExtra("newToken", LoginInfo.getNewToken());
		// A result for item 2 does not match the room's item, so it only toasts the failure; the
		// matching result announces the guard in the chat.
		room.onActivityResult(1, 10001, new Intent(bought).putExtra("itemId", 2));
		assertEquals(room.getString(R.string.bobo_live_open_guard_failed), ShadowToast.getTextOfLatestToast());
		room.onActivityResult(1, 10001, bought);
		assertTrue(ChatTest.shows(room, "钱多多 开通了守护"));
	}

	@Test
	public void liveTimeIsReportedEveryFiveMinutes() throws Exception {
		enter("fan-jia", 1001);
		// onCreate started the 5-minute timer; its task runs here as the timer thread would.
		Field heartbeat = RoomActivity.class.getDeclaredField("heartbeatTimer");
		heartbeat.setAccessible(true);
		assertTrue(heartbeat.get(room) instanceof Timer);
		// Switched after entry, so the recorder sees only the report's request.
		ApiUrls.setServer(recorder());
		new HeartbeatTimerTask(room).run();
		assertTrue(RoomRun.idleUntil(() -> seen("/spe-data/api/user/liveTimeCollection.htm?") == 1, 5000));
		String report = seen.stream().filter(uri -> uri.contains("liveTimeCollection")).findFirst().get();
		// The report carries the signed-in user's id and current token.
		assertTrue(report, report.contains("userId=" + LoginInfo.getUserId()) && report.contains("encryptToken=" + LoginInfo.getNewToken()));
	}
}
