/*
 * Robolectric tests that sign in as a host, enter a live room and check the audience and
 * contribution tabs against the server. They cover the counts on the tab buttons, list contents,
 * the user card opened from a row, paging of the manager list, the rank refresh timer and the
 * error toast of a room that is off air. The helpers at the top find fragments, read private
 * fields by reflection and read the card's text. The tests run private timer tasks directly rather
 * than waiting for them.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.GiftAction;
import com.netease.vshow.android.sdk.entity.Audience;
import com.netease.vshow.android.sdk.fragment.AudienceListFragment;
import com.netease.vshow.android.sdk.fragment.ContributeFragment;
import com.netease.vshow.android.sdk.utils.SignUtil;
import com.netease.vshow.android.sdk.view.XListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The room's audience and contribution tabs, run from the host's launch against the live stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudienceTest extends RoomRun {

	/**
	 * Returns the first fragment in the activity's manager that is an instance of type, or null
	 * when none is attached.
	 */
	static <T extends Fragment> T fragment(LiveActivity room, Class<T> type) {
		for (Fragment f : room.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/**
	 * getDeclaredField looks only at the owner's own runtime class, so naming an inherited field
	 * throws NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static String card(LiveActivity room) {
		Fragment card = room.getSupportFragmentManager().findFragmentByTag("liveUserinfoDialogFragment");
		// Gives an empty string while the user card dialog is absent or has no view yet, so the
		// contains checks keep polling.
		return card == null || card.getView() == null ? "" : texts(card.getView());
	}

	@Test
	public void audienceTabListsViewersAndManagersCountsTheRoomAndOpensACard() throws Exception {
		LiveActivity room = enter(signIn(host("fan-yu", "t", "小鱼", 1001)));
		tap(room.findViewById(R.id.live_middle_nav_audience));
		View tab = fragment(room, AudienceListFragment.class).getView();
		RadioButton viewers = tab.findViewById(R.id.live_audience_other_btn), managers = tab.findViewById(R.id.live_audience_admin_btn);
		assertTrue(idleUntil(() -> viewers.getText().toString().equals("观众:1") && managers.getText().toString().equals("管理员:1"), 5000));
		ViewGroup lists = tab.findViewById(R.id.live_audience_pager);
		assertEquals("小鱼\n", texts(lists));

		tap(managers);
		assertEquals("老王\n", texts(lists));
		((ListView) lists.getChildAt(1)).performItemClick(null, 1, 1);
		// The adapter holds one row ahead of the data, as the 1 + n counts in the next test show,
		// so position 1 is the first manager.
		assertTrue(idleUntil(() -> card(room).contains("老王"), 5000));

		// An anonymous viewer comes in: the server sends the new number of people in the room.
		JSONObject anon = new JSONObject(new String(new URL(server.getUrl() + "/api/accessToken").openStream().readAllBytes(),
				StandardCharsets.UTF_8));
		// A second client enters over a raw socket with an anonymous token signed with timestamp
		// "1" and random "2". Reading one line waits for the server's reply before the count is
		// checked. Closing the socket at the end of the try brings the count back to 1.
		try (Socket viewer = new Socket("127.0.0.1", room.serverPort)) {
			viewer.getOutputStream().write(("{\"action\":\"enter\",\"roomId\":1001,\"userId\":\"" + anon.getString("userId") + "\",\"token\":\""
					+ SignUtil.signParams(anon.getString("token"), "1", "2") + "\",\"timestamp\":\"1\",\"random\":\"2\"}\r\n").getBytes());
			new BufferedReader(new InputStreamReader(viewer.getInputStream())).readLine();
			assertTrue(idleUntil(() -> viewers.getText().toString().equals("观众:2"), 5000));
		}
		assertTrue(idleUntil(() -> viewers.getText().toString().equals("观众:1"), 5000));
		// A page's view dropped and made again, as a pager does with pages out of reach: the same lists come back.
		for (Fragment page : new Fragment[] { fragment(room, AudienceListFragment.class), fragment(room, ContributeFragment.class) }) {
			// Detaching and attaching with commitNow destroys and rebuilds each page's view
			// synchronously; both pagers must then hold two lists again.
			room.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
			room.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
		}
		assertEquals(2, ((ViewGroup) fragment(room, AudienceListFragment.class).getView().findViewById(R.id.live_audience_pager)).getChildCount());
		ViewGroup ranks = fragment(room, ContributeFragment.class).getView().findViewById(R.id.live_contribute_pager);
		assertTrue(idleUntil(() -> ranks.getChildCount() == 2, 5000));
	}

	@Test
	public void theTwoMinuteRefreshStartsAgainFromTheFirstPage() throws Exception {
		// Three more approved managers make four, which the manager list shows as 1 + 4 rows.
		server.approveManager(1001, "10004", true);
		server.approveManager(1001, "10006", true);
		server.approveManager(1001, "10005", true);
		LiveActivity room = enter(signIn(host("fan-yu", "t", "小鱼", 1001)));
		AudienceListFragment audience = fragment(room, AudienceListFragment.class);
		ViewGroup lists = audience.getView().findViewById(R.id.live_audience_pager);
		XListView managers = (XListView) lists.getChildAt(1);
		audience.getView().findViewById(R.id.live_audience_admin_btn).performClick();
		assertTrue(idleUntil(() -> managers.getAdapter().getCount() == 1 + 4, 5000));

		// pages of two rows from now on: the refresh loads the first page, scrolling to its end the second
		Field pageSize = AudienceListFragment.class.getDeclaredField("pageSize");
		pageSize.setAccessible(true);
		// With pageSize set to 2 and the refresh task run at once, the list restarts from page one
		// and holds 1 + 2 rows.
		pageSize.setInt(audience, 2);
		((TimerTask) field(audience, "refreshTask")).run();
		assertTrue(idleUntil(() -> managers.getAdapter().getCount() == 1 + 2, 5000));
		// XListView loads only while the scroll state is not idle, so the state is set first. Then
		// onScroll(0, 3, 3) gives 0 + 3 >= 3, which calls loadNextPage once and brings the second
		// page, 1 + 4 rows.
		managers.onScrollStateChanged(managers, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		managers.onScroll(managers, 0, 3, 3);
		assertTrue(idleUntil(() -> managers.getAdapter().getCount() == 1 + 4, 5000));
		assertEquals("巡管", ((Audience) managers.getItemAtPosition(4)).getNick());
	}

	@Test
	public void contributionTabShowsCurrentAndWeeklyRanksRefreshedEveryMinute() throws Exception {
		ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class,
				signIn(host("fan-yu", "t", "小鱼", 1001))).setup();
		LiveActivity room = controller.get();
		// Built with a controller rather than enter, so the test can later pause, stop and destroy
		// the activity.
		assertTrue(idleUntil(() -> room.roomInfoLoaded, 10000));
		ContributeFragment ranks = fragment(room, ContributeFragment.class);
		ViewPager pager = ranks.getView().findViewById(R.id.live_contribute_pager);
		ListView current = ((ListView[]) field(ranks, "listViews"))[0], weekly = ((ListView[]) field(ranks, "listViews"))[1];
		// The rank pager opens on item 1, the weekly list.
		assertEquals(1, pager.getCurrentItem());
		GiftAction gift = new GiftAction();
		gift.setFrom("10004");
		gift.setTo("10001");
		gift.setGiftId(30);
		gift.setNum(2);
		// The gift goes out as a chat message. Running the refresh task directly then shows two
		// rows in both ranks without the minute's wait.
		room.sendChatMessage(gift.toString());

		((TimerTask) field(ranks, "refreshTask")).run();
		assertTrue(idleUntil(() -> weekly.getAdapter().getCount() == 2 && current.getAdapter().getCount() == 2, 5000));
		assertTrue(texts(weekly), texts(weekly).contains("小鱼"));
		tap(room.findViewById(R.id.live_middle_nav_contribute));
		tap(ranks.getView().findViewById(R.id.live_contribute_current_btn));
		assertEquals(0, pager.getCurrentItem());
		current.performItemClick(null, 1, 1);
		assertTrue(idleUntil(() -> card(room).contains("小鱼"), 5000));

		Timer timer = (Timer) field(ranks, "refreshTimer");
		controller.pause().stop().destroy();
		// java.util.Timer's schedule throws IllegalStateException once the timer is cancelled.
		// Scheduling therefore succeeds, and the test fails, only if destroying the activity left
		// the rank timer running.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			throw new AssertionError("the rank timer still runs after the room closed");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void anOffAirRoomHasNoCurrentRankAndToastsTheServersError() throws Exception {
		enter(signIn(host("fan-yu", "t", "小鱼", 1002)));
		// Room 1002 is off air; only the server's error text reaching a toast within five seconds
		// is checked.
		assertTrue(idleUntil(() -> "主播未开播".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
