/*
 * Tests sign-in through the host intents that RoomRun.host builds and RoomRun.signIn runs,
 * checking either the LiveActivity intent it returns or a null result, along with the login
 * LoginInfo holds afterwards. The later tests keep the ActivityController so that newIntent
 * reaches a running room the way the system delivers one.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.live.LiveServer;

/** The host's launch through HomeActivity (sign-in paths) and new intents on the running room. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends RoomRun {
	@Test
	public void newUserRegistersLogsInAndOpensTheRoom() throws Exception {
		// The host arguments are the third-party user id, host token, nick and room id, in that
		// order; signIn returns the room's intent.
		Intent live = RoomRun.signIn(RoomRun.host("fan-new", "t1", "新来的", 1001));
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(1001, live.getIntExtra("roomId", 0));
		assertTrue(LoginInfo.isLogin());
		assertEquals("fan-new", LoginInfo.getThirdUserId());
	}

	@Test
	public void storedLoginOfTheSameUserGoesStraightToTheRoom() throws Exception {
		RoomRun.signIn(RoomRun.host("fan-new", "t1", "新来的", 1001));
		// The session token from the first login must be unchanged after the second sign-in with a
		// new host token.
		String session = LoginInfo.getNewToken();
		// A refreshed host token of the same user keeps the login; the nick is synced to the server.
		Intent live = RoomRun.signIn(RoomRun.host("fan-new", "t2", "改名了", 1002));
		assertEquals(1002, live.getIntExtra("roomId", 0));
		assertEquals(session, LoginInfo.getNewToken());
		// Entering the room shows that the new nick reached the user the room loads.
		assertEquals("改名了", RoomRun.enter(live).user.getNick());
	}

	@Test
	public void anotherUserReplacesTheStoredLogin() throws Exception {
		RoomRun.signIn(RoomRun.host("fan-a", "ta", "甲", 1001));
		String oldUser = LoginInfo.getUserId();
		assertEquals(1001, RoomRun.signIn(RoomRun.host("fan-b", "tb", "乙", 1001)).getIntExtra("roomId", 0));
		assertTrue(LoginInfo.isLogin());
		// The other third-party user gets a different internal user id instead of the stored one.
		assertNotEquals(oldUser, LoginInfo.getUserId());
		assertEquals("fan-b", LoginInfo.getThirdUserId());
	}

	@Test
	public void missingExtraOrRoomEndsWithTheFailureToast() throws Exception {
		// Each of the four intents lacks one input (an empty user id, a null token, an empty nick,
		// a room id of 0); every one must end in null and the failure toast, and none may leave a
		// login behind.
		for (Intent host : new Intent[] { RoomRun.host("", "t1", "新来的", 1001), RoomRun.host("fan-new", null, "新来的", 1001),
				RoomRun.host("fan-new", "t1", "", 1001), RoomRun.host("fan-new", "t1", "新来的", 0) }) {
			// Reset so that the toast checked belongs to this pass of the loop and not the
			// previous one.
			ShadowToast.reset();
			assertNull(RoomRun.signIn(host));
			assertEquals("初始化数据失败,请重试", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(LoginInfo.isLogin());
	}

	@Test
	public void refusedUrsTokenEndsWithTheFailureToast() throws Exception {
		RoomRun.signIn(RoomRun.host("fan-new", "t1", "新来的", 1001));
		PrefsManager.getInstance(RuntimeEnvironment.getApplication()).logout(false);
		// The device's URS credentials were issued by a server that is gone; the new one answers status 0.
		server.stop();
		// Reassigning the inherited field makes later uses of server refer to the new one, which
		// shares the same pay server; ApiUrls is pointed at its url.
		server = new LiveServer(pay);
		ApiUrls.setServer(server.getUrl());
		assertNull(RoomRun.signIn(RoomRun.host("fan-new", "t1", "新来的", 1001)));
		assertEquals("初始化数据失败,请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginInfo.isLogin());
	}

	/** RoomRun.enter, keeping the controller that delivers new intents as the system does. */
	private static ActivityController<LiveActivity> enter(int roomId) throws InterruptedException {
		ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("roomId", roomId)).setup();
		// The result of idleUntil is ignored here, so the tests that use this method do not fail
		// at this point if the room never loads.
		RoomRun.idleUntil(() -> room.get().roomInfoLoaded, 10000);
		return room;
	}

	@Test
	public void intentForAnotherRoomReopensTheScreenOnIt() throws Exception {
		ActivityController<LiveActivity> controller = enter(1001);
		// A new intent with another room id finishes this screen and starts LiveActivity again
		// with roomId 1002 and isFromLiveRemind set.
		LiveActivity room = controller.newIntent(new Intent().putExtra("roomId", 1002)).get();
		assertTrue(room.isFinishing());
		Intent next = shadowOf(room).getNextStartedActivity();
		assertEquals(1002, next.getIntExtra("roomId", 0));
		assertTrue(next.getBooleanExtra("isFromLiveRemind", false));
	}

	@Test
	public void reloginIntentReentersAsTheSignedInUser() throws Exception {
		ActivityController<LiveActivity> controller = enter(1001);
		RoomRun.signIn(RoomRun.host("fan-new", "t1", "新来的", 1001));
		// After a sign-in while the room runs, the success extra makes the room take on a user
		// whose id must match LoginInfo's.
		LiveActivity room = controller.newIntent(new Intent().putExtra("success", true)).get();
		assertTrue(RoomRun.idleUntil(() -> room.user != null && LoginInfo.getUserId().equals(room.user.getUserId()), 10000));
	}
}
