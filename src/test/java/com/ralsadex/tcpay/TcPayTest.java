package com.ralsadex.tcpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tcpay.data.ApiResponse;
import com.ralsadex.tcpay.data.BalanceEntity;
import com.ralsadex.tcpay.data.ChargeListEntity;
import com.ralsadex.tcpay.data.ChargeOrder;
import com.ralsadex.tcpay.data.PayCertificate;
import com.ralsadex.tcpay.data.PayConfig;
import com.ralsadex.tcpay.data.TCPayResult;
import com.ralsadex.tcpay.data.xml.PayRequestBuilder;
import com.ralsadex.tcpay.data.xml.PayXmlParser;
import com.ralsadex.tcpay.listener.CPCallBackListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

@RunWith(RobolectricTestRunner.class)
public class TcPayTest {
	private static final String UID = "u1", TOKEN = "tok", KEY = "key", ID = "sdk";
	private PayServer server;
	private Application app;
	private final List<TCPayResult> results = new ArrayList<TCPayResult>();
	private final CPCallBackListener listener = results::add;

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
		assertTrue(done.getAsBoolean());
	}

	private TCPayActivity openRecharge() throws InterruptedException {
		TCPayUtils.getInstance().tcPayWithInterface(app, UID, TOKEN, KEY, ID, "reason", listener);
		Intent intent = shadowOf(app).getNextStartedActivity();
		TCPayActivity activity = Robolectric.buildActivity(TCPayActivity.class, intent).setup().get();
		await(() -> activity.findViewById(R.id.tc_all).getVisibility() == View.VISIBLE);
		return activity;
	}

	private void consume(String money) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TCPayUtils.getInstance().tcPay(activity, UID, TOKEN, KEY, ID, "gift", "room", money, "g1", "1", "rose", 1, money,
				"cp1", "", listener);
	}

	private void consent() {
		app.getSharedPreferences("AUTHORIZATION_LIST", Context.MODE_PRIVATE).edit().putString("AUTHORIZATION_UID", UID)
				.putLong("AUTHORIZATION_TIME", System.currentTimeMillis()).commit();
	}

	private String post(String xml) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getUrl()).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(xml.getBytes("UTF-8"));
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void rechargeScreenLoadsTheAccountAndCancelReportsStatus7() throws Exception {
		TCPayActivity activity = openRecharge();
		assertEquals("0.00", ((TextView) activity.findViewById(R.id.tc_balance_account)).getText().toString());
		assertEquals("¥500", ((TextView) activity.findViewById(R.id.tc_button8)).getText().toString());
		activity.findViewById(R.id.title_back_btn).performClick();
		assertEquals(7, results.get(0).getStatus());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmedRechargeChargesTheAmountAndTheUnpaidAnswerReachesTheCaller() throws Exception {
		TCPayActivity activity = openRecharge();
		activity.findViewById(R.id.tc_button2).performClick();
		activity.findViewById(R.id.confirm_pay).performClick();
		await(() -> !results.isEmpty() && activity.isFinishing());
		assertEquals(1, results.get(0).getStatus());
		List<ChargeListEntity> lists = new ArrayList<ChargeListEntity>();
		TCPayUtils.getInstance().tcQueryChargeList(app, UID, TOKEN, KEY, ID, 10, "all", lists::add);
		await(() -> !lists.isEmpty());
		ChargeOrder order = lists.get(0).getQuickList().get(0);
		assertEquals("20", order.getChargeNum());
		assertEquals("2", order.getOrderPayStatus());
	}

	@Test
	public void consumeWithoutConsentOpensTheConsentScreen() throws Exception {
		consume("5");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AuthorizationActivity.class.getName(), intent.getComponent().getClassName());
		AuthorizationActivity consentScreen = Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
		consentScreen.findViewById(R.id.v_ok).performClick();
		assertEquals(11, results.get(0).getStatus());
		assertEquals(UID, app.getSharedPreferences("AUTHORIZATION_LIST", Context.MODE_PRIVATE).getString("AUTHORIZATION_UID", ""));
	}

	@Test
	public void consumeBeyondTheBalanceOpensTheRechargeScreen() throws Exception {
		consent();
		consume("5");
		await(() -> "账户余额不足，请充值。".equals(ShadowToast.getTextOfLatestToast()));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TCPayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("PASSIVE", intent.getStringExtra("chargereason"));
		assertTrue(results.isEmpty());
	}

	@Test
	public void consumeCoveredByACreditedChargeIsPaid() throws Exception {
		PayConfig.userId = UID;
		String charge = post(PayRequestBuilder.buildChargeRequest(ID, KEY, TOKEN, "test", "", "", "50"));
		String orderId = charge.replaceAll(".*<orderid>(.*)</orderid>.*", "$1");
		post(PayRequestBuilder.buildChargeReportRequest(ID, KEY, TOKEN, orderId, "SUCCESS"));
		consent();
		consume("30");
		await(() -> !results.isEmpty());
		assertEquals(9, results.get(0).getStatus());
		assertTrue(server.isPaidOrder(results.get(0).getOrderid()));
	}

	@Test
	public void balanceQueryReachesItsListener() throws Exception {
		List<BalanceEntity> balances = new ArrayList<BalanceEntity>();
		TCPayUtils.getInstance().tcQueryInterface(app, UID, TOKEN, KEY, ID, balances::add);
		await(() -> !balances.isEmpty());
		assertTrue(balances.get(0).isSucc());
		assertEquals("0.00", balances.get(0).getBalance());
		assertEquals(8, balances.get(0).getQuickList().size());
	}

	@Test
	public void parserReadsAnErrorAnswerAndLeavesItsCertificateAlone() {
		InputStream in = new ByteArrayInputStream(("<data><atom><result>1</result><resultmsg/></atom><result>ERROR</result>"
				+ "<resultmsg>bad</resultmsg><paycertificate>TC-YQ==:Yg==:Yw==</paycertificate></data>").getBytes());
		Object[] answer = PayXmlParser.parsePayResult(in);
		assertEquals("1", ((ApiResponse) answer[0]).code);
		assertEquals("ERROR", answer[1]);
		assertEquals("bad", answer[2]);
		assertNull(((PayCertificate) answer[4]).cp);
	}
}
