/*
 * Shows two paged lists of room members, managers and audience, stacked in one container with only
 * the checked tab's list visible. Requests go out as chat messages through the host activity:
 * reloadLists asks for the first page of both lists, and loadNextPage asks for the next page of
 * the visible tab. Replies arrive in onResponse, which picks the list by response type, seeds it
 * or merges into it, updates the tab count, advances the page counter and hands the list to the
 * adapter. The list views are built once in onCreate, after onAttach has stored the activity, and
 * are re-added to each new view in onCreateView. A Timer started in onCreate clears and reloads
 * both lists every two minutes until onDestroy cancels it.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.action.ListManagerAction;
import com.netease.vshow.android.sdk.action.UserListAction;
import com.netease.vshow.android.sdk.adapter.AudienceListAdapter;
import com.netease.vshow.android.sdk.activity.LiveActivity;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.blur.LiveBlurListView;
import com.netease.vshow.android.sdk.entity.Audience;
import com.netease.vshow.android.sdk.listener.MessageListener;
import com.netease.vshow.android.sdk.utils.AnchorParser;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;
import com.netease.vshow.android.sdk.view.ResponseListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceListFragment extends Fragment
        implements
            AdapterView.OnItemClickListener,
            RadioGroup.OnCheckedChangeListener,
            MessageListener,
            ResponseListener {

    //底部menu的两个tab
    private RadioGroup tabGroup;
    private RadioButton managerTabButton;
    private RadioButton audienceTabButton;

    private FrameLayout pagerContainer;

    private RoomActivity activity;

    // 观众列表
    private LiveBlurListView audienceListView;

    // 管理员列表
    private LiveBlurListView managerListView;

    /**
     * Pages already received for each list; the next request starts at pageSize times this value,
     * so after two replies with pageSize 30 it starts at 60. Reset by reloadLists and
     * setupListViews, and raised once per successful reply.
     */
    private int managerPage, audiencePage;
    /**
     * Limit of every request; a reply shorter than this ends paging for that list.
     */
    private int pageSize = 30;
    private AudienceListAdapter managerAdapter;
    private AudienceListAdapter audienceAdapter;

    private int tempTotal;

    /**
     * Totals from the latest replies, index 0 for managers and index 1 for the audience, the same
     * order as tabTitles.
     */
    private int[] counts = { 0, 0 };
    private FrameLayout navContainer;

    /**
     * 数据源
     */
    List<Audience> audienceList,
                   managerList;

    /**
     * Static, so the resource strings written in onCreate replace these defaults for every
     * instance.
     */
    private static String[] tabTitles = { "管理员", "观众" };
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Appends each entry of newList that currentList does not already contain by equals, keeping
     * the existing order, so a duplicate within newList is added only once. The cost grows with
     * the product of the two sizes.
     */
    private void mergeAudiences(List<Audience> currentList, List<Audience> newList) {
        for (Audience audience : newList) {
            if (!currentList.contains(audience)) {
                currentList.add(audience);
            }
        }
    }

    /**
     * Builds both list views and their adapters. This fragment is the click and load listener of
     * both, so loadNextPage chooses the list by currentTab. Pull-load starts off and is switched
     * on only when a first page arrives.
     */
    private void setupListViews() {
        managerPage = 0;
        audiencePage = 0;
        audienceList = null;
        managerList = null;

        // Tab bar margin plus nav bar height. It sizes an empty header so the first row starts
        // below both bars, and it also sets the bottom blur height.
        float topMarginHeight = activity.getResources()
                .getDimension(R.dimen.bobo_live_middle_radio_group_tab_margin_top)
                + activity.getResources().getDimension(R.dimen.bobo_live_common_nav_height);

        View header;

        //管理员list
        managerListView = new LiveBlurListView(activity);
        managerAdapter = new AudienceListAdapter(activity);
        managerListView.setAdapter(managerAdapter);
        managerListView.setOnItemClickListener(this);
        managerListView.setPullRefreshEnabled(false);
        managerListView.setPullLoadEnabled(false);
        managerListView.setLoadListener(this);
        managerListView.setHeaderDividersEnabled(false);
        managerListView.setFooterDividersEnabled(false);
        managerListView.getRefreshHeader().setLineColor(Color.WHITE);
        header = new View(activity);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) topMarginHeight));
        managerListView.addHeaderView(header);
        managerListView.setBottomBlurHeight((int) topMarginHeight);

        //观众list
        audienceListView = new LiveBlurListView(activity);
        audienceAdapter = new AudienceListAdapter(activity);
        audienceListView.setAdapter(audienceAdapter);
        audienceListView.setOnItemClickListener(this);
        audienceListView.setPullRefreshEnabled(false);
        audienceListView.setLoadListener(this);
        audienceListView.setPullLoadEnabled(false);
        audienceListView.setHeaderDividersEnabled(false);
        audienceListView.setFooterDividersEnabled(false);
        audienceListView.getRefreshHeader().setLineColor(Color.WHITE);
        header = new View(activity);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) topMarginHeight));
        audienceListView.addHeaderView(header);
        audienceListView.setBottomBlurHeight((int) topMarginHeight);

        managerListView.setBlurEnabled(false);
        audienceListView.setBlurEnabled(false);
        managerListView.setDividerHeight(0);
        audienceListView.setDividerHeight(0);
    }

    @Override
    public void onLoadIdle() {
    }

    /**
     * Resets both page counters and requests the first page of each list. The list fields are left
     * as they are, so unless they were cleared first, as AudienceRefreshTask does, the replies
     * merge into the existing lists instead of replacing them.
     */
    public void reloadLists() {
        managerPage = audiencePage = 0;
        UserListAction userListAction = new UserListAction();
        userListAction.setLimit(pageSize);
        activity.sendChatMessage(userListAction.toString());

        ListManagerAction managerListAction = new ListManagerAction();
        managerListAction.setLimit(pageSize);
        activity.sendChatMessage(managerListAction.toString());
    }

    /**
     * Requests the next page of the visible list only: tab 0 is the audience and tab 1 the
     * managers. With pageSize 30 and audiencePage 1, the request starts at 30.
     */
    @Override
    public void loadNextPage() {
        if (currentTab == 0) {
            UserListAction userListAction = new UserListAction();
            userListAction.setLimit(pageSize);
            userListAction.setStart(pageSize * audiencePage);
            activity.sendChatMessage(userListAction.toString());
        } else if (currentTab == 1) {
            ListManagerAction managerListAction = new ListManagerAction();
            managerListAction.setLimit(pageSize);
            managerListAction.setStart(pageSize * managerPage);
            activity.sendChatMessage(managerListAction.toString());
        }
    }

    /**
     * Handles only "userList" and "listManager" replies with code 200; any other type or code is
     * ignored. Both branches take the same steps on their own fields.
     */
    @Override
    public void onResponse(String respType,
            int respCode,
            int respNo,
            JSONObject result,
            JSONObject respHeader)
            throws JSONException {

        if (respType.equals("userList")) {
            if (respCode == 200) {

                // The tab label shows the reply's total, not the number of rows loaded.
                counts[1] = result.getInt("total");
                tempTotal = result.getInt("tempTotal");
                audienceTabButton.setText(tabTitles[1] + ":" + counts[1]);

                List<Audience> list = AnchorParser.parseAudiences(result.getJSONArray("userList"));
                // A null list means no page has arrived since the last clear, so the reply becomes
                // the list and pull-load is enabled. Otherwise the page is merged in and the
                // load-more footer is stopped.
                if (audienceList == null) {
                    audienceList = list;

                    // 尝试给当前用户更新anchorLevel
                    for (Audience audience : audienceList) {
                        if (activity.getCurrentUser() == null) {
                            break;
                        }

                        String uid = activity.getCurrentUser().getUserId();
                        if (uid != null && uid.equals(audience.getUserId())) {
                            audience.setAnchorLevel(activity.getCurrentUser().getAnchorLevel());
                            break;
                        }
                    }

                    audienceListView.setPullLoadEnabled(true);
                } else {
                    mergeAudiences(audienceList, list);
                    audienceListView.stopLoadMore();
                }

                // A short page marks the end. With pageSize 30, a reply of 12 turns pull-load off,
                // even right after a first page enabled it.
                if (list.size() < pageSize) {
                    audienceListView.setPullLoadEnabled(false);
                }

                audiencePage++;

                audienceAdapter.setData(audienceList);
            }

        } else if (respType.equals("listManager")) {
            if (respCode == 200) {
                // Mirrors the audience branch, using counts[0], managerPage and the "managerList"
                // array.
                counts[0] = result.getInt("total");
                managerTabButton.setText(tabTitles[0] + ":" + counts[0]);

                List<Audience> list = AnchorParser.parseAudiences(result.getJSONArray("managerList"));
                if (managerList == null) {
                    managerList = list;

                    // 尝试给当前用户更新anchorLevel
                    for (Audience audience : managerList) {
                        if (activity.getCurrentUser() == null) {
                            break;
                        }

                        String uid = activity.getCurrentUser().getUserId();
                        if (uid != null && uid.equals(audience.getUserId())) {
                            audience.setAnchorLevel(activity.getCurrentUser().getAnchorLevel());
                            break;
                        }
                    }

                    managerListView.setPullLoadEnabled(true);
                } else {
                    mergeAudiences(managerList, list);
                    managerListView.stopLoadMore();
                }

                if (list.size() < pageSize) {
                    managerListView.setPullLoadEnabled(false);
                }

                managerPage++;

                managerAdapter.setData(managerList);
            }

        }
    }

    /**
     * Changes only the label; counts[1] is untouched and the next userList reply overwrites the
     * text.
     */
    public void setAudienceCount(int count) {
        audienceTabButton.setText(tabTitles[1] + ":" + count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bobo_live_audience_fragment, null);

        // 视图重建时，列表仍挂在旧容器上，先取下
        if (pagerContainer != null) {
            pagerContainer.removeAllViews();
        }
        pagerContainer = (FrameLayout) rootView.findViewById(R.id.live_audience_pager);
        navContainer = (FrameLayout) rootView
                .findViewById(R.id.live_audience_nav_frameLayout);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.live_audience_radio_group);
        audienceTabButton = (RadioButton) rootView.findViewById(R.id.live_audience_other_btn);
        managerTabButton = (RadioButton) rootView.findViewById(R.id.live_audience_admin_btn);

        int sdkVersion = Build.VERSION.SDK_INT;

        tabGroup.setOnCheckedChangeListener(this);

        managerListView.setVisibility(View.INVISIBLE);

        // 为了保持遮罩层物理位置，不移动viewPager容器
        pagerContainer.addView(audienceListView);
        // Added after the audience list, so the manager list sits above it in the FrameLayout;
        // switching tabs only flips visibility.
        pagerContainer.addView(managerListView);

        return rootView;
    }

    /**
     * 0 while the audience list is shown and 1 for managers; loadNextPage reads it.
     */
    private int currentTab = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a RoomActivity. Registering as a room listener routes replies into
        // onResponse, and onDetach undoes it.
        this.activity = (RoomActivity) activity;
        this.activity.addRoomListener(this);
        if (this.activity instanceof LiveActivity) {
            this.activity.onPanelLoaded(2);
        }
    }

    /**
     * Acts only when the tab really changes; the list just shown scrolls back to its first row
     * when it has data.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.live_audience_admin_btn) {
            if (currentTab != 1) {
                currentTab = 1;

                managerListView.setVisibility(View.VISIBLE);
                audienceListView.setVisibility(View.INVISIBLE);
                if (managerList != null && managerList.size() > 0) {
                    managerListView.setSelection(0);
                }

            }
        } else if (checkedId == R.id.live_audience_other_btn) {
            if (currentTab != 0) {
                currentTab = 0;

                managerListView.setVisibility(View.INVISIBLE);
                audienceListView.setVisibility(View.VISIBLE);
                if (audienceList != null && audienceList.size() > 0) {
                    audienceListView.setSelection(0);
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity that onAttach stored, since onAttach runs before onCreate.
        setupListViews();

        refreshTimer = new Timer();
        refreshTask = new AudienceRefreshTask(this);

        // period [2min,2min]
        refreshTimer.scheduleAtFixedRate(refreshTask, 120 * 1000, 120 * 1000);

        tabTitles = new String[2];
        tabTitles[0] = activity.getResources().getString(R.string.bobo_live_room_manager);
        tabTitles[1] = activity.getResources().getString(R.string.bobo_live_room_audience);
    }

    @Override
    public void onItemClick(AdapterView<?> list, View convertView, int position, long id) {
        // 弹出profile view.
        Audience audience = (Audience) list.getAdapter().getItem(position);
        if (audience != null) {
            UserProfileOpener.openUserProfile(activity, audience.getUserId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity.removeRoomListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops later runs of the refresh task, but a run already in progress is not
        // interrupted.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

}
