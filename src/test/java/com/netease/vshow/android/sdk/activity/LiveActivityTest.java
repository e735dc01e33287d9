package com.netease.vshow.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.fragment.AudienceListFragment;
import com.netease.vshow.android.sdk.fragment.ContributeFragment;
import com.netease.vshow.android.sdk.fragment.PublicChatFragment;
import com.netease.vshow.android.sdk.utils.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.live.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

	@Test
	public void opensWithEveryPanelOfTheRoom() throws Exception {
		LiveServer server = new LiveServer(null);
		try {
			ApiUrls.setServer(server.getUrl());
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("roomId", 1001);
			LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			FragmentManager fragments = activity.getSupportFragmentManager();
			for (int id : new int[] { R.id.live_video_fragment, R.id.live_speak_fragment, R.id.live_gift_fragment,
					R.id.live_combo_animation_fragment, R.id.live_gift_number_send_fragment, R.id.live_chat_gift_fragment,
					R.id.live_ad_relativeLayout })
				assertNotNull(fragments.findFragmentById(id));
			ViewPager pager = (ViewPager) activity.findViewById(R.id.live_bottom_viewpager);
			assertEquals(3, pager.getAdapter().getCount());
			List<Class<?>> pages = new ArrayList<Class<?>>();
			for (Fragment fragment : fragments.getFragments())
				pages.add(fragment.getClass());
			assertTrue(pages.containsAll(Arrays.asList(PublicChatFragment.class, ContributeFragment.class,
					AudienceListFragment.class)));
		} finally {
			server.stop();
		}
	}
}
