package com.netease.vshow.android.sdk.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.vshow.android.sdk.plugin.BundleContextFactory;
import com.netease.vshow.android.sdk.plugin.PlugOSGIServiceAgent;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.PrefsManager;
import com.netease.vshow.android.sdk.utils.RegionQuery;
import com.netease.vshow.android.sdk.utils.UrsManager;
import com.ralsadex.tcpay.TCPayUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apkplug.Bundle.ApkplugOSGIService;
import org.junit.After;
import org.junit.Before;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.live.LiveServer;
import stubs.pay.PayServer;

/**
 * Test helper: runs the SDK as a host app does, HomeActivity then LiveActivity, idling the main looper in real time. The
 * room tests extend it for their stand-ins: a new live and pay server, no payment under way and a new process for each test.
 */
abstract class RoomRun {
	PayServer pay;
	LiveServer server;

	@Before
	public void startServers() throws Exception {
		pay = new PayServer();
		server = new LiveServer(pay);
		ApiUrls.setServer(server.getUrl());
		TCPayUtils.getInstance().serverUrl = pay.getUrl();
		TCPayUtils.getInstance().destroy();
		newProcess();
	}

	@After
	public void stopServers() {
		server.stop();
		pay.stop();
	}

	/**
	 * As in a new process: no login, no URS device (both outlast a test in statics), and the singletons that copy and open
	 * the region database built for this test's app rather than an earlier test's.
	 */
	static void newProcess() throws ReflectiveOperationException {
		for (Class<?> single : new Class<?>[] { PrefsManager.class, RegionQuery.class }) {
			Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Context app = RuntimeEnvironment.getApplication();
		PrefsManager.getInstance(app).logout(false);
		UrsManager.clear(app);
	}

	/** Hands in the plugin host's BundleContext, whose tianchengCallback service adds each map it is sent to told (null: no host). */
	static void pluginHost(List<Object> told) throws ReflectiveOperationException {
		ApkplugOSGIService service = (context, name, code, args) -> told.add(args[0]);
		ServiceReference<?> reference = (ServiceReference<?>) Proxy.newProxyInstance(RoomRun.class.getClassLoader(),
				new Class<?>[] { ServiceReference.class }, (proxy, method, args) -> null);
		BundleContext context = (BundleContext) Proxy.newProxyInstance(RoomRun.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> method.getName().equals("getServiceReferences")
						? Collections.singletonList(reference) : method.getName().equals("getService") ? service : null);
		// As in a new process: the host hands its context in before the plugin's first call builds the agent.
		Field agent = PlugOSGIServiceAgent.class.getDeclaredField("agent");
		agent.setAccessible(true);
		agent.set(null, null);
		BundleContextFactory.getInstance().setBundleContext(told == null ? null : context);
	}

	/** Idles the main looper until done holds or the time runs out; the answers come from the stand-ins' threads. */
	static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idle();
		}
		return true;
	}

	static Intent host(String thirdUserId, String userToken, String nick, int roomId) {
		return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("thirdUserId", thirdUserId)
				.putExtra("userToken", userToken).putExtra("nick", nick).putExtra("roomId", roomId);
	}

	/** Starts HomeActivity with the host's intent; returns the intent it starts next, or null when it ends without one. */
	static Intent signIn(Intent host) throws InterruptedException {
		final Activity home = Robolectric.buildActivity(HomeActivity.class, host).setup().get();
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null || home.isFinishing(), 10000);
		return next[0];
	}

	/** Opens the room the intent names and waits for the socket's dashboard. */
	static LiveActivity enter(Intent live) throws InterruptedException {
		final LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
		idleUntil(() -> activity.roomInfoLoaded || activity.isFinishing(), 10000);
		return activity;
	}

	/**
	 * A finger's tap on the view's middle, dispatched through the window, so that whatever lies on top there gets it; then a
	 * second of drawn frames, in which a tab's pager scrolls to it.
	 */
	static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			view.getRootView().draw(frame);
		}
	}

	/** The visible texts of a view tree, one per line. */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}
}
