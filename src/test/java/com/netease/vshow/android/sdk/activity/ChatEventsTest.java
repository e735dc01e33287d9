/*
 * Drives live rooms through the RoomRun and ChatTest helpers and checks what events reaching a
 * room make it show: public chat lines, the audience count, toasts with their badges, the current
 * user's type and wealth level, and the marquee. Each test enters rooms with ChatTest.enter, which
 * records them so the @After hook finishes them all. Events come from other rooms sending actions,
 * from raw sockets opened by enterAs, or from calls on the inherited server. Waiting is done with
 * RoomRun.idleUntil polls bounded by a timeout, because each line arrives asynchronously and shows
 * only after the main looper has run it.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.BuyGuardAction;
import com.netease.vshow.android.sdk.action.EnterAction;
import com.netease.vshow.android.sdk.action.GagUserAction;
import com.netease.vshow.android.sdk.action.KickUserAction;
import com.netease.vshow.android.sdk.action.UnFollowAction;
import com.netease.vshow.android.sdk.entity.LoginInfo;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The room's event lines, toasts and marquee, sent by the stand-in as the server would. */
@RunWith(RobolectricTestRunner.class)
public class ChatEventsTest extends RoomRun {

	/** Makes the room the top task, as the toasts that ask isActivityOnTop need. */
	static void onTop(LiveActivity room) {
		// A single running task whose top activity is this room; the shadow ActivityManager then
		// reports that list, so a top-of-task check finds the room.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = room.getComponentName();
		shadowOf((ActivityManager) room.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
	}

	@After
	public void leave() {
		// ChatTest keeps its entered rooms in a static list shared with this class, so finishing
		// and clearing it here keeps one test's rooms out of the next.
		ChatTest.leaveRooms();
	}

	static String toast() {
		// Gives "" when no toast has been shown yet; a plain toast gives its text, and a
		// custom-view toast gives the texts gathered from its view, so callers can use contains on
		// either kind.
		return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getLatestToast().getView() == null
				? ShadowToast.getTextOfLatestToast() : RoomRun.texts(ShadowToast.getLatestToast().getView());
	}

	/** How many toasts showed the car of the user. */
	static long carToasts(String nick) {
		// Looks at every toast shown in the application, not just the latest, and counts only
		// custom-view toasts whose texts hold the nick followed by 开着; a second car toast for 老王
		// would make it 2.
		return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
				.filter(t -> t.getView() != null && RoomRun.texts(t.getView()).contains(nick + "开着")).count();
	}

	/** The user enters the room from a socket of his own, as from another phone, with the room's enter action. */
	static Socket enterAs(LiveActivity room, String third, String nick) throws Exception {
		// The LoginInfo getters below are read after this sign-in, so the enter action carries the
		// random, timestamp, token and user id in effect for this user.
		RoomRun.signIn(RoomRun.host(third, third + "-token", nick, 1001));
		EnterAction enter = new EnterAction();
		enter.setAction("enter");
		enter.setCaptchaCode("");
		enter.setCaptchaToken("");
		enter.setRandom(LoginInfo.getRandom());
		enter.setRoomId(1001);
		enter.setTimestamp(LoginInfo.getTimestamp());
		enter.setToken(LoginInfo.getNewToken());
		enter.setUserId(LoginInfo.getUserId());
		// A separate TCP connection on the loopback address to the room's own serverPort, so the
		// server sees this user as one more client beside the room.
		Socket socket = new Socket("127.0.0.1", room.serverPort);
		// The socket is returned open and the caller owns it; closing it is what takes the user
		// out again, as the first test's try-with-resources relies on.
		send(socket, enter.toString());
		return socket;
	}

	static void send(Socket socket, String action) throws Exception {
		// Each action is framed as one line ended by \r\n and encoded as UTF-8, which the Chinese
		// text in actions needs.
		socket.getOutputStream().write((action + "\r\n").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void arrivalsGuardsSofaKickAndLeavingShowTheirLinesAndCounts() throws Exception {
		LiveActivity yu = ChatTest.enter("fan-yu", "小鱼");
		onTop(yu);
		TextView count = (TextView) yu.findViewById(R.id.live_video_audience_count);
		// When this block ends the socket closes and 老王 leaves, which the check after the block
		// sees as the count going from 2 to 1.
		try (Socket wang = enterAs(yu, "fan-wang", "老王")) {
			assertTrue(ChatTest.shows(yu, "老王 开着跑车进入直播间"));
			// The car toast comes later than the chat line, so it is awaited on its own; exactly
			// one is expected for the single arrival.
			assertTrue(RoomRun.idleUntil(() -> carToasts("老王") == 1, 5000));
			LiveActivity qian = ChatTest.enter("fan-qian", "钱多多");
			assertTrue(ChatTest.shows(yu, "钱多多 进入直播间"));
			// Three are counted, 小鱼, 老王 on the raw socket and 钱多多; the text is the number followed
			// by the bobo_ren string.
			assertEquals("3" + yu.getString(R.string.bobo_ren), count.getText().toString());

			BuyGuardAction guard = new BuyGuardAction();
			guard.setItemId(1);
			guard.setQuantity(1);
			guard.setUnit("m");
			qian.sendChatMessage(guard.toString());
			assertTrue(ChatTest.shows(yu, "钱多多 开通了守护"));
			server.takeSofa(1001, "10003");
			assertTrue(ChatTest.shows(yu, "老王 抢到了沙发"));
			KickUserAction kick = new KickUserAction();
			kick.setUserId("10007");
			// The kick goes out over 老王's raw socket rather than through a room, and 钱多多 leaving
			// drops the count from 3 to 2.
			send(wang, kick.toString());
			assertTrue(ChatTest.shows(yu, "钱多多被老王踢出了房间"));
			assertTrue(RoomRun.idleUntil(() -> count.getText().toString().equals("2" + yu.getString(R.string.bobo_ren)), 5000));
		}
		assertTrue(RoomRun.idleUntil(() -> count.getText().toString().equals("1" + yu.getString(R.string.bobo_ren)), 5000));
	}

	@Test
	public void managersAndTheServerChangeTheRoomWithLinesAndToasts() throws Exception {
		LiveActivity wang = ChatTest.enter("fan-wang", "老王");
		LiveActivity yu = ChatTest.enter("fan-yu", "小鱼");
		onTop(yu);
		GagUserAction gag = new GagUserAction();
		// The same action object is sent twice below: type 1 gags the user the lines show as 小鱼,
		// type 0 lifts the gag.
		gag.setUserId("10004");
		gag.setLiveId(wang.getRoom().getLiveId());
		gag.setType(1);
		wang.sendChatMessage(gag.toString());
		assertTrue(ChatTest.shows(yu, "小鱼 被 老王 禁言"));
		gag.setType(0);
		wang.sendChatMessage(gag.toString());
		// The lifted gag shows as the latest plain-text toast rather than a chat line; onTop
		// earlier in this test lets such toasts show.
		assertTrue(RoomRun.idleUntil(() -> "小鱼 已被解除禁言".equals(ShadowToast.getTextOfLatestToast()), 5000));

		server.approveManager(1001, "10004", true);
		assertTrue(ChatTest.shows(yu, "小鱼 成为房间管理员"));
		// Approval sets the current user's type to 4, and removing it below brings it back to 2.
		assertEquals(4, yu.getCurrentUser().getType());
		server.approveManager(1001, "10004", false);
		assertTrue(ChatTest.shows(yu, "小鱼 不再是房间管理员"));
		assertEquals(2, yu.getCurrentUser().getType());
		server.roomNotice(1001, "今晚九点加播");
		assertTrue(ChatTest.shows(yu, "今晚九点加播"));
		server.updateChatLevel(1001, 3);
		assertTrue(ChatTest.shows(yu, "主播 设置了3富以下禁止发言"));

		server.answerSong(1001, "10004", "月亮代表我的心", true);
		assertTrue(ChatTest.shows(yu, "主播接受了小鱼点的《月亮代表我的心》"));
		// The song answer shows both as a chat line and as a toast; toast() is used because it
		// also reads custom-view toasts.
		assertTrue(RoomRun.idleUntil(() -> toast().contains("主播接受了小鱼点的《月亮代表我的心》"), 5000));
		server.answerSong(1001, "10004", "小幸运", false);
		assertTrue(RoomRun.idleUntil(() -> toast().contains("主播拒绝了小鱼点的《小幸运》"), 5000));

		// Level-up toasts: one's own at any level, others' above 10富, with the level's badge (the top one above 30).
		server.wealthLevelUpgrade(1001, "10004", 3);
		assertTrue(RoomRun.idleUntil(() -> toast().contains("恭喜小鱼升级到"), 5000));
		assertEquals(3, yu.getCurrentUser().getWealthLevel());
		server.wealthLevelUpgrade(1001, "10003", 31);
		assertTrue(RoomRun.idleUntil(() -> toast().contains("恭喜老王升级到"), 5000));
		// Level 31 is above 30, so the toast carries the top badge, bobo_wealth30, as its only
		// image span.
		assertEquals(List.of(R.drawable.bobo_wealth30), ChatTest.images(ShadowToast.getLatestToast().getView()));

		// Read before the unfollow so the check can expect exactly one fewer; the unfollow is sent
		// from 老王's room but changes the anchor data in 小鱼's.
		int followers = yu.getAnchor().getFollowedCount();
		UnFollowAction unfollow = new UnFollowAction();
		unfollow.setFollowId(10001);
		wang.sendChatMessage(unfollow.toString());
		assertTrue(RoomRun.idleUntil(() -> yu.getAnchor().getFollowedCount() == followers - 1, 5000));
	}

	@Test
	public void marqueeScrollsYellsAndSkinsInOrderOnlyWhenBroadcastsAreOn() throws Exception {
		LiveActivity yu = ChatTest.enter("fan-yu", "小鱼");
		LiveActivity admin = ChatTest.enter("admin-sys", "巡管");
		TextView marquee = (TextView) yu.findViewById(R.id.live_public_chat_marquee);
		// The broadcast switch of the admin's account is off.
		assertTrue(RoomRun.idleUntil(() -> admin.getBroadcastState() == 0, 5000));
		// A null sender gives the system-notice form, which the expected list shows as 系统公告:系统维护.
		server.yell(1001, null, "系统维护");
		server.yell(1001, "10003", "大家好");
		server.giveSkin(1001, "10003", "星空", "10001");
		List<String> shown = new ArrayList<String>();
		// Up to 1200 rounds, each idling 50 ms of looper time and sleeping 5 ms of real time for
		// socket data; each new marquee text is kept in the order first seen, and the loop stops
		// once three are kept.
		for (int frames = 0; shown.size() < 3 && frames < 1200; frames++, Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (marquee.length() > 0 && !shown.contains(marquee.getText().toString()))
				shown.add(marquee.getText().toString());
		}
		// Comparing the whole list checks that the three items scroll one at a time, in the order
		// they were sent.
		assertEquals(List.of("系统公告:系统维护", "老王: 大家好 (来自小美)", "老王赠送了星空皮肤给小美，快去围观吧 (来自小美的直播间)"), shown);
		// The admin room's marquee stays empty because that account's broadcast switch is off.
		assertEquals("", ((TextView) admin.findViewById(R.id.live_public_chat_marquee)).getText().toString());
	}
}
