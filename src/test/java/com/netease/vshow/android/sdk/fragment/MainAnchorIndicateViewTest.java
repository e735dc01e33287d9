/*
 * Builds the anchor-type strip view directly against a local LiveServer and waits for the type
 * list it fetches to reach its AnchorTypeCallback. It then checks the tabs it built and that a tab
 * click reports its position. The callback records every call in seen, so the order of type loads,
 * clears and taps is checked as one list. The server is stopped in finally even when an assertion
 * fails.
 */
package com.netease.vshow.android.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.AnchorTypeItem;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.live.LiveServer;

/** The anchor-type tab strip, inflated as a layout would inflate it, against the live stand-in's type list. */
@RunWith(RobolectricTestRunner.class)
public class MainAnchorIndicateViewTest {

	@Test
	public void theStripShowsTheServersAnchorTypesAsTabsWithTheMoreMarkerAndReportsTaps() throws Exception {
		LiveServer server = new LiveServer(null);
		try {
			ApiUrls.setServer(server.getUrl());
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			HttpClient.init(activity);
			List<String> seen = new ArrayList<String>();
			// An empty AttributeSet from Robolectric lets the view be built through its layout
			// constructor.
			MainAnchorIndicateView strip = new MainAnchorIndicateView(activity, Robolectric.buildAttributeSet().build());
			strip.listener = new AnchorTypeCallback() {
				public void setAnchorTypes(List<AnchorTypeItem> types) {
					for (AnchorTypeItem type : types)
						seen.add(type.typeId + type.name);
				}

				public void clearItems() {
					seen.add("cleared");
				}

				public void onItemClick(View tab, int position) {
					seen.add("tap " + position);
					// The listener selects the tab itself, so the selected-state checks below
					// depend on this call.
					strip.selectTab(position);
				}
			};
			// An exact 480x48 measure and layout give the strip a real size before its tabs are
			// read.
			strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
			strip.layout(0, 0, 480, 48);
			ViewGroup tabs = strip.findViewById(R.id.main_anchor_indicator);
			// Idles the main looper every 20 ms for up to 5 s until the first callback arrives,
			// because the callback waits for the looper to run.
			for (long end = System.currentTimeMillis() + 5000; seen.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();

			// Five server types reach setAnchorTypes with no clear. The strip holds six tabs: a
			// leading 热门 tab, then the five types, with 脱口秀 last.
			assertEquals("[1颜值, 2唱将, 3新人, 4舞蹈, 5脱口秀]", seen.toString());
			assertEquals(6, tabs.getChildCount());
			assertEquals("热门", ((TextView) tabs.getChildAt(0).findViewById(R.id.main_anchor_radio_btn)).getText().toString());
			assertEquals("脱口秀", ((TextView) tabs.getChildAt(5).findViewById(R.id.main_anchor_radio_btn)).getText().toString());
			assertEquals(View.VISIBLE, strip.findViewById(R.id.main_anchor_indicator_more).getVisibility());

			tabs.getChildAt(2).performClick();
			// seen already holds the five types, so the tap is entry 5.
			assertEquals("tap 2", seen.get(5));
			// A selected tab swaps its plain button for the selected one: the selected view
			// becomes VISIBLE and the plain one GONE.
			assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.main_anchor_radio_btn_selected).getVisibility());
			assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.main_anchor_radio_btn).getVisibility());
		} finally {
			server.stop();
		}
	}
}
