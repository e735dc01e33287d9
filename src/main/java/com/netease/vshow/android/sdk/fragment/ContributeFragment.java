/*
 * Shows two contribution rank lists in a two-page ViewPager tied to a RadioGroup of tabs: current
 * ranks at page and index 0, weekly ranks at page and index 1. The host RoomActivity is captured
 * in onAttach, the list views and adapters are built in onCreate, and the pager is wired to them
 * in onCreateView, so that order must hold. Rank requests go out as chat messages through the
 * activity. Replies arrive in onResponse, which pushes the parsed lists into the adapters. A Timer
 * re-requests both ranks every minute through RankRefreshTask, and tapping a row opens that user's
 * profile.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.CurrentRankAction;
import com.netease.vshow.android.sdk.action.WeeklyRankAction;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.adapter.ContributeRankAdapter;
import com.netease.vshow.android.sdk.blur.LiveBlurListView;
import com.netease.vshow.android.sdk.entity.ContributeRank;
import com.netease.vshow.android.sdk.listener.MessageListener;
import com.netease.vshow.android.sdk.utils.AnchorParser;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributeFragment extends Fragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, MessageListener {

	private RoomActivity activity;
	private ViewPager pager;
	private PagerAdapter pagerAdapter;
	private RadioGroup tabGroup;
	/**
	 * These are the last parsed rank lists. RankRefreshTask sets both to null before each refresh,
	 * and a null or empty list means reselecting its tab does not scroll the list.
	 */
	List<ContributeRank> weeklyRanks;
	List<ContributeRank> currentRanks;
	/**
	 * Package-visible so RankPagerAdapter can hand these two prebuilt views to the pager; index 0
	 * is the current list and index 1 the weekly list, matching the adapters array.
	 */
	LiveBlurListView listViews[];
	private ContributeRankAdapter adapters[];
	private FrameLayout container;

	private Timer refreshTimer;
	private TimerTask refreshTask;

	public ContributeFragment() {
		this.pagerAdapter = new RankPagerAdapter(this);
	}

	/**
	 * Builds both list views the same way: no blur, no dividers, and a blank header spacer that
	 * pushes the rows down. Each adapter starts from the cached list when that list is non-empty,
	 * otherwise it starts empty, and onResponse fills it later through setRanks.
	 */
	private void setupListViews() {

		// The spacer height is the tab top margin plus the nav height; for example, 40 px and 48
		// px give an 88 px header.
		int listHeaderHeight = activity.getResources().getDimensionPixelSize(R.dimen.bobo_live_middle_radio_group_tab_margin_top)
		+ activity.getResources().getDimensionPixelSize(R.dimen.bobo_live_common_nav_height);

		this.listViews = new LiveBlurListView[2];

		this.adapters = new ContributeRankAdapter[2];

		this.listViews[0] = new LiveBlurListView(activity);

		this.listViews[0].setTopBlurEnabled(false);
		this.listViews[0].setBottomBlurEnabled(false);

		this.listViews[0].setHeaderDividersEnabled(false);
		this.listViews[0].setFooterDividersEnabled(false);

		// The header is added before setAdapter, so the ListView wraps the adapter and row
		// positions include this spacer.
		View currentHeader = new View(activity);
		currentHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listHeaderHeight));
		this.listViews[0].addHeaderView(currentHeader);
		this.listViews[0].setBottomBlurHeight(listHeaderHeight);

		this.listViews[1] = new LiveBlurListView(activity);
		this.listViews[1].setTopBlurEnabled(false);
		this.listViews[1].setBottomBlurEnabled(false);

		this.listViews[1].setHeaderDividersEnabled(false);
		this.listViews[1].setFooterDividersEnabled(false);

		View weeklyHeader = new View(activity);
		weeklyHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listHeaderHeight));
		this.listViews[1].addHeaderView(weeklyHeader);
		this.listViews[1].setBottomBlurHeight(listHeaderHeight);

		this.listViews[0].setOnItemClickListener(this);
		this.listViews[1].setOnItemClickListener(this);


		this.listViews[0].setBlurEnabled(false);
		this.listViews[1].setBlurEnabled(false);

		this.listViews[0].setDividerHeight(0);
		this.listViews[1].setDividerHeight(0);
		
		if(this.weeklyRanks != null && weeklyRanks.size() > 0) {
			this.adapters[1] = new ContributeRankAdapter(this.activity, weeklyRanks);
		} else {
			this.adapters[1] = new ContributeRankAdapter(this.activity);
		}
		this.listViews[1].setAdapter(this.adapters[1]);
		
		if(this.currentRanks != null && currentRanks.size() > 0) {
			this.adapters[0] = new ContributeRankAdapter(this.activity, this.currentRanks);
		} else {
			this.adapters[0] = new ContributeRankAdapter(this.activity);
		}

		this.listViews[0].setAdapter(adapters[0]);
	}

	/**
	 * Sends the weekly request every time, and the current request only once the activity has a
	 * room, because that request needs the live id. Any exception is printed and swallowed, so a
	 * failed send leaves the lists as they are.
	 */
	public void requestRanks() {
		try {
			WeeklyRankAction weeklyRankAction = new WeeklyRankAction();
			activity.sendChatMessage(weeklyRankAction.toString());
			
			//获取当前贡献榜
			if(activity.getRoom() != null) {
				CurrentRankAction currentRankAction = new CurrentRankAction();
				currentRankAction.setLiveId(activity.getRoom().getLiveId());
				activity.sendChatMessage(currentRankAction.toString());
				Logger.debug("rankdebug", "currentRankAction.toString()--->"+currentRankAction.toString());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String actionName, int statusCode, int subCode, JSONObject respBody, JSONObject msgBody) throws JSONException {

		// A successful reply carries its list under a key equal to the action name. Any other
		// status shows the reply's error string as a toast, and currentRankMsg is accepted but
		// ignored.
		if (actionName.equals("currentRank")) {
			if (statusCode == 200) {
				this.currentRanks = AnchorParser.parseContributeRanks(respBody.getJSONArray("currentRank"));
				Logger.debug("rankdebug", "respBody--1-->"+respBody);
				this.adapters[0].setRanks(currentRanks);
			} else {
				Toast.makeText(activity, respBody.getString("error"), Toast.LENGTH_SHORT).show();
			}
		} else if (actionName.equals("weeklyRank")) {
			if (statusCode == 200) {
				this.weeklyRanks = AnchorParser.parseContributeRanks(respBody.getJSONArray("weeklyRank"));
				this.adapters[1].setRanks(weeklyRanks);
			} else {
				Toast.makeText(activity, respBody.getString("error"), Toast.LENGTH_SHORT).show();
			}
		} else if (actionName.equals("currentRankMsg")) {

		}

		// On the first reply of any kind, the pager moves to the current tab when the room is live
		// and full screen, otherwise to the weekly tab, repeating the choice onCreateView made.
		// pager exists only after onCreateView, so a reply before then throws into the empty
		// catch, and because initialized is already true the choice is not retried.
		if (!this.initialized) {

			this.initialized = true;

			try {
				if (activity.isLiveStreaming() && activity.isLandscapeMode()) {
					this.pager.setCurrentItem(0);
				} else {
					this.pager.setCurrentItem(1);
				}
			} catch(Exception e) {}
		}


	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// The cast requires the host to be a RoomActivity. Registering here lets onResponse
		// receive rank replies until onDetach unregisters it.
		this.activity = (RoomActivity) activity;
		this.activity.addRoomListener(this);
		this.activity.onPanelLoaded(12);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Checking a tab scrolls the pager to its page, and onPageSelected then re-checks the same
		// button, which changes nothing, so the two listeners do not loop. setSelection(0) returns
		// a non-empty list to its top.
		if (checkedId == R.id.live_contribute_current_btn) {

			this.pager.setCurrentItem(0, true);

			if (this.currentRanks != null && currentRanks.size() > 0)
				this.listViews[0].setSelection(0);

		} else if (checkedId == R.id.live_contribute_weekly_btn) {

			this.pager.setCurrentItem(1, true);

			if (this.weeklyRanks != null && weeklyRanks.size() > 0)
				this.listViews[1].setSelection(0);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setupListViews();

		// The first refresh fires 60 s after creation and then every 60 s, on the Timer's own
		// thread.
		this.refreshTimer = new Timer();
		this.refreshTask = new RankRefreshTask(this);

		this.refreshTimer.scheduleAtFixedRate(refreshTask, 60 * 1000, 60 * 1000);

		// Reset so that the first rank reply after creation picks the starting page.
		this.initialized = false;
	}

	private boolean initialized;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bobo_live_contribute_fragment, null);

		// 视图重建时，列表仍挂在旧的 pager 上，先取下
		if (this.pager != null) {
			this.pager.removeAllViews();
		}
		this.pager = (ViewPager) view.findViewById(R.id.live_contribute_pager);
		this.tabGroup = (RadioGroup) view.findViewById(R.id.live_contribute_radio_group);

		this.container = (FrameLayout) view.findViewById(R.id.live_contribute_framelayout);
		this.container.setBackgroundColor(activity.getResources().getColor(R.color.bobo_live_main_color));

		this.tabGroup.setOnCheckedChangeListener(this);

		this.pager.setOnPageChangeListener(this);
		this.pager.setAdapter(this.pagerAdapter);

		// A limit of 2 with only two pages keeps both list views attached while swiping.
		this.pager.setOffscreenPageLimit(2);

		// Starts on current ranks only when the room is live and full screen; for example, a live
		// room not in full screen opens on weekly.
		if (this.activity.isLiveStreaming() && this.activity.isLandscapeMode()) {		
			
			this.pager.setCurrentItem(0);	
			
		} else {
			
			this.pager.setCurrentItem(1);		
		}
		return view;
	}

	@Override
	public void onDetach() {

		super.onDetach();
		this.activity.removeRoomListener(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		this.refreshTimer.cancel();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

		// Because of the header spacer, the wrapping adapter maps position 1 to rank 0 and returns
		// null for the header at position 0, so tapping the spacer does nothing.
		ContributeRank rank = (ContributeRank) adapterView.getAdapter().getItem(position);

		if (rank != null) {

			UserProfileOpener.openUserProfile(activity, rank.getUserId());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {


	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	/**
	 * Relies on the tab group's child order matching the pages: child 0 is current and child 1 is
	 * weekly.
	 */
	@Override
	public void onPageSelected(int position) {

		((RadioButton) this.tabGroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onResume() {

		super.onResume();

	}
}
