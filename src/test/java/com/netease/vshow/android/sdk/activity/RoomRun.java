package com.netease.vshow.android.sdk.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: runs the SDK as a host app does, HomeActivity then LiveActivity, idling the main looper in real time. */
final class RoomRun {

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
