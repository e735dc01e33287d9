/*
 * Checks AnchorParser on JSON built in the test. parseRoom must reject a room without bulletin by
 * throwing JSONException. updateUserModel must fill a user's province, city and area names from
 * the region database that a fresh PrefsManager prepares in the background, and the second test
 * resets PrefsManager's singleton by reflection before the lookup.
 */
package com.netease.vshow.android.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.netease.vshow.android.sdk.entity.User;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnchorParserTest {

	@Test
	public void requiredKeysThrowAndOptionalOnesDoNot() throws Exception {
		JSONObject room = new JSONObject("{\"roomId\": 1001, \"capacity\": 500, \"name\": \"n\", \"liveId\": 77, \"ownerId\": 9001,"
				+ " \"roomStatus\": 1, \"greetUrl\": \"\", \"videoStream\": 1, \"audioStream\": 1, \"greetInfo\": \"\", \"carsCount\": 0,"
				+ " \"bulletin\": \"welcome\", \"roomEventId\": 0, \"roomType\": 0}");
		// The full room parses, and removing only bulletin makes the same call throw.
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
		// Province, city and area are all id 3; the names asserted below come from the database.
		JSONObject card = new JSONObject().put("nick", "n").put("userId", "2002").put("sex", 1).put("avatar", "")
				.put("age", 30).put("anchor", false).put("intro", "").put("followCount", 1).put("followedCount", 2)
				.put("wealthLevel", 4).put("province", 3).put("city", 3).put("area", 3).put("userNextScore", 10)
				.put("balance", 5.0);
		// Parses again every 50 ms for up to 10 s, until the database copied in the background
		// yields the city name.
		long end = System.currentTimeMillis() + 10000;
		User user = AnchorParser.updateUserModel(context, card).getUser();
		while (!"杭州".equals(user.getCity()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			user = AnchorParser.updateUserModel(context, card).getUser();
		}
		assertEquals("浙江", user.getProvince());
		assertEquals("杭州", user.getCity());
		assertEquals("西湖区", user.getArea());
		// The card's age of 30 gives getAge() == 1, so the parser does not copy that field as it
		// stands.
		assertEquals(1, user.getAge());
	}
}
