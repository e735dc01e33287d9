/*
 * Checks three ways the server sends a user out of a room: a repeat-login dialog, a manager's kick
 * and a seal. Each case is spotted by counting the dialog fragments the room shows. Kicked and
 * sealed rooms close three seconds later, which the tests reach by advancing the main looper's
 * clock.
 */
package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.KickUserAction;
import com.netease.vshow.android.sdk.fragment.KickedDialogFragment;
import com.netease.vshow.android.sdk.fragment.RepeatLoginDialogFragment;
import com.netease.vshow.android.sdk.fragment.SealDialogFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.widget.VideoView;

/** Leaving the room against the server's word: repeat login, kicked, sealed. */
@RunWith(RobolectricTestRunner.class)
public class RoomExitTest extends RoomRun {

	/** The count of shown dialogs of that class in the room. */
	private static int dialogs(LiveActivity room, Class<? extends DialogFragment> type) {
		// Counts only fragments whose dialog is showing, so an attached fragment with a dismissed
		// dialog does not count.
		int n = 0;
		for (Fragment f : room.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
				n++;
		return n;
	}

	/**
	 * The first fragment of that class, shown or not; null when there is none.
	 */
	private static DialogFragment dialog(LiveActivity room, Class<? extends DialogFragment> type) {
		for (Fragment f : room.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return (DialogFragment) f;
		return null;
	}

	private static boolean playing(LiveActivity room) {
		// Reads the player by its view id.
		return ((VideoView) room.findViewById(R.id.live_player_video_view)).isPlaying();
	}

	private static void advance(long millis) {
		// Moves only the main looper's clock; nothing here waits for server threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void repeatLoginContinuesWhenTheOtherRoomIsGoneOrCloses() throws Exception {
		Intent live = RoomRun.signIn(RoomRun.host("fan-yu", "yu-token", "小鱼", 1001));
		// The first room enters normally.
		LiveActivity first = RoomRun.enter(live);
		assertTrue(first.roomInfoLoaded);

		// the stand-in answers the same user's second socket in the room with dashboard 403
		LiveActivity second = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
		assertTrue(RoomRun.idleUntil(() -> dialogs(second, RepeatLoginDialogFragment.class) == 1, 10000));
		// the reconnect task must not re-enter behind the dialog
		advance(8000);
		// No second dialog may appear in the next two seconds.
		assertFalse(RoomRun.idleUntil(() -> dialogs(second, RepeatLoginDialogFragment.class) > 1, 2000));

		// Once the first room is gone, the positive button enters again; the second room loads,
		// plays and drops its dialog.
		first.finish();
		dialog(second, RepeatLoginDialogFragment.class).getView().findViewById(R.id.positiveButton).performClick();
		assertTrue(RoomRun.idleUntil(() -> second.roomInfoLoaded && playing(second), 10000));
		assertEquals(0, dialogs(second, RepeatLoginDialogFragment.class));

		// A third entry gets the dialog; its negative button finishes only that room, and the
		// second room stays open.
		LiveActivity third = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
		assertTrue(RoomRun.idleUntil(() -> dialogs(third, RepeatLoginDialogFragment.class) == 1, 10000));
		dialog(third, RepeatLoginDialogFragment.class).getView().findViewById(R.id.negativeButton).performClick();
		assertTrue(third.isFinishing());
		assertFalse(second.isFinishing());
	}

	@Test
	public void managersKickClosesTheRoomAndKeepsTheUserOut() throws Exception {
		// The manager enters the same room first.
		LiveActivity manager = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-wang", "wang-token", "老王", 1001)));
		Intent live = RoomRun.signIn(RoomRun.host("fan-yu", "yu-token", "小鱼", 1001));
		LiveActivity room = RoomRun.enter(live);
		assertTrue(manager.roomInfoLoaded && room.roomInfoLoaded && RoomRun.idleUntil(() -> playing(room), 5000));

		// The kick names the fan's own user id and goes out through the manager's chat socket.
		KickUserAction kick = new KickUserAction();
		kick.setUserId(room.getCurrentUser().getUserId());
		manager.sendChatMessage(kick.toString());
		// The kicked room shows the dialog and the toast, stops the player and closes three
		// seconds later; the manager's room stays open.
		assertTrue(RoomRun.idleUntil(() -> dialogs(room, KickedDialogFragment.class) == 1, 10000));
		assertTrue(ShadowToast.showedToast(room.getString(R.string.bobo_live_toast_room_kick_out)));
		assertFalse(playing(room));
		advance(3000);
		assertTrue(room.isFinishing());
		assertFalse(manager.isFinishing());

		// Entering again with the same intent is refused with the kicked dialog before the room
		// info loads.
		LiveActivity again = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
		assertTrue(RoomRun.idleUntil(() -> dialogs(again, KickedDialogFragment.class) == 1, 10000));
		advance(3000);
		assertTrue(again.isFinishing());
		assertFalse(again.roomInfoLoaded);
	}

	@Test
	public void sealedUserIsStoppedAtTheDoor() throws Exception {
		Intent live = RoomRun.signIn(RoomRun.host("fan-yu", "yu-token", "小鱼", 1001));
		// The seal lasts one day from now.
		long expire = System.currentTimeMillis() + 86400000L;
		// The user is sealed before entering, so the dialog comes at entry.
		server.sealUser(1001, "10004", "刷屏", "1天", expire);
		LiveActivity room = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
		assertTrue(RoomRun.idleUntil(() -> dialogs(room, SealDialogFragment.class) == 1, 10000));
		assertTrue(RoomRun.texts(dialog(room, SealDialogFragment.class).getView()).contains("封停原因：刷屏"));
		// The unseal time is the expiry formatted in the default time zone.
		assertTrue(RoomRun.texts(dialog(room, SealDialogFragment.class).getView())
				.contains("解封时间：" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(expire))));
		// The room stays open until three seconds have passed.
		assertFalse(room.isFinishing());
		advance(3000);
		assertTrue(room.isFinishing());
		assertFalse(room.roomInfoLoaded);
	}

	@Test
	public void sealInTheRoomClosesIt() throws Exception {
		LiveActivity room = RoomRun.enter(RoomRun.signIn(RoomRun.host("fan-yu", "yu-token", "小鱼", 1001)));
		assertTrue(room.roomInfoLoaded && RoomRun.idleUntil(() -> playing(room), 5000));
		// Sealing a user already in the room shows the dialog with the seal's term and stops the
		// player.
		server.sealUser(1001, room.getCurrentUser().getUserId(), "刷屏", "1天", System.currentTimeMillis() + 86400000L);
		assertTrue(RoomRun.idleUntil(() -> dialogs(room, SealDialogFragment.class) == 1, 10000));
		assertTrue(RoomRun.texts(dialog(room, SealDialogFragment.class).getView()).contains("封停期限：1天"));
		assertFalse(playing(room));
		advance(3000);
		assertTrue(room.isFinishing());
	}
}
