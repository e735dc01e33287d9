/*
 * Tests three paths of the TC pay SDK against a local PayServer: an empty amount on the recharge
 * screen, the charge record list, and PayXmlParser on an error answer. Before each test, setUp
 * clears TCPayUtils' singleton and points it at a fresh server. await idles the main looper until
 * a condition holds or 5 s pass, and fails otherwise. Pay callbacks are collected in results.
 */
package com.ralsadex.tcpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.netease.vshow.android.sdk.activity.GiftSendTest;
import com.ralsadex.tcpay.data.ApiResponse;
import com.ralsadex.tcpay.data.ChargeListEntity;
import com.ralsadex.tcpay.data.ChargeOrder;
import com.ralsadex.tcpay.data.PayCertificate;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.data.xml.PayXmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

/** What the room's tests don't reach: the charge records, a re-query on the recharge screen, the parser's error answer. */
@RunWith(RobolectricTestRunner.class)
public class TcPayTest {
	private static final String UID = "u1", TOKEN = "tok", KEY = "key", ID = "sdk";
	private PayServer server;
	private Application app;
	private final List<TCPayResult> results = new ArrayList<TCPayResult>();

	@Before
	public void setUp() throws Exception {
		server = new PayServer();
		app = RuntimeEnvironment.getApplication();
		TCPayUtils.getInstance().destroy();
		TCPayUtils.getInstance().serverUrl = server.getUrl();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks again after the loop so that a timeout fails here.
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void anEmptyAmountIsRefusedAndTheAccountIsLoadedAgainUnderTheLoadingCover() throws Exception {
		// The call only starts TCPayActivity. Robolectric records that Intent without launching
		// it, so the test builds the activity from it.
		TCPayUtils.getInstance().tcPayWithInterface(app, UID, TOKEN, KEY, ID, "reason", results::add);
		Intent intent = shadowOf(app).getNextStartedActivity();
		TCPayActivity activity = Robolectric.buildActivity(TCPayActivity.class, intent).setup().get();
		View cover = activity.findViewById(R.id.cover_loading);
		// The loading cover hides once the account has loaded.
		await(() -> cover.getVisibility() == View.GONE);
		// Nothing is typed into the focused amount field, so the amount is empty.
		activity.findViewById(R.id.tc_edit_txt).requestFocus();
		activity.findViewById(R.id.confirm_pay).performClick();
		assertEquals("请写输入或者选择的充值价格", ShadowToast.getTextOfLatestToast());
		// Refusing the amount puts the cover back up at once. The account is then loaded again and
		// the cover hides, with no pay result delivered.
		assertEquals(View.VISIBLE, cover.getVisibility());
		await(() -> cover.getVisibility() == View.GONE);
		assertTrue(results.isEmpty());
	}

	@Test
	public void chargeRecordsListTheUsersChargesWithTheirState() throws Exception {
		// Gives u1 a charge of 20 on the server, which the list then reports.
		GiftSendTest.credit(server, UID, "20");
		List<ChargeListEntity> lists = new ArrayList<ChargeListEntity>();
		TCPayUtils.getInstance().tcQueryChargeList(app, UID, TOKEN, KEY, ID, 10, "all", lists::add);
		await(() -> !lists.isEmpty());
		// The first quick-list order must be that charge of 20, with pay status 1.
		ChargeOrder order = lists.get(0).getQuickList().get(0);
		assertEquals("20", order.getChargeNum());
		assertEquals("1", order.getOrderPayStatus());
	}

	@Test
	public void parserReadsAnErrorAnswerAndLeavesItsCertificateAlone() {
		// The atom's result 1 becomes the ApiResponse code, and the outer result and resultmsg
		// give ERROR and bad. On this error answer the certificate is left unparsed, so its cp
		// stays null.
		InputStream in = new ByteArrayInputStream(("<data><atom><result>1</result><resultmsg/></atom><result>ERROR</result>"
				+ "<resultmsg>bad</resultmsg><paycertificate>TC-YQ==:Yg==:Yw==</paycertificate></data>").getBytes());
		Object[] answer = PayXmlParser.parsePayResult(in);
		assertEquals("1", ((ApiResponse) answer[0]).code);
		assertEquals("ERROR", answer[1]);
		assertEquals("bad", answer[2]);
		assertNull(((PayCertificate) answer[4]).cp);
	}
}
