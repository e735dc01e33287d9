/*
 * Tests drive a signed-in LiveActivity through its gift panel and read back what the panel's pager
 * shows. openPanel waits for the catalogue, clicks the gift button and then waits for the first
 * page to fill. page, grid and cells reach through the ViewPager's GiftPagerAdapter to each
 * GiftPagerFragment's GridView and turn its adapter's Gift items into short strings, which are
 * compared to whole expected lists. field, timerStarted and claim read private members of
 * LiveGiftFragment by reflection, so the free-flower tests can run the claim task on the test
 * thread and see when its timer stops.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.adapter.GiftPagerAdapter;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.fragment.GiftPagerFragment;
import com.netease.vshow.android.sdk.fragment.LiveGiftFragment;
import com.netease.vshow.android.sdk.fragment.LoginPromptDialogFragment;
import com.netease.vshow.android.sdk.utils.PrefsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The gift panel from the speak bar's gift button: catalogue, pages, package and MV gifts, star rooms, closing. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest extends RoomRun {
	/**
	 * The activity under test, which stop finishes after each test; a test that keeps only an
	 * ActivityController never sets it.
	 */
	private LiveActivity room;

	@After
	public void stop() {
		// Null when the test never assigned a room, as in the test that works through its
		// controller alone.
		if (room != null)
			room.finish();
	}

	/** Opens the panel with the empty speak box's gift button and waits for the hot page to hold want cells. */
	static void openPanel(LiveActivity room, int want) throws InterruptedException {
		// The catalogue of the entry first: opening the panel asks for it again (ChargeRefreshTask)
		assertTrue(RoomRun.idleUntil(() -> !room.giftPanelFragment.getGifts().isEmpty(), 5000));
		room.findViewById(R.id.live_sendmessage_image).performClick();
		// Both parts are needed: the panel can be visible before its first page has a view, and
		// cells returns an empty list until then, so size() >= want keeps polling instead of
		// failing.
		assertTrue(RoomRun.idleUntil(() -> room.giftPanelFragment.isVisible() && cells(room, 0).size() >= want, 5000));
	}

	static GiftPagerFragment page(LiveActivity room, int page) {
		// The casts hold only while the pager's adapter is a GiftPagerAdapter whose items are
		// GiftPagerFragments; anything else ends in ClassCastException.
		return (GiftPagerFragment) ((GiftPagerAdapter) ((ViewPager) room.findViewById(R.id.live_gift_pager)).getAdapter()).getItem(page);
	}

	static GridView grid(LiveActivity room, int page) {
		// getView() is null until the page fragment has built its view, so this throws
		// NullPointerException if called too early; cells checks for that first.
		return (GridView) (page(room, page)).getView()
				.findViewById(R.id.live_gift_pager_grid_view);
	}

	/** The cells of a page: gift names, the free-flower cell as "flower:count", package gifts with "xamount". */
	static List<String> cells(LiveActivity room, int page) {
		List<String> cells = new ArrayList<String>();
		GiftPagerFragment fragment = page(room, page);
		// An empty list here lets idleUntil keep polling, and lets a test compare a page that was
		// never built to List.of().
		if (fragment.getView() == null)
			return cells;
		ListAdapter adapter = grid(room, page).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Gift gift = (Gift) adapter.getItem(i);
			// A Gift of type 9999 with 2 free flowers reads "flower:2", a gift named 背包熊 in group
			// "package" with amount 3 reads "背包熊x3", and any other gift reads as its name alone;
			// the constant-first equals also copes with a null group.
			cells.add(gift.getType() == 9999 ? "flower:" + gift.getFreeFlowerNum()
					: gift.getName() + ("package".equals(gift.getGiftGroup()) ? "x" + gift.getAmount() : ""));
		}
		return cells;
	}

	@Test
	public void giftButtonOpensThePanelWithTheCatalogueAndItsPagesAndTheBlankAreaClosesIt() throws Exception {
		room = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-yu", "t", "小鱼", 1001)));
		openPanel(room, 6);
		// MV funding runs in room 1001, so the MV gift leads; the package bear follows the normal gifts
		assertEquals(List.of("flower:2", "MV", "玫瑰", "棒棒糖", "博券花", "背包熊x3"), cells(room, 0));
		assertEquals(List.of("跑车", "皮肤"), cells(room, 1));

		ViewPager pager = (ViewPager) room.findViewById(R.id.live_gift_pager);
		// The advanced button moves the pager to page 1; moving back to page 0 then checks that
		// the hot radio button follows the pager.
		room.findViewById(R.id.live_gift_advanced_button).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(((RadioButton) room.findViewById(R.id.live_gift_hot_button)).isChecked());

		GiftSendTest.pick(room, 0, "玫瑰");
		// The number panel's return layout closes only that panel and leaves the gift panel open.
		GiftSendTest.number(room, R.id.live_gift_return_layout).performClick();
		// Idling the main looper lets the fragment work started by the click finish before
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(room.giftPanelFragment.getNumberSendFragment().isVisible());
		assertTrue(room.giftPanelFragment.isVisible());

		room.findViewById(R.id.live_gift_blank_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(room.giftPanelFragment.isVisible());
	}

	@Test
	public void aStarRoomShowsOnlyItsStarGifts() throws Exception {
		// With the roomType extra of 1000, only 星光 follows the flower cell and the second page is
		// empty.
		room = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-yu", "t", "小鱼", 1001)).putExtra("roomType", 1000));
		// 星钻's group has no page: it is left out
		openPanel(room, 2);
		assertEquals(List.of("flower:2", "星光"), cells(room, 0));
		// List.of() equals the empty ArrayList cells returns, whether the page has no view or no
		// gifts.
		assertEquals(List.of(), cells(room, 1));
	}

	@Test
	public void aRecreatedRoomsPanelScrollsTheShownPageToTheTopWhenItIsSelected() throws Exception {
		// Built through a controller rather than RoomRun.enter so that the test can recreate the
		// activity.
		ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class,
				RoomRun.signIn(RoomRun.host("fan-yu", "t", "小鱼", 1001))).setup();
		assertTrue(RoomRun.idleUntil(() -> controller.get().roomInfoLoaded, 10000));
		openPanel(controller.get(), 6);
		// recreate hands back a new activity; the panel was opened on the old one, and room now
		// refers to the new one.
		room = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the hot page the pager shows: the one restored under the pager's tag
		View shown = room.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.live_gift_pager + ":0").getView()
				.findViewById(R.id.live_gift_pager_grid_view);
		// After scrolling to y 50, switching to page 1 and back to 0 must bring getScrollY back to
		// 0.
		shown.scrollTo(0, 50);
		ViewPager pager = (ViewPager) room.findViewById(R.id.live_gift_pager);
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		assertEquals(0, shown.getScrollY());
	}

	private static Object field(LiveActivity room, String name) throws Exception {
		// A renamed field fails here with NoSuchFieldException; setAccessible opens the private
		// field for reading.
		Field field = LiveGiftFragment.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(room.giftPanelFragment);
	}

	private static boolean timerStarted(LiveActivity room) {
		try {
			// The checked reflection exception is wrapped in AssertionError so this can sit inside
			// the conditions passed to idleUntil.
			return (Boolean) field(room, "timerStarted");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** One run of the free-flower claim timer (every 10 minutes), as its timer thread runs it. */
	private static void claim(LiveActivity room) throws Exception {
		((TimerTask) field(room, "rewardFreeTask")).run();
	}

	@Test
	public void freeFlowersAreClaimedAndGivenFromTheFlowerButtonAndTheHeaderCell() throws Exception {
		room = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-yu", "t", "小鱼", 1001)));
		// claim runs whatever rewardFreeTask holds, so the test first waits for timerStarted to be
		// true.
		assertTrue(RoomRun.idleUntil(() -> timerStarted(room), 5000));
		// the panel is hidden, so a claimed flower lights the gift tip
		claim(room);
		assertTrue(RoomRun.idleUntil(() -> room.findViewById(R.id.live_gift_msg_tip).getVisibility() == View.VISIBLE, 10000));
		openPanel(room, 6);
		// Opening the panel hides the tip again, as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, room.findViewById(R.id.live_gift_msg_tip).getVisibility());
		// One claim lifts the header cell from the entry's 2 flowers to 3.
		assertTrue(RoomRun.idleUntil(() -> cells(room, 0).get(0).equals("flower:3"), 10000));

		// Each give uses one flower: the flower button takes 3 down to 2, then a click on grid
		// cell 0, the flower cell, takes 2 down to 1.
		room.findViewById(R.id.live_gift_free_flower).performClick();
		assertTrue(RoomRun.idleUntil(() -> cells(room, 0).get(0).equals("flower:2"), 10000));
		assertEquals("送花成功", ShadowToast.getTextOfLatestToast());
		GridView grid = grid(room, 0);
		// performItemClick needs a view, which the adapter builds here for position 0 from a null
		// convertView.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertTrue(RoomRun.idleUntil(() -> cells(room, 0).get(0).equals("flower:1"), 10000));

		PrefsManager.getInstance(room).logout(false);
		// Once logged out, the same button gives no flower and shows the LoginPromptDialogFragment
		// tagged loginWindowDialogFragment instead.
		room.findViewById(R.id.live_gift_free_flower).performClick();
		assertTrue(ChatTest.dialog(room, "loginWindowDialogFragment") instanceof LoginPromptDialogFragment);
	}

	@Test
	public void claimsStartWhenTheAnchorGoesLiveAndStopAtTheUsersThresholdAfterReloads() throws Exception {
		room = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-wang", "t", "老王", 1002)));
		openPanel(room, 4);
		// In room 1002 the claim timer does not run until the broadcast starts.
		assertFalse((Boolean) field(room, "timerStarted"));
		server.roomBroadcastStart(1002);
		assertTrue(RoomRun.idleUntil(() -> timerStarted(room), 5000));

		// reloads of the catalogue do not raise the threshold: 10 + 10 for the guard's feature code 4
		room.refreshGiftPanel();
		room.refreshGiftPanel();
		// Counting starts at 0 in this room: the first claim shows "flower:1" and the twentieth
		// "flower:20".
		for (int i = 1; i <= 20; i++) {
			claim(room);
			String flowers = "flower:" + i;
			assertTrue(RoomRun.idleUntil(() -> cells(room, 0).get(0).equals(flowers), 10000));
		}
		// The twentieth claim reaches the threshold of 20 and the timer is stopped.
		assertFalse((Boolean) field(room, "timerStarted"));
	}

	@Test
	public void claimsStopAtTheBroadcastsEndAfterALogoutAndTheirTimerEndsWithTheRoom() throws Exception {
		ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class,
				RoomRun.signIn(RoomRun.host("fan-yu", "t", "小鱼", 1001))).setup();
		assertTrue(RoomRun.idleUntil(() -> timerStarted(controller.get()), 10000));
		PrefsManager.getInstance(controller.get()).logout(false);
		// With the user logged out, the end of the broadcast stops the claims.
		server.roomBroadcastEnd(1001);
		assertTrue(RoomRun.idleUntil(() -> !timerStarted(controller.get()), 5000));
		// Taken before destroy so the timer can still be reached; Timer.schedule throws
		// IllegalStateException for a new task once the timer has been cancelled, which is what
		// the last line checks.
		Timer timer = (Timer) field(controller.get(), "timer");
		controller.pause().stop().destroy();
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() { } }, 0));
	}
}
