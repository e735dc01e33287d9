/*
 * Drives LiveActivity the way a host app launches it, using RoomRun: a fan signs in through
 * HomeActivity, the room opens against the live server RoomRun starts for each test, and the main
 * looper is idled until the server's answers arrive. The tests then check the room's views, the
 * player, the watch database, the socket and the plugin-host calls. Timed steps only run when a
 * test idles or advances the main looper. These steps include hiding the controls, stepping
 * animation frames and closing the room. RoomRun's @Before resets the login and servers before
 * each test.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.socket.SocketConnection;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends RoomRun {

	/** The host's launch: HomeActivity signs the fan in and opens the room. */
	private LiveActivity enter(String third, String nick, int roomId) throws InterruptedException {
		// signIn returns null when HomeActivity finishes without starting the room, so the
		// assertion stops the test here rather than inside enter.
		Intent live = RoomRun.signIn(RoomRun.host(third, "token-" + third, nick, roomId));
		assertNotNull(live);
		LiveActivity room = RoomRun.enter(live);
		// a loaded machine may take longer than enter's 10 s
		assertTrue(RoomRun.idleUntil(() -> room.roomInfoLoaded, 10000));
		return room;
	}

	/**
	 * Reads a TextView found by id as a plain string, so any spans in its text are dropped.
	 */
	private static String text(LiveActivity room, int id) {
		return ((TextView) room.findViewById(id)).getText().toString();
	}

	/**
	 * The room's player as the video fragment exposes it, cast so isPlaying and getHolder can be
	 * called on it.
	 */
	private static VideoView video(LiveActivity room) {
		return (VideoView) room.getVideoFragment().getVideoView();
	}

	/**
	 * Which drawable resource the animation ImageView shows, through the shadow's created-from
	 * resource id; tests compare it with the first frame of the rest or failed-load animation.
	 */
	private static int frame(LiveActivity room) {
		return shadowOf(((ImageView) room.findViewById(R.id.live_video_animation_imageview)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads SocketConnection's private socket field by reflection; a null field counts as closed.
	 */
	private static boolean closed(SocketConnection connection) throws Exception {
		Field socket = SocketConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		return socket.get(connection) == null;
	}

	@Test
	public void signedInFanEntersTheLiveRoom() throws Exception {
		// The fake clock stands still, so no reconnect task ran: only the panels' onPanelLoaded
		// (20, 12, 2) can have loaded the room info and opened the socket.
		LiveActivity room = enter("fan-yu", "小鱼", 1001);
		// The token check's log line may come after the room info, so it gets its own wait before
		// the login assertions.
		assertTrue(RoomRun.idleUntil(() -> ShadowLog.getLogsForTag("login").stream().anyMatch(l -> l.msg.equals("token校验成功")), 10000));
		assertFalse(room.isFinishing());
		assertTrue(LoginInfo.isLogin());
		// Three bottom pages: public chat, contribute and audience, matching the three tabs in
		// bottomTabsFollowClicksAndSwipes.
		assertEquals(3, ((ViewPager) room.findViewById(R.id.live_bottom_viewpager)).getAdapter().getCount());
		// The stream URL is the server URL plus the redirect path and 880001, the same number the
		// watch row stores as user_num.
		assertEquals(server.getUrl() + "/redirect/video/880001", room.getVideoUrl());
		assertTrue(video(room).isPlaying());
		TextView anchorName = (TextView) room.findViewById(R.id.live_anchor_name);
		assertTrue(anchorName.getText().toString().startsWith("小美"));
		// The anchor's name line carries exactly one image span after the name text.
		assertEquals(1, ((Spanned) anchorName.getText()).getSpans(0, anchorName.length(), ImageSpan.class).length);
		assertEquals("浙江 杭州", text(room, R.id.live_anchor_location));
		// The audience count is the number followed by the bobo_ren string; here the fan is the
		// room's one viewer.
		assertEquals("1" + room.getString(R.string.bobo_ren), text(room, R.id.live_video_audience_count));
		assertEquals("120", text(room, R.id.live_video_flower_count));
		assertTrue(RoomRun.texts(room.getPublicChatFragment().getView()).contains("欢迎 小鱼 进入直播间"));
		// The watch table in common.db gets one row for the room entered. That row holds the
		// anchor: user id 10001, room 1001, nick 小美. Try-with-resources closes the cursor before
		// the database.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(room.getDatabasePath("common.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor watch = db.rawQuery("select user_id, room_id, nick, user_num from watch", null)) {
			assertEquals(1, watch.getCount());
			watch.moveToFirst();
			assertEquals(10001L, watch.getLong(0));
			assertEquals(1001, watch.getInt(1));
			assertEquals("小美", watch.getString(2));
			assertEquals(880001L, watch.getLong(3));
		}
	}

	@Test
	public void anonymousViewerEntersOverAnAnonymousSocket() throws Exception {
		// Opened without a login (HomeActivity always signs in first): the token check closes the room
		// with the expired-token toast, and the anonymous enter still arrives after that.
		LiveActivity room = RoomRun.enter(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("roomId", 1001));
		assertTrue(RoomRun.idleUntil(() -> room.roomInfoLoaded, 10000));
		// The room made its own anonymous user: type -1 and a nick that starts with the guest
		// prefix.
		assertEquals(-1, room.getCurrentUser().getType());
		assertTrue(room.getCurrentUser().getNick().startsWith("游客"));
	}

	@Test
	public void expiredTokenLogsOutAndClosesTheRoom() throws Exception {
		Intent live = RoomRun.signIn(RoomRun.host("fan-jia", "token-fan-jia", "路人甲", 1001));
		assertNotNull(live);
		// The sign-in succeeds first; only the stored token is replaced before the room opens, so
		// the room's own token check is what fails.
		LoginInfo.setNewToken("expired");
		LiveActivity room = RoomRun.enter(live);
		// Waits for finishing rather than roomInfoLoaded, since this room closes instead of
		// loading.
		assertTrue(RoomRun.idleUntil(room::isFinishing, 10000));
		assertEquals("用户登录token已过期,请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginInfo.isLogin());
	}

	@Test
	public void videoFollowsTheAnchorBroadcastAndPhoneCalls() throws Exception {
		// Room 1002 starts off air, so the player is idle and the rest animation shows its first
		// frame.
		LiveActivity room = enter("fan-yu", "小鱼", 1002);
		View animation = room.findViewById(R.id.live_video_animation_relativeLayout);
		assertFalse(video(room).isPlaying());
		assertEquals(View.VISIBLE, animation.getVisibility());
		assertEquals(R.drawable.bobo_live_video_anchor_rest_01, frame(room));
		// The surface comes again, as when the screen returns: the off-air room stays at rest.
		room.getVideoFragment().surfaceCreated(video(room).getHolder());
		assertFalse(video(room).isPlaying());

		// The broadcast start reaches the room over its socket; the stream URL switches to 880002.
		server.roomBroadcastStart(1002);
		assertTrue(RoomRun.idleUntil(() -> video(room).isPlaying(), 10000));
		assertEquals(server.getUrl() + "/redirect/video/880002", room.getVideoUrl());
		// The animation layout only turns GONE after a second of looper time, not at the moment
		// playback starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, animation.getVisibility());

		TelephonyManager phone = (TelephonyManager) room.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow reports the call state at once; the player pauses and resumes without any
		// idling in between.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(video(room).isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(video(room).isPlaying());

		// The end of the broadcast returns the room to the rest animation.
		server.roomBroadcastEnd(1002);
		assertTrue(RoomRun.idleUntil(() -> !video(room).isPlaying(), 10000));
		assertEquals(View.VISIBLE, animation.getVisibility());
		assertEquals(R.drawable.bobo_live_video_anchor_rest_01, frame(room));

		// The player fails on a live stream: playback stops and the failed-load frames show, not the loader.
		server.roomBroadcastStart(1002);
		assertTrue(RoomRun.idleUntil(() -> video(room).isPlaying(), 10000));
		// The error callback is called directly with an error code. The failed-load frame only
		// appears after the posted update runs in the idle.
		room.getVideoFragment().onError(video(room), -10000, 0);
		assertFalse(video(room).isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.bobo_live_video_loading_fail_01, frame(room));
	}

	@Test
	public void videoTapTogglesTheControlsAndTheEffectSwitchSaysSo() throws Exception {
		LiveActivity room = enter("fan-yu", "小鱼", 1001);
		View back = room.findViewById(R.id.live_video_back_imageview), roomIdBadge = room.findViewById(R.id.live_video_left_top_room_id_layout);
		View videoArea = room.findViewById(R.id.live_video_part_relativeLayout);
		// Right after entry the controls show and the room-id badge is hidden; four seconds later
		// they swap.
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.INVISIBLE, roomIdBadge.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.INVISIBLE, back.getVisibility());
		assertEquals(View.VISIBLE, roomIdBadge.getVisibility());
		// A tap brings back the controls and the bottom bar. Controls shown this way stay past
		// another four seconds, and a second tap hides them.
		videoArea.performClick();
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.VISIBLE, room.findViewById(R.id.live_video_bottom_bar).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, back.getVisibility());
		videoArea.performClick();
		assertEquals(View.INVISIBLE, back.getVisibility());

		View effect = room.findViewById(R.id.live_special_effect_switcher_imageview);
		// The effect switch starts on. Each click flips isEffectOn and toasts the new state.
		effect.performClick();
		assertFalse(room.isEffectOn());
		assertEquals(room.getString(R.string.bobo_live_close_effect_success_toast), ShadowToast.getTextOfLatestToast());
		effect.performClick();
		assertTrue(room.isEffectOn());
		assertEquals(room.getString(R.string.bobo_live_open_effect_success_toast), ShadowToast.getTextOfLatestToast());

		room.findViewById(R.id.live_close_imageview).performClick();
		assertTrue(room.isFinishing());
	}

	@Test
	public void backClosesTheOpenPanelsInOrderThenLeavesTheRoom() throws Exception {
		// Collects each map the room sends to the plugin host.
		List<Object> hostCalls = new ArrayList<Object>();
		RoomRun.pluginHost(hostCalls);
		try {
			LiveActivity room = enter("fan-yu", "小鱼", 1001);
			Fragment numberPanel = room.giftPanelFragment.getNumberSendFragment();
			Fragment adPanel = room.getSupportFragmentManager().findFragmentByTag("liveAdWebViewFragment");
			room.showGiftPanel();
			// commitNow shows the number panel and the ad panel at once, on top of the gift panel
			// shown just before.
			room.getSupportFragmentManager().beginTransaction().show(numberPanel).show(adPanel).commitNow();
			shadowOf(Looper.getMainLooper()).idle();
			// Back closes one panel at a time, in this order: number panel, gift panel, ad panel.
			// The room stays open through all three.
			Fragment[] order = { numberPanel, room.giftPanelFragment, adPanel };
			for (int i = 0; i < order.length; i++) {
				assertTrue(order[i].isVisible());
				room.onBackPressed();
				shadowOf(Looper.getMainLooper()).idle();
				assertFalse(order[i].isVisible());
				assertFalse(room.isFinishing());
			}
			// With no panel left, the next back hides the controls. The back after that finishes
			// the room, closes the chat socket and tells the host closeLiveRoom exactly once.
			assertTrue(room.isControlsVisible());
			room.onBackPressed();
			assertFalse(room.isControlsVisible());
			assertFalse(room.isFinishing());
			room.onBackPressed();
			assertTrue(room.isFinishing());
			assertTrue(closed(room.chatConnection));
			assertEquals(1, hostCalls.size());
			assertEquals("closeLiveRoom", ((Map<?, ?>) hostCalls.get(0)).get("str_attion_action"));
		} finally {
			// Clears the plugin host so later tests run without one, even when an assertion
			// failed.
			RoomRun.pluginHost(null);
		}
	}

	@Test
	public void bottomTabsFollowClicksAndSwipes() throws Exception {
		LiveActivity room = enter("fan-yu", "小鱼", 1001);
		ViewPager pager = (ViewPager) room.findViewById(R.id.live_bottom_viewpager);
		View chatTab = room.findViewById(R.id.live_middle_nav_public_chat), contributeTab = room.findViewById(R.id.live_middle_nav_contribute),
				audienceTab = room.findViewById(R.id.live_middle_nav_audience);
		// The chat tab starts selected, with the speak fragment showing.
		assertTrue(chatTab.isSelected());
		assertFalse(room.speakFragment.isHidden());

		// A tab click moves the pager to that tab's page. Off the chat page, the speak fragment
		// and public chat are hidden.
		contributeTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(contributeTab.isSelected());
		assertFalse(chatTab.isSelected());
		assertTrue(room.speakFragment.isHidden());
		assertFalse(room.isPublicChatShown());

		audienceTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(audienceTab.isSelected());

		// A swipe, done here with setCurrentItem, also moves the tab selection.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(contributeTab.isSelected());
		assertFalse(audienceTab.isSelected());

		chatTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(chatTab.isSelected());
		assertFalse(room.speakFragment.isHidden());
		assertTrue(room.isPublicChatShown());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(audienceTab.isSelected());
		assertTrue(room.speakFragment.isHidden());
	}
}
