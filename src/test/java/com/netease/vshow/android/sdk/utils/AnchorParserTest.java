package com.netease.vshow.android.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.Room;
import com.netease.vshow.android.sdk.entity.SofaEntity;
import com.netease.vshow.android.sdk.entity.User;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnchorParserTest {

	private static JSONObject dashboard() throws Exception {
		try (InputStream in = AnchorParserTest.class.getResourceAsStream("/dashboard.json")) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void parsesTheDashboardBody() throws Exception {
		JSONObject body = dashboard();
		Room room = AnchorParser.parseRoom(body.getJSONObject("room"));
		assertEquals(1001, room.getRoomId());
		assertEquals(77, room.getLiveId());
		assertEquals(3, room.getChatLevel());

		LiveAnchor anchor = AnchorParser.parseLiveAnchor(body.getJSONObject("anchor"));
		assertEquals("9001", anchor.getUserId());
		assertEquals("<Star>", anchor.getNick());
		assertEquals(42, anchor.getFollowedCount());
		assertTrue(anchor.isFollowed());
		assertEquals(880001, anchor.getUserNum());

		User user = AnchorParser.parseUser(body.getJSONObject("user"), body.getJSONObject("anchor"));
		assertEquals("Tom & Jerry", user.getNick());
		assertFalse(user.isCurrentAnchor());
		assertEquals(1, user.getVip());
		assertEquals(12.5, user.getcCurrency(), 0);

		List<SofaEntity> sofas = AnchorParser.parseSofaList(body);
		assertEquals(1, sofas.size());
		assertEquals("a&amp;b", sofas.get(0).getNick());
	}

	@Test
	public void requiredKeysThrowAndOptionalOnesDoNot() throws Exception {
		JSONObject room = dashboard().getJSONObject("room");
		room.remove("chatLevel");
		room.remove("duration");
		AnchorParser.parseRoom(room);
		room.remove("bulletin");
		try {
			AnchorParser.parseRoom(room);
			fail("a room without bulletin was parsed");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void userCardGetsRegionNamesFromTheBundledDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The first PrefsManager copies the region database off the main thread. An earlier test's
		// one holds that test's context: start from none, as a new process does.
		Field instance = PrefsManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PrefsManager.getInstance(context);
		JSONObject card = new JSONObject().put("nick", "n").put("userId", "2002").put("sex", 1).put("avatar", "")
				.put("age", 30).put("anchor", false).put("intro", "").put("followCount", 1).put("followedCount", 2)
				.put("wealthLevel", 4).put("province", 3).put("city", 3).put("area", 3).put("userNextScore", 10)
				.put("balance", 5.0);
		long end = System.currentTimeMillis() + 10000;
		User user = AnchorParser.updateUserModel(context, card).getUser();
		while (!"杭州".equals(user.getCity()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			user = AnchorParser.updateUserModel(context, card).getUser();
		}
		assertEquals("浙江", user.getProvince());
		assertEquals("杭州", user.getCity());
		assertEquals("西湖区", user.getArea());
		assertEquals(1, user.getAge());
	}
}
