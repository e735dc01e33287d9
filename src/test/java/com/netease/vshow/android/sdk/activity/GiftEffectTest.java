package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.view.GiftSurfaceView;
import com.ralsadex.tcpay.TCPayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What a sent gift shows: chat lines, the big-number toasts, the full-screen animation, the combo banner; the balance and recharge. */
@RunWith(RobolectricTestRunner.class)
public class GiftEffectTest extends RoomRun {
	private LiveActivity room;

	@After
	public void stop() {
		if (room != null)
			room.finish();
	}

	private LiveActivity enter() throws InterruptedException {
		room = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-yu", "t", "小鱼", 1001)));
		// the room is the screen on top, as the gift toasts and chat lines ask the system
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = room.getComponentName();
		shadowOf((ActivityManager) room.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
		return room;
	}

	private static String chat(LiveActivity room) {
		ListView chat = room.getPublicChatFragment().getView().findViewById(R.id.live_public_chat_listview);
		ListAdapter lines = chat.getAdapter();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < lines.getCount(); i++)
			texts.append(RoomRun.texts(lines.getView(i, null, chat)));
		return texts.toString();
	}

	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
	}

	private static ViewGroup animations(LiveActivity room) {
		// the container is the fragment's view, which takes the id of its <fragment> tag
		return (ViewGroup) room.getGiftAnimationFragment().getView();
	}

	/** Waits, as the clock goes on, for an animation to be on the screen; then its surface is created (Robolectric has no surfaces). */
	private static GiftSurfaceView play(LiveActivity room) throws InterruptedException {
		assertTrue(RoomRun.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return animations(room).getChildCount() > 0;
		}, 10000));
		GiftSurfaceView view = (GiftSurfaceView) animations(room).getChildAt(0);
		view.surfaceCreated(view.getHolder());
		return view;
	}

	@Test
	public void othersBigGiftsShowTheirChatLinesQueuedToastsAndEffects() throws Exception {
		enter();
		assertTrue(RoomRun.idleUntil(() -> room.giftPanelFragment.getGifts().size() > 0, 10000));
		int toasts = ShadowToast.shownToastCount();
		server.anchorGift(1001, "10003", 1, 99);
		server.anchorGift(1001, "10003", 1, 100);
		assertTrue(RoomRun.idleUntil(() -> ShadowToast.shownToastCount() > toasts && chat(room).contains("100个"), 10000));
		assertTrue(chat(room), chat(room).contains("老王: 送出 99个"));
		// one gift toast at a time: the next one follows when this one has had its time
		RoomRun.idleUntil(() -> ShadowToast.shownToastCount() > toasts + 1, 3000);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		String first = toastText();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertTrue(RoomRun.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2, 5000));
		assertEquals(Set.of("老王送出 99个", "老王送出 100个"), Set.of(first, toastText()));

		// and the number animations play: the first one leaves the screen when its frames are through
		GiftSurfaceView view = play(room);
		assertTrue(RoomRun.idleUntil(() -> view.getParent() == null, 5000));
	}

	@Test
	public void fullScreenAnimationsPlayInTurnAndAFailedLoadDoesNotStopTheQueue() throws Exception {
		enter();
		assertTrue(RoomRun.idleUntil(() -> room.giftPanelFragment.getGifts().size() > 0, 10000));
		// the same number again while the first still loads: played once
		server.anchorGift(1001, "10003", 1, 99);
		server.anchorGift(1001, "10003", 1, 99);
		GiftSurfaceView number = play(room);
		assertTrue(RoomRun.idleUntil(() -> number.getParent() == null, 5000));

		Gift unknown = new Gift();
		unknown.setGiftId(999);
		room.getGiftAnimationFragment().enqueueGift(unknown, 0, null);
		// the server has no frames for it; the load fails
		RoomRun.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return false;
		}, 2000);

		server.goldRoomPendant(1001, 125);
		server.goldRoomPendant(1001, 1);
		GiftSurfaceView first = play(room);
		assertTrue(RoomRun.idleUntil(() -> first.getParent() == null, 5000));
		GiftSurfaceView second = play(room);
		assertFalse(first == second);
		assertTrue(RoomRun.idleUntil(() -> second.getParent() == null, 5000));
	}

	@Test
	public void anAnimationStopsWhileItsSurfaceIsGoneAndEndsOnceItIsBack() throws Exception {
		enter();
		assertTrue(RoomRun.idleUntil(() -> room.giftPanelFragment.getGifts().size() > 0, 10000));
		server.anchorGift(1001, "10003", 1, 99);
		GiftSurfaceView view = play(room);
		// the room goes to the background: its three frames do not run on while the surface is gone
		view.surfaceDestroyed(view.getHolder());
		assertFalse(RoomRun.idleUntil(() -> view.getParent() == null, 1500));
		// and back: it plays on to its end
		view.surfaceCreated(view.getHolder());
		assertTrue(RoomRun.idleUntil(() -> view.getParent() == null, 5000));
	}

	@Test
	public void aRepeatedGiftShowsTheComboBannerThenHidesIt() throws Exception {
		enter();
		GiftPanelTest.openPanel(room, 6);
		for (int i = 0; i < 2; i++) {
			GiftSendTest.pick(room, 0, "背包熊");
			GiftSendTest.number(room, R.id.live_gift_send_btn).performClick();
		}
		assertTrue(RoomRun.idleUntil(() -> chat(room).contains("我: 送出 1个"), 10000));
		// the second send in a row is the server's combo 2: the banner counts 3 and says who sent what, x quantity
		TextView banner = room.comboAnimationFragment.getView().findViewById(R.id.animation_text);
		assertTrue(RoomRun.idleUntil(() -> banner.getText().length() > 0, 10000));
		assertEquals("小鱼   送出 x1", banner.getText().toString());
		assertEquals(R.drawable.bobo_live_combo_num3, shadowOf(((ImageView) room.comboAnimationFragment.getView().findViewById(R.id.num_pic0))
				.getDrawable()).getCreatedFromResId());
		// three slides, then the banner hides
		for (int i = 0; i < 20 && !room.comboAnimationFragment.isHidden(); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(room.comboAnimationFragment.isHidden());
	}

	@Test
	public void balanceLoadsAfterTheDashboardAndRechargesRefreshIt() throws Exception {
		enter();
		GiftPanelTest.openPanel(room, 6);
		GiftSendTest.pick(room, 0, "玫瑰");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(RoomRun.idleUntil(() -> GiftSendTest.text(room, R.id.live_gift_balance).equals("0"), 10000));

		// the panel's recharge button opens the recharge screen; cancelled there, the room says so
		room.findViewById(R.id.live_gift_charge_right).performClick();
		assertEquals("ACTIVE", GiftSendTest.started(room, TCPayActivity.class).getStringExtra("chargereason"));
		assertEquals("充值已取消", ShadowToast.getTextOfLatestToast());

		// the number panel's opens it too; a recharge there that the pay app leaves unpaid fails
		GiftSendTest.number(room, R.id.live_gift_charge_right).performClick();
		Intent recharge = shadowOf(room).getNextStartedActivity();
		assertEquals(TCPayActivity.class.getName(), recharge.getComponent().getClassName());
		ActivityController<TCPayActivity> screen = Robolectric.buildActivity(TCPayActivity.class, recharge).setup();
		assertTrue(RoomRun.idleUntil(() -> screen.get().findViewById(com.ralsadex.tcpay.R.id.tc_all).getVisibility() == View.VISIBLE, 10000));
		screen.get().findViewById(com.ralsadex.tcpay.R.id.tc_button2).performClick();
		screen.get().findViewById(com.ralsadex.tcpay.R.id.confirm_pay).performClick();
		assertTrue(GiftSendTest.toasted("支付失败", 10000));
		screen.destroy();

		// a recharge made elsewhere: the host's broadcast
		GiftSendTest.credit(pay, "fan-yu", "20");
		room.sendBroadcast(new Intent("com.netease.vshow.android.sdk.RECHARGE_SUCCEEDED"));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(RoomRun.idleUntil(() -> GiftSendTest.text(room, R.id.live_gift_balance).equals("20"), 10000));

		// the speak bar's dialog for a room that talks from 3富 on opens it as well
		server.updateChatLevel(1001, 3);
		assertTrue(RoomRun.idleUntil(() -> room.getRoom().getChatLevel() == 3, 5000));
		((EditText) room.findViewById(R.id.live_edit_message)).setText("在吗");
		room.findViewById(R.id.live_sendmessage_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((Fragment) room.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment")).getView().findViewById(R.id.positiveButton)
				.performClick();
		GiftSendTest.started(room, TCPayActivity.class);
	}
}
