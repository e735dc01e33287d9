/*
 * Exercises the speak bar and chat lists of LiveActivity with two signed-in rooms talking through
 * the server: sending and showing lines, badges and emoji spans, the length and chat-level rules,
 * talking to or whispering to a user from the user card, the emoji picker, nick editing and the
 * keyboard layout. Static helpers read the UI back as text: rows builds each list row through the
 * adapter, lines and privateLines join the row texts one row per line, and images collects the
 * drawable ids of image spans. The rooms list records every entered room so that leaveRooms, run
 * after each test here and in ChatEventsTest, can finish them.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.GiftAction;
import com.netease.vshow.android.sdk.action.GroupChatAction;
import com.netease.vshow.android.sdk.fragment.CommonDialogFragment;
import com.netease.vshow.android.sdk.fragment.LoginPromptDialogFragment;
import com.netease.vshow.android.sdk.fragment.PublicChatFragment;
import com.netease.vshow.android.sdk.utils.PrefsManager;
import com.netease.vshow.android.sdk.view.GuideDialog;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The speak bar and the public chat, run from the room with the stand-in sending the other users' lines. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends RoomRun {

	/**
	 * Static and shared by every test in the run, so it must be emptied after each test;
	 * leaveRooms finishes the rooms and clears the list.
	 */
	static final List<LiveActivity> rooms = new ArrayList<LiveActivity>();

	static LiveActivity enter(String third, String nick) throws InterruptedException {
		LiveActivity room = RoomRun.enter(RoomRun.signIn(RoomRun.host(third, third + "-token", nick, 1001)));
		rooms.add(room);
		// Fails here, at entry, if the room's info was not loaded, rather than later in an
		// unrelated assertion.
		assertTrue(room.roomInfoLoaded);
		return room;
	}

	@After
	public void leave() {
		leaveRooms();
	}

	static void leaveRooms() {
		for (LiveActivity room : rooms)
			room.finish();
		// Cleared after finishing so a later call does not finish the same rooms again.
		rooms.clear();
	}

	/** The rows of a chat list as its adapter makes them. */
	static List<View> rows(LiveActivity room, int listId) {
		ListView list = (ListView) room.findViewById(listId);
		List<View> rows = new ArrayList<View>();
		// getAdapter returns the header-wrapping adapter when the list has headers, so positions
		// start after them; each row is built fresh with a null convertView, so these are not the
		// views on screen.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	static String lines(LiveActivity room) {
		StringBuilder lines = new StringBuilder();
		for (View row : rows(room, R.id.live_public_chat_listview))
			lines.append(RoomRun.texts(row).replace('\n', ' ')).append('\n');
		return lines.toString();
	}

	/** The drawables of the image spans in a row's texts. */
	static List<Integer> images(View view) {
		List<Integer> ids = new ArrayList<Integer>();
		// Only Spanned text can hold image spans; each id is the resource the shadow drawable was
		// created from.
		if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
			Spanned text = (Spanned) ((TextView) view).getText();
			for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class))
				ids.add(shadowOf(span.getDrawable()).getCreatedFromResId());
		}
		// Recurses depth-first through the children, so a whole row or toast view yields its ids
		// in view order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				ids.addAll(images(((ViewGroup) view).getChildAt(i)));
		return ids;
	}

	static View last(LiveActivity room) {
		List<View> rows = rows(room, R.id.live_public_chat_listview);
		// Expects at least one row; on an empty list get(-1) throws.
		return rows.get(rows.size() - 1);
	}

	static void say(LiveActivity room, String text) {
		((EditText) room.findViewById(R.id.live_edit_message)).setText(text);
		// Clicking the send image takes the same path as a user; idling runs what the click
		// posted, but the server's echo can arrive later, which is why shows waits.
		room.findViewById(R.id.live_sendmessage_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shows(LiveActivity room, String line) throws InterruptedException {
		// Polls for up to 5000 ms until some row holds the text; contains lets a line match inside
		// a longer row.
		return RoomRun.idleUntil(() -> lines(room).contains(line), 5000);
	}

	static <T> T dialog(LiveActivity room, String tag) {
		// Idling first runs any posted show, and executePendingTransactions then commits fragments
		// added with commit; without both, a dialog just shown could be missed by the tag lookup.
		shadowOf(Looper.getMainLooper()).idle();
		room.getSupportFragmentManager().executePendingTransactions();
		@SuppressWarnings("unchecked")
		T found = (T) room.getSupportFragmentManager().findFragmentByTag(tag);
		return found;
	}

	/** Taps the last line, the other user's, which asks the socket for that user's card. */
	static View card(LiveActivity room) throws InterruptedException {
		last(room).findViewById(R.id.live_chat_other_message_content).performClick();
		// The card comes back from the socket, so its fragment is awaited by tag before its view
		// is read.
		assertTrue(RoomRun.idleUntil(() -> dialog(room, "liveUserinfoDialogFragment") != null, 5000));
		return ((android.support.v4.app.Fragment) dialog(room, "liveUserinfoDialogFragment")).getView();
	}

	@Test
	public void publicChatSendsAndShowsOwnAndOtherLinesWithBadgesAndEmoji() throws Exception {
		LiveActivity wang = enter("fan-wang", "老王");
		LiveActivity yu = enter("fan-yu", "小鱼");
		ImageView send = (ImageView) yu.findViewById(R.id.live_sendmessage_image);
		say(yu, "大家好[呵呵]");
		assertTrue(shows(yu, "我: 大家好[呵呵]"));
		// [呵呵] becomes one image span with bobo_emoji_1 in the sender's own row, while the line's
		// text keeps the code as typed.
		assertEquals(List.of(R.drawable.bobo_emoji_1), images(last(yu)));
		assertTrue(shows(wang, "小鱼: 大家好[呵呵]"));
		// With the box emptied by the send, the button shows the gift selector drawable.
		assertEquals(R.drawable.bobo_live_send_gift_selector, shadowOf(send.getDrawable()).getCreatedFromResId());

		// The other user's line, sent with the IME's send key, wears the guard-king badge of the room's guard prince.
		EditText edit = (EditText) wang.findViewById(R.id.live_edit_message);
		edit.setText("晚上好");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(shows(yu, "老王: 晚上好"));
		assertEquals(List.of(R.drawable.bobo_guard_king), images(last(yu)));
		// The first row lacks the badge, so bobo_guard_king belongs to 老王's line and not to every
		// row.
		assertFalse(images(rows(yu, R.id.live_public_chat_listview).get(0)).contains(R.drawable.bobo_guard_king));

		// The list keeps its last 30 lines on the timer; scrolled up it shows the back-to-bottom button.
		for (int i = 1; i <= 30; i++) {
			GroupChatAction line = new GroupChatAction();
			line.setAction("groupChat");
			line.setAtUserId("");
			line.setContent("第" + i + "句");
			line.setMessage("第" + i + "句");
			line.setLiveId(wang.getRoom().getLiveId());
			wang.sendChatMessage(line.toString());
		}
		assertTrue(shows(yu, "第30句"));
		// The refresh task's class is reached by name through reflection, using its constructor
		// that takes the fragment.
		Constructor<?> task = Class.forName("com.netease.vshow.android.sdk.fragment.PublicChatRefreshTask")
				.getDeclaredConstructor(PublicChatFragment.class);
		task.setAccessible(true);
		((Runnable) task.newInstance(yu.getPublicChatFragment())).run();
		shadowOf(Looper.getMainLooper()).idle();
		// More than 30 lines had come in, so exactly 30 rows left, beginning with 第1句, means the
		// oldest were dropped.
		assertEquals(30, rows(yu, R.id.live_public_chat_listview).size());
		assertTrue(lines(yu).startsWith(" 老王: 第1句"));
		ListView list = (ListView) yu.findViewById(R.id.live_public_chat_listview);
		View back = yu.findViewById(R.id.live_public_chat_back_bottom);
		// Selecting row 0 scrolls away from the bottom, which shows the back-to-bottom button;
		// clicking it scrolls back and hides it.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, back.getVisibility());

		// An empty box turns the send button into the gift button.
		send.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(yu.getGiftPanelFragment().isVisible());
	}

	@Test
	public void aUserGiftLineWithoutItsReceiverShowsForTheSenderAndTheRoom() throws Exception {
		LiveActivity wang = enter("fan-wang", "老王");
		LiveActivity yu = enter("fan-yu", "小鱼");
		// Waits until both rooms have a non-empty gift list, before the gift line is sent.
		assertTrue(RoomRun.idleUntil(() -> !yu.giftPanelFragment.getGifts().isEmpty() && !wang.giftPanelFragment.getGifts().isEmpty(), 5000));
		GiftAction gift = new GiftAction();
		gift.setFrom("10004");
		gift.setTo("10006");
		gift.setGiftId(30);
		gift.setNum(1);
		yu.sendChatMessage(gift.toString());
		for (LiveActivity room : new LiveActivity[] { yu, wang }) {
			assertTrue(shows(room, "送出路人甲"));
			// The same line as the server may send it, with no receiver.
			@SuppressWarnings("unchecked")
			List<JSONObject> messages = (List<JSONObject>) AudienceTest.field(room.getPublicChatFragment(), "messages");
			// Parsed from its string into a new object, so removing toUser leaves the stored
			// message unchanged.
			JSONObject line = new JSONObject(messages.get(messages.size() - 1).toString());
			line.getJSONObject("respBody").remove("toUser");
			// Fed straight to addMessage, the edited line checks that a gift line without toUser
			// still renders, ending in : 送出 1个.
			room.getPublicChatFragment().addMessage(line.toString());
			// The lines are passed as the assertion message, so a failure prints the whole list.
			assertTrue(lines(room), lines(room).endsWith(": 送出 1个 \n"));
		}
	}

	@Test
	public void sendRulesHoldChatLevelLengthAndLogin() throws Exception {
		LiveActivity wang = enter("fan-wang", "老王");
		LiveActivity yu = enter("fan-yu", "小鱼");
		// Length: 10 characters below 3富; a knight above 3富 has no limit.
		say(yu, "一二三四五六七八九十一");
		// Eleven characters from a user below 3富 are refused with a toast and never sent; the
		// ten-character line that follows gets through.
		assertEquals(yu.getString(R.string.bobo_live_toast_3_fu_limit_10_words), ShadowToast.getTextOfLatestToast());
		say(yu, "一二三四五六七八九十");
		assertTrue(shows(wang, "小鱼: 一二三四五六七八九十"));
		say(wang, "一二三四五六七八九十一二三四五六七八九十一二三四五");
		assertTrue(shows(yu, "老王: 一二三四五六七八九十一二三四五六七八九十一二三四五"));

		// Chat levels the room sets: nobody, guards only, above 1富, above 3富 (the recharge dialog).
		server.updateChatLevel(1001, -1);
		// Each new level is awaited in the room's own data before speaking, so the send is judged
		// under that level.
		assertTrue(RoomRun.idleUntil(() -> yu.getRoom().getChatLevel() == -1, 5000));
		say(yu, "在吗");
		assertEquals(yu.getString(R.string.bobo_live_toast_all_not_allow_talk), ShadowToast.getTextOfLatestToast());
		server.updateChatLevel(1001, -2);
		assertTrue(RoomRun.idleUntil(() -> yu.getRoom().getChatLevel() == -2, 5000));
		say(yu, "在吗");
		assertEquals(yu.getString(R.string.bobo_live_toast_knight_can_talk), ShadowToast.getTextOfLatestToast());
		// 老王 can still speak at level -2, and his line reaches 小鱼.
		say(wang, "守护在");
		assertTrue(shows(yu, "老王: 守护在"));
		server.updateChatLevel(1001, 3);
		assertTrue(RoomRun.idleUntil(() -> yu.getRoom().getChatLevel() == 3, 5000));
		say(yu, "在吗");
		CommonDialogFragment recharge = dialog(yu, "CommonDialogFragment");
		assertTrue(RoomRun.texts(recharge.getView()).contains(yu.getString(R.string.bobo_live_toast_3_fu_need)));
		// Under level 3, 小鱼's refused line gets the recharge dialog and must not reach the other
		// room.
		assertFalse(lines(wang).contains("小鱼: 在吗"));

		// Signed out: the login prompt, whose buttons close it.
		PrefsManager.getInstance(yu).logout(false);
		say(yu, "在吗");
		LoginPromptDialogFragment login = dialog(yu, "loginWindowDialogFragment");
		login.getView().findViewById(R.id.negativeButton).performClick();
		// The negative button removes the prompt's fragment, so its tag then finds nothing.
		assertNull(dialog(yu, "loginWindowDialogFragment"));
	}

	@Test
	public void talkToFromTheUserCardSetsTheHintAndAtUserAndClearDropsIt() throws Exception {
		LiveActivity wang = enter("fan-wang", "老王");
		LiveActivity yu = enter("fan-yu", "小鱼");
		say(wang, "来聊天");
		assertTrue(shows(yu, "老王: 来聊天"));
		// The card is that of the last line's author, 老王; its public say-to button sets the box
		// hint and the at-user.
		card(yu).findViewById(R.id.live_userinfo_normal_pulicsayto).performClick();
		EditText edit = (EditText) yu.findViewById(R.id.live_edit_message);
		assertEquals("对老王说：", edit.getHint().toString());
		say(yu, "你好");
		// The same line reads 小鱼对老王 in the other room and 我对老王 in the sender's own.
		assertTrue(shows(wang, "小鱼对老王: 你好"));
		assertTrue(shows(yu, "我对老王: 你好"));
		// The at-user is still set after sending and stays until the hint's delete button is
		// tapped.
		assertEquals("10003", yu.getAtUser().getUserId());

		yu.findViewById(R.id.live_edittext_hint_del_image).performClick();
		assertNull(yu.getAtUser());
		assertEquals(yu.getString(R.string.bobo_live_edittext_hint), edit.getHint().toString());
	}

	@Test
	public void privateChatOpensFromTheCardWhispersAndTipsWhenClosed() throws Exception {
		LiveActivity wang = enter("fan-wang", "老王");
		LiveActivity yu = enter("fan-yu", "小鱼");
		say(wang, "来私聊");
		assertTrue(shows(yu, "老王: 来私聊"));
		// Below 3富 the private-talk button shows the recharge dialog instead.
		card(yu).findViewById(R.id.live_userinfo_normal_privatesayto).performClick();
		CommonDialogFragment recharge = dialog(yu, "CommonDialogFragment");
		assertTrue(RoomRun.texts(recharge.getView()).contains(yu.getString(R.string.bobo_live_toast_3_fu_not_allow_talk_private)));
		assertFalse(yu.getPrivateChatFragment().isVisible());
		recharge.getView().findViewById(R.id.negativeButton).performClick();
		assertNull(dialog(yu, "CommonDialogFragment"));

		say(yu, "嗨");
		assertTrue(shows(wang, "小鱼: 嗨"));
		// In 老王's room the card shows the admin layout, so its private button has the admin id.
		card(wang).findViewById(R.id.live_userinfo_admin_privatesayto).performClick();
		// 100 ms of looper time lets the delayed switch to the private list run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(wang.getPrivateChatFragment().isVisible());
		assertTrue(wang.getSpeakFragment().isVisible());
		say(wang, "悄悄话");
		assertTrue(RoomRun.idleUntil(() -> privateLines(wang).contains("你对小鱼说: 悄悄话"), 5000));
		assertTrue(RoomRun.idleUntil(() -> privateLines(yu).contains("老王对你说: 悄悄话"), 5000));
		// 小鱼's private list is closed, so the whisper raises the tip and stays out of the public
		// list.
		assertEquals(View.VISIBLE, yu.findViewById(R.id.live_private_chat_msg_tip).getVisibility());
		assertFalse(lines(yu).contains("悄悄话"));

		// The middle nav's more button opens the private list, which hides the tip again.
		yu.findViewById(R.id.live_middle_nav_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(yu.getPrivateChatFragment().isVisible());
		assertEquals(View.INVISIBLE, yu.findViewById(R.id.live_private_chat_msg_tip).getVisibility());
		say(yu, "回话");
		// A reply from below 3富 brings back the recharge dialog instead of sending.
		assertTrue(RoomRun.texts(((CommonDialogFragment) dialog(yu, "CommonDialogFragment")).getView())
				.contains(yu.getString(R.string.bobo_live_toast_3_fu_not_allow_talk_private)));
		// Back closes 老王's private list, and the public chat nav brings the speak bar back.
		wang.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wang.getPrivateChatFragment().isVisible());
		wang.findViewById(R.id.live_middle_nav_public_chat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wang.getSpeakFragment().isVisible());
	}

	static String privateLines(LiveActivity room) {
		StringBuilder lines = new StringBuilder();
		for (View row : rows(room, R.id.live_private_chat_listview))
			lines.append(RoomRun.texts(row).replace('\n', ' ')).append('\n');
		return lines.toString();
	}

	@Test
	public void emojiPickerInsertsAndDeletesWholeCodes() throws Exception {
		LiveActivity yu = enter("fan-yu", "小鱼");
		yu.findViewById(R.id.live_emoji_image).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, yu.findViewById(R.id.live_emoji_window).getVisibility());
		ViewPager pager = (ViewPager) yu.findViewById(R.id.live_emoji_viewpager);
		GridView page = (GridView) pager.getChildAt(0);
		assertEquals(7, page.getNumColumns());
		// A page is a grid of 7 columns and 35 cells; cell 0 inserts [呵呵] and the last cell, 34,
		// deletes.
		assertEquals(35, page.getAdapter().getCount());
		EditText edit = (EditText) yu.findViewById(R.id.live_edit_message);
		edit.setText("好");
		// The cursor is placed after 好, so the code goes in at the end.
		edit.setSelection(1);
		page.performItemClick(null, 0, 0);
		assertEquals("好[呵呵]", edit.getText().toString());
		assertEquals(1, images(edit).size());
		// One delete removes the whole [呵呵] code, and the next removes the single 好.
		page.performItemClick(null, 34, 34);
		assertEquals("好", edit.getText().toString());
		page.performItemClick(null, 34, 34);
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void nickCardLoadsAndEditsTheNickWithTheServersAnswer() throws Exception {
		LiveActivity yu = enter("fan-yu", "小鱼");
		yu.findViewById(R.id.live_speak_avatar).performClick();
		EditText nick = (EditText) yu.findViewById(R.id.live_speak_nick_edit_edittext);
		// The nick box is filled from a server reply after the avatar tap, so it is awaited.
		assertTrue(RoomRun.idleUntil(() -> "小鱼".equals(nick.getText().toString()), 5000));
		assertEquals(View.VISIBLE, yu.findViewById(R.id.live_speak_nick_edit_layout).getVisibility());
		nick.setText("老王");
		yu.findViewById(R.id.live_speak_nick_edit_ok).performClick();
		// The name 老王 is refused as taken and the layout stays open; the accepted 小鱼儿 gets the
		// success toast and closes it.
		assertTrue(RoomRun.idleUntil(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast()), 5000));
		nick.setText("小鱼儿");
		yu.findViewById(R.id.live_speak_nick_edit_ok).performClick();
		assertTrue(RoomRun.idleUntil(() -> yu.getString(R.string.bobo_toast_modify_nick_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(View.GONE, yu.findViewById(R.id.live_speak_nick_edit_layout).getVisibility());
	}

	@Test
	public void touchingTheBoxSwitchesTheKeyboardLayoutAndSpeechShowsItsGuideOnce() throws Exception {
		LiveActivity yu = enter("fan-yu", "小鱼");
		View keyboard = yu.findViewById(R.id.keyboard_show_click_layout);
		// A single ACTION_DOWN event at (1, 1) dispatched to the box shows the keyboard click
		// layout and hides the middle nav.
		yu.findViewById(R.id.live_edit_message).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		assertEquals(View.INVISIBLE, yu.findViewById(R.id.live_middle_nav).getVisibility());
		// Clicking the click layout hides it and brings the middle nav back.
		keyboard.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, keyboard.getVisibility());
		assertEquals(View.VISIBLE, yu.findViewById(R.id.live_middle_nav).getVisibility());

		yu.findViewById(R.id.speech_recognition_image).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof GuideDialog && guide.isShowing());
		guide.dismiss();
		yu.findViewById(R.id.speech_recognition_image).performClick();
		// After dismissing the guide, a second tap shows no new dialog, so the latest dialog is
		// still the first one.
		assertEquals(guide, ShadowDialog.getLatestDialog());
	}
}
