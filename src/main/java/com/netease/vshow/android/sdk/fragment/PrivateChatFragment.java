/*
 * Shows private chat messages in a list and keeps the view near the newest entry. Incoming JSON
 * strings go through addMessage into the shared messages list that ChatAdapter renders.
 * PrivateChatScrollListener sets autoScroll and toggles the back-to-bottom button from the scroll
 * position. Every 30 seconds a timer task posts code 3 to uiHandler if more than 30 messages are
 * held, and PrivateChatHandler then trims the list on the main thread. The list view, adapter,
 * handler and timer are created in onCreateView, so addMessage depends on that having run.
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

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.adapter.ChatAdapter;
import com.netease.vshow.android.sdk.blur.LiveBlurListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateChatFragment extends Fragment implements View.OnClickListener {

    private RoomActivity activity;

    private LinearLayout container;

    /**
     * This is the adapter's backing list. PrivateChatHandler replaces it with a trimmed copy and
     * passes the new list to the adapter.
     */
    List<JSONObject> messages = new ArrayList<JSONObject>();

    LiveBlurListView listView;

    ChatAdapter adapter;

    private ImageView backBottomButton;

    /**
     * It starts false, so messages that arrive before any scroll event do not move the list. The
     * scroll listener sets it true once the last visible row is within two of the end.
     */
    boolean autoScroll = false;

    /**
     * It runs its task on its own thread, which is why the trim is handed to uiHandler; it is
     * cancelled in onDestroy.
     */
    private Timer refreshTimer;

    Handler uiHandler;

    final void hideBackButton() {
        backBottomButton.setVisibility(View.GONE);

    }

    final void showBackButton() {
        backBottomButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    public void scrollToBottom() {
        if (listView != null) {
            // getCount includes the header spacer row, so count - 1 is the last message. With no
            // messages it selects the header.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    public void addMessage(String msg) {

        try {
            // While the private chat panel is closed, the activity is flagged as having a private
            // message and shows its tip.
            if (!activity.isPrivateChatOpen()) {
                activity.setHasPrivateMessage(true);
                activity.showPrivateChatTip(true);
            }
            // A string that is not valid JSON is logged and never reaches the list. The unread tip
            // above has already been set by then.
            JSONObject jsonObject = new JSONObject(msg);
            messages.add(jsonObject);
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
        if (v.getId() == R.id.live_private_chat_back_bottom) {
            scrollToBottom();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RoomActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (LinearLayout) inflater.inflate(R.layout.bobo_live_private_chat_fragment, null, false);
        listView = (LiveBlurListView) this.container.findViewById(R.id.live_private_chat_listview);
        backBottomButton = (ImageView) this.container.findViewById(R.id.live_private_chat_back_bottom);
        backBottomButton.setOnClickListener(this);
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setBlurEnabled(false);

        // The adapter is given this same list object, so adding to messages and calling
        // notifyDataSetChanged is enough to show a new entry.
        adapter = new ChatAdapter(activity, activity, messages);

        listView.setAdapter(adapter);
        // getDimension returns pixels as a float; the cast truncates it, for example 48.75 becomes
        // 48. That value is the height of a transparent header row at the top of the list.
        int headHeight = (int) activity.getResources().getDimension(R.dimen.bobo_live_middle_nav_height);
        View headBottomView = new View(activity);
        headBottomView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headHeight));
        headBottomView.setBackgroundColor(Color.TRANSPARENT);
        listView.addHeaderView(headBottomView);
        listView.setOnScrollListener(new PrivateChatScrollListener(this));

        // It is bound to the main looper, so the trim touches the adapter and list on the UI
        // thread even though the timer posts from its own thread.
        uiHandler = new PrivateChatHandler(this, Looper.getMainLooper());

        refreshTimer = new Timer();
        // The first check runs after 30 s, then every 30 s.
        refreshTimer.schedule(new PrivateChatRefreshTask(this), 30000, 30000);

        return this.container;
    }

}
