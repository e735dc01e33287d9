/*
 * Drives the user card dialog inside a running LiveActivity. open() asks for a user's profile and
 * waits for a new fragment under the tag liveUserinfoDialogFragment that has a view, and the tests
 * then read its text fields and click its buttons. The tests cover the card for oneself, another
 * user's card with follow, unfollow and enter-room, the follow action when logged out, and the
 * gag, ungag and kick actions of a manager, checking results through toasts, the last public chat
 * line and the started Intent.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.fragment.LoginPromptDialogFragment;
import com.netease.vshow.android.sdk.utils.PrefsManager;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user card (UserInfoDialogFragment) the userInfo reply opens: its self, normal and admin forms and their actions. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest extends RoomRun {

	/** Asks the server for the user's card and returns the card once shown. */
	static View open(LiveActivity room, String userId) throws InterruptedException {
		// The card already showing, if any, is remembered so the wait below accepts only a
		// different fragment; otherwise reopening a card would return the old view at once.
		Fragment old = room.getSupportFragmentManager().findFragmentByTag("liveUserinfoDialogFragment");
		UserProfileOpener.openUserProfile(room, userId);
		// A one-element array lets the lambda, which can only capture effectively final locals,
		// hand the found fragment back.
		Fragment[] card = new Fragment[1];
		// A card counts only once it is new and its view exists, since the callers read widgets
		// from that view; a timeout fails the assertion.
		assertTrue(idleUntil(() -> (card[0] = room.getSupportFragmentManager().findFragmentByTag("liveUserinfoDialogFragment")) != null
				&& card[0] != old && card[0].getView() != null, 5000));
		return card[0].getView();
	}

	/**
	 * If the id is missing from the card this throws a NullPointerException, and if the view is
	 * not a TextView it throws a ClassCastException, so asking the wrong card form fails the test.
	 */
	static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the newest entry of the public chat list by asking the adapter for the view at count -
	 * 1, so it assumes at least one chat line.
	 */
	static String lastChatLine(LiveActivity room) {
		ListView chat = room.getPublicChatFragment().getView().findViewById(R.id.live_public_chat_listview);
		ListAdapter lines = chat.getAdapter();
		return texts(lines.getView(lines.getCount() - 1, null, chat));
	}

	@Test
	public void aFanSeesHisOwnCardAndFollowsAnotherUserAndEntersHisRoom() throws Exception {
		LiveActivity room = enter(signIn(host("fan-yu", "t", "小鱼", 1001)));
		View card = open(room, "10004");
		// The self form shows nick and province, and it has no follow layout of the normal form.
		assertEquals("小鱼", text(card, R.id.live_userinfo_self_nick));
		assertEquals("浙江", text(card, R.id.live_userinfo_self_province));
		assertNull(card.findViewById(R.id.live_userinfo_normal_focus_relativelayout));

		card = open(room, "10002");
		assertEquals("阿杰", text(card, R.id.live_userinfo_normal_nick));
		assertEquals("唱歌给你听", text(card, R.id.live_userinfo_normal_desc));
		// The wealth badge is checked through Robolectric's shadow, by the drawable resource its
		// background was created from.
		assertEquals(R.drawable.bobo_anchor2, shadowOf(card.findViewById(R.id.live_userinfo_normal_wealth).getBackground()).getCreatedFromResId());
		assertEquals("0 人关注", text(card, R.id.live_userinfo_normal_focus));
		// Following changes the count from 0 to 1 on the same open card, with no reopen, and shows
		// a toast.
		card.findViewById(R.id.live_userinfo_normal_focus_image).performClick();
		assertEquals("1 人关注", text(card, R.id.live_userinfo_normal_focus));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		card = open(room, "10002");
		// A freshly opened card shows the follow state the server kept, and clicking the layout
		// now unfollows.
		assertEquals("已关注", text(card, R.id.live_userinfo_normal_focus_textview));
		card.findViewById(R.id.live_userinfo_normal_focus_relativelayout).performClick();
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		// Reopening confirms the count is back to 0.
		assertEquals("0 人关注", text(open(room, "10002"), R.id.live_userinfo_normal_focus));

		// Entering the user's room starts a new LiveActivity with roomId 1002 and finishes the
		// current one.
		open(room, "10002").findViewById(R.id.live_userinfo_enter_room).performClick();
		Intent next = shadowOf(room).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1002, next.getIntExtra("roomId", 0));
		assertTrue(room.isFinishing());
	}

	@Test
	public void aViewerWhoIsNotLoggedInIsAskedToLogInToFollow() throws Exception {
		LiveActivity room = enter(signIn(host("fan-jia", "t", "路人甲", 1001)));
		// The logout comes after entering, so the room stays open but the follow action needs a
		// login.
		PrefsManager.getInstance(room).logout(false);
		View card = open(room, "10001");
		// A logged-out viewer still sees the enter-room layout and the medal; only the follow
		// click is gated, and it opens the login prompt dialog.
		assertEquals(View.VISIBLE, card.findViewById(R.id.live_userinfo_enter_room_layout).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.live_userinfo_normal_medal).getVisibility());
		card.findViewById(R.id.live_userinfo_normal_focus_relativelayout).performClick();
		assertTrue(ChatTest.dialog(room, "loginWindowDialogFragment") instanceof LoginPromptDialogFragment);
	}

	@Test
	public void aManagerGagsUngagsAndKicksFromTheAdminCardAndSeesAnAnonymousViewersNormalCard() throws Exception {
		LiveActivity room = enter(signIn(host("fan-wang", "t", "老王", 1001)));
		open(room, "10006").findViewById(R.id.live_userinfo_admin_gag).performClick();
		// The gag is seen through the chat line the room appends, which names both the target and
		// the manager.
		assertTrue(idleUntil(() -> lastChatLine(room).contains("路人甲 被 老王 禁言"), 5000));

		View card = open(room, "10006");
		// Once the user is gagged, the same button reads 取消禁言 and clicking it again ungags.
		assertEquals("取消禁言", text(card, R.id.live_userinfo_admin_gag));
		card.findViewById(R.id.live_userinfo_admin_gag).performClick();
		assertTrue(idleUntil(() -> "路人甲 已被解除禁言".equals(ShadowToast.getTextOfLatestToast()), 5000));

		open(room, "10006").findViewById(R.id.live_userinfo_admin_kick).performClick();
		// The kick is checked only by the start of the last chat line.
		assertTrue(idleUntil(() -> lastChatLine(room).startsWith("路人甲被老王"), 5000));

		// The anchor outranks a manager: the server refuses.
		open(room, "10001").findViewById(R.id.live_userinfo_admin_kick).performClick();
		assertTrue(idleUntil(() -> "不能对该用户操作".equals(ShadowToast.getTextOfLatestToast()), 5000));
		open(room, "10001").findViewById(R.id.live_userinfo_admin_focus_image).performClick();
		// The follow image on the admin card toggles as well; this click reports an unfollow.
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

		// An anonymous viewer's type (-1) is none a manager acts on: the normal card.
		String anon = new JSONObject(new String(new URL(server.getUrl() + "/api/accessToken").openStream().readAllBytes(),
				StandardCharsets.UTF_8)).getString("userId");
		// anon is the userId that /api/accessToken hands out, fetched with a plain URL request
		// outside the app's HttpClient.
		card = open(room, anon);
		assertTrue(text(card, R.id.live_userinfo_normal_nick).startsWith("游客"));
		// The normal form has no admin kick button.
		assertNull(card.findViewById(R.id.live_userinfo_admin_kick));
	}
}
