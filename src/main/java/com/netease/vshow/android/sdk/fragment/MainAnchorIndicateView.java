/*
 * A horizontal strip of anchor category tabs whose entries come from a server list. Construction
 * inflates the layout, adds a local hot tab, selects it and starts the HTTP request. onSuccess
 * rebuilds the tabs when the returned JSON differs from the last one and passes the parsed types
 * to the listener. selectTab swaps each tab between its normal and selected text views and scrolls
 * the strip to keep the chosen tab in view. onScrollChanged shows the more button only while the
 * last tab still reaches under it.
 */
package com.netease.vshow.android.sdk.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.AnchorTypeItem;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.http.JsonResponseListener;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.view.BaseHorizontalScrollView;
import com.netease.vshow.android.sdk.view.ScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAnchorIndicateView extends LinearLayout implements
		JsonResponseListener, ScrollListener {
	/**
	 * Receives the parsed category list, or a clearItems call when a response is null or
	 * unchanged; it may be null.
	 */
	AnchorTypeCallback listener;

	private ViewGroup indicatorContainer;
	private BaseHorizontalScrollView scrollView;
	private View moreButton;

	private boolean loading = false;
	private int selectedIndex = 0;
	/**
	 * Index of the tab that was selected before the latest selectTab call; it is -1 until the
	 * first call.
	 */
	private int previousIndex = -1;

	/**
	 * Raw JSON of the last applied response, compared against each new one so that identical tabs
	 * are not rebuilt.
	 */
	private String lastJson;

	public MainAnchorIndicateView(Context context, AttributeSet attrs) {

		super(context, attrs);
		// context is assigned before initView because inflation and the first tab use it.
		this.context = context;
		initView();
	}

	private final Context context;

	private LinearLayout createTab(String title, String id) {
		LinearLayout tableRow = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.bobo_main_anchor_tab_radiobutton, null);
		// Each tab is tagged with this prefix plus its type id, for example home_cat_hot for the
		// local first tab.
		tableRow.setTag("home_cat_" + id);
		TextView normalText = (TextView) tableRow
				.findViewById(R.id.main_anchor_radio_btn);
		normalText.setText(title);
		TextView selectedText = (TextView) tableRow
				.findViewById(R.id.main_anchor_radio_btn_selected);
		selectedText.setText(title);

		tableRow.setOnClickListener(new IndicatorItemClickListener(this));
		tableRow.setOnClickListener(new IndicatorTabClickListener(this));

		return tableRow;
	}

	private List<AnchorTypeItem> parseAnchorTypes(JSONArray data)
			throws JSONException {
		// Each array element must carry the string fields typeId and name; a missing key throws
		// JSONException to the caller.
		List<AnchorTypeItem> list = new ArrayList<AnchorTypeItem>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);

			AnchorTypeItem anchorType = new AnchorTypeItem();
			anchorType.typeId = item.getString("typeId");
			anchorType.name = item.getString("name");

			list.add(anchorType);
		}
		return list;
	}

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bobo_main_anchor_tab_layout, this);
		indicatorContainer = (ViewGroup) findViewById(R.id.main_anchor_indicator);
		moreButton = findViewById(R.id.main_anchor_indicator_more);

		scrollView = (BaseHorizontalScrollView) findViewById(R.id.main_anchor_indicator_scroll);
		scrollView.setScrollListener(this);

		selectedIndex = 0;
		loadTypes();
	}

	private void loadTypes() {
		loading = true;
		// Adds the local hot tab only when the strip is empty, which gives a selectable tab before
		// the server list arrives.
		if (indicatorContainer.getChildCount() <= 0) {
			LinearLayout tableRow = createTab(context.getResources().getString(
					R.string.bobo_hot), "hot");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			indicatorContainer.addView(tableRow, params);
			selectTab(0);
		}

		HttpClient.get(ApiUrls.BASE_URL
				+ "/spe-data/api/index/sdk-typelist.htm", null, this);
	}

	public void selectTab(int index) {
		// The old tab is reset before the new one is highlighted; when both indexes match, as on
		// the first call with 0, the same tab ends up selected.
		previousIndex = selectedIndex;
		selectedIndex = index;
		if (indicatorContainer != null
				&& indicatorContainer.getChildAt(previousIndex) != null) {
			LinearLayout previousTableRow = (LinearLayout) indicatorContainer
					.getChildAt(previousIndex);
			TextView normalRadioButton = (TextView) previousTableRow
					.findViewById(R.id.main_anchor_radio_btn);
			normalRadioButton.setVisibility(View.VISIBLE);
			TextView selectedRadioButton = (TextView) previousTableRow
					.findViewById(R.id.main_anchor_radio_btn_selected);
			selectedRadioButton.setVisibility(View.GONE);
		}
		if (indicatorContainer != null
				&& indicatorContainer.getChildAt(selectedIndex) != null) {
			LinearLayout selectTableRow = (LinearLayout) indicatorContainer
					.getChildAt(selectedIndex);
			TextView normalRadioButton = (TextView) selectTableRow
					.findViewById(R.id.main_anchor_radio_btn);
			normalRadioButton.setVisibility(View.GONE);
			TextView selectedRadioButton = (TextView) selectTableRow
					.findViewById(R.id.main_anchor_radio_btn_selected);
			selectedRadioButton.setVisibility(View.VISIBLE);

			Rect tableRowRect = new Rect();
			selectTableRow.getGlobalVisibleRect(tableRowRect);

			// There are three scroll cases: the tab overflows the right edge, starts before the
			// left edge, or sits within one tab width of the left edge. Example: a tab with left
			// 1000 and width 192, in a strip with right 1080 and width 1040, gives moveX = 1000 +
			// 192 - 1040 = 152 to the right.
			if (tableRowRect.left + selectTableRow.getWidth() > scrollView
					.getRight()) {
				int moveX = tableRowRect.left + selectTableRow.getWidth()
						- scrollView.getWidth();
				scrollView.smoothScrollBy(moveX, 0);
			} else if (tableRowRect.right - selectTableRow.getWidth() < scrollView
					.getLeft()) {
				int moveX = tableRowRect.right - selectTableRow.getWidth()
						- scrollView.getLeft();
				scrollView.smoothScrollBy(moveX, 0);
			} else if (tableRowRect.right - selectTableRow.getWidth() < scrollView
					.getLeft() + selectTableRow.getWidth()) {
				int moveX = tableRowRect.right - selectTableRow.getWidth()
						- (scrollView.getLeft() + selectTableRow.getWidth());
				scrollView.smoothScrollBy(moveX, 0);
			}
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only strips with more than five tabs can overflow, which matches the five-tab width
		// computed in onSuccess.
		if (indicatorContainer.getChildCount() > 5) {
			Rect tableRowRect = new Rect();
			int childCount = indicatorContainer.getChildCount();
			View lastLayout = indicatorContainer.getChildAt(childCount - 1);
			lastLayout.getGlobalVisibleRect(tableRowRect);
			Rect linearRowRect = new Rect();
			moreButton.getGlobalVisibleRect(linearRowRect);
			// The more button stays visible while the last tab's right edge extends past the
			// button's left edge, and hides once the last tab has scrolled clear of it.
			if (tableRowRect.left + lastLayout.getWidth() > linearRowRect.left) {
				moreButton.setVisibility(View.VISIBLE);
			} else {
				moreButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onFailure(String requestUrl, int statusCode, Header[] headers,
			Throwable throwable, String errorResponse) {
		loading = false;
	}

	@Override
	public void onSuccess(String url, int statusCode, Header[] headers, JSONArray data) {
		Logger.debug("devlog", "url----->" + url);
		try {
			// The strip is rebuilt only for a non-null response that differs from the last one;
			// otherwise the listener is told to clear its items.
			if (data != null && !data.toString().equals(lastJson)) {
				lastJson = data.toString();
				indicatorContainer.removeAllViews();

				// Tab width fits five tabs in the space left after the more button and both text
				// margins; for example, (1080 - 80 - 20 - 20) / 5 = 192 px.
				int width = (int) ((getWidth() - moreButton.getWidth()

				- context.getResources().getDimension(
						R.dimen.bobo_main_anchor_indicate_text_margin_right) - context
						.getResources()
						.getDimension(
								R.dimen.bobo_main_anchor_indicate_text_margin_left)) / 5);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.MATCH_PARENT);

				LinearLayout tableRow = createTab(context.getResources()
						.getString(R.string.bobo_hot), "hot");
				indicatorContainer.addView(tableRow, params);

				// Parsing happens after the strip is cleared and the hot tab is added, so a
				// JSONException leaves only the hot tab and skips the listener update.
				List<AnchorTypeItem> list = parseAnchorTypes(data);

				if (list != null && list.size() > 0) {
					for (AnchorTypeItem item : list) {
						LinearLayout typeTab = createTab(item.name,
								item.typeId);
						indicatorContainer.addView(typeTab, params);
					}
				}

				if (indicatorContainer.getChildCount() > 5) {
					moreButton.setVisibility(View.VISIBLE);
				} else {
					moreButton.setVisibility(View.INVISIBLE);
				}

				if (listener != null) {
					listener.setAnchorTypes(list);
				}

			} else {
				if (listener != null) {
					listener.clearItems();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after both a success and a caught parse error.
		loading = false;
	}
}
