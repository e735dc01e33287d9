/*
 * Tests send gifts from the number panel, the skin confirmation dialog and the all-in button of a
 * room entered through enter, and check the results through toasts, panel texts and the screens
 * the room starts. pick, number, text and toasted are shared helpers, and GiftPanelTest also uses
 * pick and number. consent and credit set up the pay SDK's side first: consent writes the
 * authorization preferences, and credit posts a charge and its success report to the PayServer
 * over HTTP. started checks the next screen the room launched and, for a recharge screen, builds
 * it and backs out of it. stop finishes the room and passes null to pluginHost after every test.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.Gift;
import com.ralsadex.tcpay.AuthorizationActivity;
import com.ralsadex.tcpay.TCPayActivity;
import com.ralsadex.tcpay.data.PayConfig;
import com.ralsadex.tcpay.data.xml.PayRequestBuilder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

/** Gifts go out from the number panel, the skin dialog and the all-in button: socket gifts with their checks, paid gifts through the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest extends RoomRun {
	LiveActivity room;

	@After
	public void stop() throws ReflectiveOperationException {
		if (room != null)
			room.finish();
		// Runs after every test, including those that never registered a plugin-host list.
		RoomRun.pluginHost(null);
	}

	/** Picks the named gift's cell on a page of the panel. */
	static void pick(LiveActivity room, int page, String name) {
		GridView grid = GiftPanelTest.grid(room, page);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (name.equals(((Gift) grid.getAdapter().getItem(i)).getName())) {
				// Position and id are both i; idling afterwards lets the click's work, such as
				// showing the number panel, finish before returning.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		// A name not found fails the test rather than doing nothing.
		throw new AssertionError(name + " not on page " + page);
	}

	static View number(LiveActivity room, int id) {
		// getView is null until the number-send fragment has been built, so this is used only
		// after a pick has shown it.
		return room.giftPanelFragment.getNumberSendFragment().getView().findViewById(id);
	}

	static String text(LiveActivity room, int id) {
		return ((TextView) number(room, id)).getText().toString();
	}

	static boolean toasted(String text, long millis) throws InterruptedException {
		// Only the latest toast counts, so an earlier matching toast that has since been replaced
		// by another does not pass.
		return RoomRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), millis);
	}

	/** The user's consent to paying from the TC account, as its consent screen stores it. */
	static void consent(String uid) {
		// The uid and the current time go under the keys AuthorizationActivity defines; commit
		// writes synchronously, so the consent is stored before the next send.
		RuntimeEnvironment.getApplication().getSharedPreferences(AuthorizationActivity.AUTHORIZATION_LIST, Context.MODE_PRIVATE).edit()
				.putString(AuthorizationActivity.AUTHORIZATION_UID, uid).putLong(AuthorizationActivity.AUTHORIZATION_TIME,
						System.currentTimeMillis()).commit();
	}

	/** The test pays money into the user's TC account: a charge and its SUCCESS report, as the pay app would have made them. */
	public static void credit(PayServer pay, String uid, String money) throws Exception {
		PayConfig.userId = uid;
		// The charge reply is XML; the regex keeps only the text between the orderid tags, and the
		// report request then names that order.
		String charge = post(pay, PayRequestBuilder.buildChargeRequest("sdk", "key", "tok", "test", "", "", money));
		post(pay, PayRequestBuilder.buildChargeReportRequest("sdk", "key", "tok", charge.replaceAll(".*<orderid>(.*)</orderid>.*", "$1"),
				"SUCCESS"));
	}

	private static String post(PayServer pay, String xml) throws Exception {
		// setDoOutput lets the request carry the XML body, and reading the input stream sends it
		// and returns the whole reply as UTF-8 text.
		HttpURLConnection conn = (HttpURLConnection) new URL(pay.getUrl()).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(xml.getBytes("UTF-8"));
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The next screen the room started, as a class name; a recharge screen is built and cancelled so the SDK is free again. */
	static Intent started(LiveActivity room, Class<?> screen) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
		// is checked once; if none was started, next is null and the next line throws.
		Intent next = shadowOf(room).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		if (screen == TCPayActivity.class) {
			ActivityController<TCPayActivity> recharge = Robolectric.buildActivity(TCPayActivity.class, next).setup();
			recharge.get().findViewById(com.ralsadex.tcpay.R.id.title_back_btn).performClick();
			recharge.destroy();
		}
		return next;
	}

	private LiveActivity enter() throws InterruptedException {
		room = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-yu", "t", "小鱼", 1001)));
		GiftPanelTest.openPanel(room, 6);
		return room;
	}

	@Test
	public void paidGiftAsksConsentThenRechargeWhileUnpaidAndGoesOutWithThePaidOrder() throws Exception {
		enter();
		pick(room, 0, "玫瑰");
		assertTrue(room.giftPanelFragment.getNumberSendFragment().isVisible());
		assertEquals("玫瑰", text(room, R.id.live_gift_send_name));

		// With no consent stored, the first send opens AuthorizationActivity instead of sending.
		number(room, R.id.live_gift_send_btn).performClick();
		Intent consentScreen = started(room, AuthorizationActivity.class);
		// The toast count is taken before the consent click so that the check below proves exactly
		// one toast, 授权成功, came from it.
		int toasts = ShadowToast.shownToastCount();
		Robolectric.buildActivity(AuthorizationActivity.class, consentScreen).setup().get().findViewById(com.ralsadex.tcpay.R.id.v_ok)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		number(room, R.id.live_gift_send_btn).performClick();
		// With consent but no money, the send toasts the balance message and opens TCPayActivity
		// with chargereason PASSIVE.
		assertTrue(toasted("账户余额不足，请充值。", 10000));
		assertEquals("PASSIVE", started(room, TCPayActivity.class).getStringExtra("chargereason"));

		// After 50 is credited one rose goes out and the balance reads 49, so one rose costs 1
		// here.
		credit(pay, "fan-yu", "50");
		number(room, R.id.live_gift_send_btn).performClick();
		assertTrue(toasted("1个玫瑰送出成功", 10000));
		// Advancing the looper by a second lets delayed work run before the balance text is
		// awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(RoomRun.idleUntil(() -> text(room, R.id.live_gift_balance).equals("49"), 10000));
	}

	@Test
	public void packageCouponAndMvGiftsGoOutOverTheSocketAfterTheirChecks() throws Exception {
		enter();
		// The bear starts at 3: one send leaves 背包熊x2, and choosing 50 then exceeds the 2 left, so
		// the refusal toast is checked at once without waiting.
		pick(room, 0, "背包熊");
		number(room, R.id.live_gift_send_btn).performClick();
		assertTrue(toasted("1个背包熊送出成功", 10000));
		assertTrue(RoomRun.idleUntil(() -> GiftPanelTest.cells(room, 0).contains("背包熊x2"), 10000));
		pick(room, 0, "背包熊");
		number(room, R.id.live_gift_number_50).performClick();
		number(room, R.id.live_gift_send_btn).performClick();
		assertEquals("礼物数量不足", ShadowToast.getTextOfLatestToast());

		pick(room, 0, "博券花");
		// The coupon balance goes from 100 to 95 after one send, so this gift costs 5; 50 more
		// would need 250 and is refused.
		assertEquals("100", text(room, R.id.live_gift_boquan));
		number(room, R.id.live_gift_send_btn).performClick();
		assertTrue(RoomRun.idleUntil(() -> text(room, R.id.live_gift_boquan).equals("95"), 10000));
		number(room, R.id.live_gift_number_50).performClick();
		number(room, R.id.live_gift_send_btn).performClick();
		assertEquals("波券不足", ShadowToast.getTextOfLatestToast());

		// MV funding runs in room 1001: the MV gift goes to the server, which wants it paid
		pick(room, 0, "MV");
		number(room, R.id.live_gift_send_btn).performClick();
		assertTrue(toasted("请先支付", 10000));
	}

	@Test
	public void aTypedCountIsKeptAndOver9999IsRefused() throws Exception {
		enter();
		pick(room, 0, "玫瑰");
		number(room, R.id.live_gift_number_other).performClick();
		assertEquals(View.VISIBLE, number(room, R.id.live_gift_send_ll).getVisibility());
		((TextView) number(room, R.id.live_gift_edit_text)).setText("10000");
		number(room, R.id.live_gift_number_input_ok_btn).performClick();
		number(room, R.id.live_gift_send_btn).performClick();
		assertEquals("每次最多赠送9999个", ShadowToast.getTextOfLatestToast());

		pick(room, 0, "棒棒糖");
		// The typed count carries over to the next gift picked and shows in the second edit text.
		assertEquals("10000", text(room, R.id.live_gift_edit_text2));
	}

	@Test
	public void skinGiftIsConfirmedFirstAndPaidAndThePluginHostIsTold() throws Exception {
		List<Object> told = new ArrayList<Object>();
		// The test's list collects what the room passes to the plugin host; its first entry is a
		// map whose str_tcpay is OK after the payment.
		RoomRun.pluginHost(told);
		enter();
		// Consent and 30 of credit are in place first, so the skin goes out without a consent or
		// recharge screen.
		consent("fan-yu");
		credit(pay, "fan-yu", "30");
		pick(room, 1, "皮肤");
		// Picking the skin opens a confirmation dialog whose text ends with the gift's name and a
		// question mark; its positive button sends the gift.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv);
		assertTrue(((TextView) dialog).getText().toString().endsWith("皮肤?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(toasted("1个皮肤送出成功", 10000));
		assertEquals("OK", ((Map<?, ?>) told.get(0)).get("str_tcpay"));
	}

	@Test
	public void allInButtonShowsItsTipOnceThenBuysTheGroupGift() throws Exception {
		enter();
		consent("fan-yu");
		View allIn = GiftPanelTest.page(room, 0).getView().findViewById(R.id.live_gift_all_in_button);
		View tip = GiftPanelTest.page(room, 0).getView().findViewById(R.id.live_gift_all_in_tip);
		// The button text is two line breaks and the price of 11, and the first click only shows
		// the tip.
		assertEquals("\n\n(11 波币)", ((TextView) allIn).getText().toString());
		allIn.performClick();
		assertEquals(View.VISIBLE, tip.getVisibility());

		// The second click tries to buy; with no money it opens the recharge screen, which started
		// then backs out of.
		allIn.performClick();
		assertTrue(toasted("账户余额不足，请充值。", 10000));
		started(room, TCPayActivity.class);

		// A credit of exactly 11 covers the price, and after the purchase the tip is GONE.
		credit(pay, "fan-yu", "11");
		allIn.performClick();
		assertTrue(toasted("1个全部送出送出成功", 10000));
		assertEquals(View.GONE, tip.getVisibility());
	}
}
