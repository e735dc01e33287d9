package com.netease.vshow.android.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.ralsadex.tcpay.TCPayUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.live.LiveServer;
import stubs.pay.PayServer;

/**
 * The README's start: a host app's launch of the SDK, run alone (the plain test run leaves it out):
 * mvn -B test -Dtest=HostStart -DthirdUserId=fan-yu -DuserToken=host-token -Dnick=小鱼 -DroomId=1001
 * It starts the stand-ins on loopback, points the SDK at them, starts HomeActivity with the four extras, waits until the
 * room is in, prints the screen's visible texts and writes the window to target/room.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostStart {

	@Test
	public void start() throws Exception {
		PayServer pay = new PayServer();
		LiveServer server = new LiveServer(pay);
		try {
			ApiUrls.setServer(server.getUrl());
			TCPayUtils.getInstance().serverUrl = pay.getUrl();
			Intent live = RoomRun.signIn(RoomRun.host(System.getProperty("thirdUserId"), System.getProperty("userToken"),
					System.getProperty("nick"), Integer.getInteger("roomId", 0)));
			if (live == null) {
				System.out.println("HomeActivity ended without opening the room");
				return;
			}
			LiveActivity room = RoomRun.enter(live);
			RoomRun.idleUntil(() -> false, 3000);
			View window = room.getWindow().getDecorView();
			System.out.println("Room " + room.getRoomId() + (room.isFinishing() ? " (closed)" : "") + ":\n" + RoomRun.texts(window));
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			try (OutputStream png = new FileOutputStream("target/room.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			System.out.println("Window written to target/room.png");
		} finally {
			server.stop();
			pay.stop();
		}
	}
}
