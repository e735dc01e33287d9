/*
 * Shows public chat messages in a list that follows the newest entry while the user is at the
 * bottom. addMessage parses JSON strings into the messages list that ChatMessageAdapter renders.
 * PublicChatScrollListener drives autoScroll and the back-to-bottom button. A 30-second timer task
 * asks PublicChatHandler, on the main looper, to trim the list to its newest 30 entries. The
 * fragment registers itself with RoomActivity as a room listener in onCreate, and in onDestroy it
 * unregisters and cancels both timers.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.adapter.ChatMessageAdapter;
import com.netease.vshow.android.sdk.blur.LiveBlurListView;
import com.netease.vshow.android.sdk.listener.MessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicChatFragment extends Fragment implements View.OnClickListener, MessageListener {

    /**
     * 聊天内容实体列表
     */
    List<JSONObject> messages = new ArrayList<JSONObject>();

    /**
     * 聊天内容微信样式列表
     */
    LiveBlurListView listView;

    private RoomActivity activity;
    private RelativeLayout container;

    ChatMessageAdapter adapter;

    private ImageView backBottomButton;

    /**
     * It starts true, so new messages follow the bottom before any scroll event has happened.
     */
    boolean autoScroll = true;

    /**
     * It runs on its own thread, so trimming goes through uiHandler; it is cancelled in onDestroy.
     */
    private Timer refreshTimer;

    Handler uiHandler;

    /**
     * 消息列表头部留白的View
     */
    private View headerSpacer;

    private Timer inactivityTimer;

    /**
     * 用户在聊天内容列表中相对最下方的位置时，隐藏返回底部按钮
     */
    final void hideBackButton() {
        backBottomButton.setVisibility(View.GONE);

    }

    /**
     * 用户不在聊天内容列表最下方时，显示返回底部按钮
     */
    final void showBackButton() {
        backBottomButton.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏头部留白的View
     */
    public void hideHeaderSpacer() {
        // The null check covers calls made before onCreateView has built the spacer.
        if (headerSpacer != null) {
            headerSpacer.setVisibility(View.GONE);
        }

    }

    /**
     * 显示头部留白的View
     */
    public void showHeaderSpacer() {
        if (headerSpacer != null) {
            headerSpacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Room responses reach this listener but leave the chat list unchanged.
     */
    @Override
    public void onResponse(String respType, int respCode, int respNo, JSONObject respBody, JSONObject respHeader) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops room callbacks into this destroyed fragment, and cancelling the
        // timer stops further posts to uiHandler.
        if (activity != null) {
            activity.removeRoomListener(this);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        if (inactivityTimer != null) {
            inactivityTimer.cancel();
        }
    }

    /**
     * listview滚动到最底部
     */
    public void scrollToBottom() {
        if (listView != null) {
            // getCount includes the header row, so count - 1 is the last message row.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    /**
     * 向聊天列表中添加消息
     */
    public void addMessage(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            messages.add(jsonObject);
            // The adapter shares this list, so notifying it is enough to render the new entry. A
            // string that is not valid JSON is logged and nothing is added.
            adapter.notifyDataSetChanged();
            if (autoScroll) {
                listView.setSelection(listView.getCount() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_public_chat_back_bottom) {
            scrollToBottom();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RoomActivity) getActivity();
        // This registration pairs with removeRoomListener in onDestroy.
        activity.addRoomListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is re-read if still null, since every step below uses it.
        if (activity == null) {
            activity = (RoomActivity) getActivity();
        }
        this.container = (RelativeLayout) inflater.inflate(R.layout.bobo_live_public_chat_fragment, null, false);
        listView = (LiveBlurListView) this.container.findViewById(R.id.live_public_chat_listview);
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setBlurEnabled(false);

        backBottomButton = (ImageView) this.container.findViewById(R.id.live_public_chat_back_bottom);
        backBottomButton.setOnClickListener(this);

        adapter = new ChatMessageAdapter(activity, activity, messages);
        listView.setAdapter(adapter);
        LinearLayout headerView = ((LinearLayout) View.inflate(activity, R.layout.bobo_chat_listview_headview, null));
        headerView.setVisibility(View.GONE);
        // The header row is hidden and added as not selectable, so it takes no list selection. The
        // spacer below is nested inside it.
        listView.addHeaderView(headerView, null, false);
        int headHeight = (int) activity.getResources().getDimension(R.dimen.bobo_live_middle_nav_height);
        headerSpacer = new View(activity);
        // The height is the middle nav bar dimension in pixels, truncated by the cast, for example
        // 48.75 becomes 48.
        headerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headHeight));
        headerSpacer.setBackgroundColor(Color.TRANSPARENT);
        headerView.addView(headerSpacer);
        listView.setOnScrollListener(new PublicChatScrollListener(this));
        // It uses the main looper so the trim runs on the UI thread while PublicChatRefreshTask
        // posts from the timer thread.
        uiHandler = new PublicChatHandler(this, Looper.getMainLooper());

        refreshTimer = new Timer();
        // The first run is after 30 s, then every 30 s.
        refreshTimer.schedule(new PublicChatRefreshTask(this), 30000, 30000);

        return this.container;
    }
}
