/*
 * Plays room broadcasts one at a time as a marquee that slides across the bar. A "yellMsg" (types
 * 1 and 2) or "giveSkinMsg" response with code 200 turns into a runnable appended to taskQueue,
 * but only while the activity's broadcast state is 1. A runnable is posted, 50 ms later, only when
 * the queue has just gone from empty to one entry, and the head stays queued while it plays.
 * onMarqueeDone drops the finished head and posts the next one, or hides the bar when the queue is
 * empty. The fragment registers as a room listener in onCreate and unregisters in onDestroy, where
 * it also clears pending posts.
 */
package com.netease.vshow.android.sdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.listener.MessageListener;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.netease.vshow.android.sdk.view.MarqueeCallback;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMarqueeBroadcastFragment extends Fragment implements MessageListener, MarqueeCallback {

    RoomActivity activity;

    private LinearLayout layout;

    private LinearLayout rootLayout;
    LinearLayout animLayout;

    TextView broadcastText;

    /**
     * The head is the marquee currently playing or about to play, and later entries wait. Posting
     * only at size 1 keeps a single marquee on screen.
     */
    private Queue<Runnable> taskQueue = new LinkedList<Runnable>();

    private Handler handler = new Handler();

    // 从右侧滑入并向左移出文字宽度
    private Animation createSlideAnimation(int offset) {
        // Starts at the parent's full width, just off the right edge, and ends at -offset pixels,
        // with no vertical movement. For a 300 px text the end position is -300 px, so the text
        // has fully left on the left side.
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.ABSOLUTE, -offset,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here and removed in onDestroy. The host must be a
        // RoomActivity for the cast to succeed.
        activity = (RoomActivity) getActivity();
        activity.addRoomListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootLayout = (LinearLayout) inflater.inflate(R.layout.bobo_live_marquee_broadcast_fragment, null, false);

        layout = (LinearLayout) rootLayout.findViewById(R.id.live_marquee_broadcast_layout);
        layout.setBackgroundColor(activity.getResources().getColor(R.color.bobo_family_room_broadcast_color));

        animLayout = (LinearLayout) rootLayout.findViewById(R.id.live_marquee_broadcast_layout_anim);

        broadcastText = (TextView) rootLayout.findViewById(R.id.live_public_chat_marquee);

        return rootLayout;
    }

    /**
     * A JSON error is swallowed and leaves the remaining names empty. The message is queued only
     * when the sender nick, skin name and receiver nick are all non-empty, and each is decoded
     * before it is queued.
     */
    private void handleSkinGift(JSONObject data) {
        String fromNickname = "";
        String skinName = "";
        String toNickname = "";
        try {
            if (!data.isNull("fromUser")) {
                JSONObject mSkinUser = data.getJSONObject("fromUser");
                fromNickname = mSkinUser.getString("nick");
            }
            if (!data.isNull("skin")) {
                JSONObject mSkin = data.getJSONObject("skin");
                skinName = mSkin.getString("skinName");
            }
            if (!data.isNull("toUser")) {
                JSONObject mSkinUser = data.getJSONObject("toUser");
                toNickname = mSkinUser.getString("nick");
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(fromNickname) && !TextUtils.isEmpty(skinName) && !TextUtils.isEmpty(toNickname)) {

            fromNickname = NickUtils.decode(fromNickname);
            skinName = NickUtils.decode(skinName);
            toNickname = NickUtils.decode(toNickname);
            taskQueue.add(new MarqueeBroadcastUpdater(this, fromNickname, skinName, toNickname));
            if (taskQueue.size() == 1) {
                handler.postDelayed(taskQueue.peek(), 50);
            }
        }
    }

    final void showMarquee() {

        TextPaint paint = broadcastText.getPaint();
        CharSequence text = broadcastText.getText();
        // The width is the rendered text width in pixels. It drives both the layout width and the
        // animation.
        int width = (int) paint.measureText(text, 0, text.length());

        // Twelve milliseconds per pixel keeps the speed constant; a 250 px text takes 3000 ms.
        long duration = width * 12;

        if (width > 0) {
            // The animated layout is made as wide as the marquee-height dimension plus the text
            // width, so the whole text fits. A zero width leaves the layout unchanged.
            LinearLayout.LayoutParams lly = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(
                    R.dimen.bobo_live_marquee_height)
                    + width, LinearLayout.LayoutParams.MATCH_PARENT);
            animLayout.setLayoutParams(lly);
        }

        clearViewAnimation(broadcastText);

        Animation slideAnimation = createSlideAnimation(width);
        slideAnimation.setAnimationListener(new MarqueeAnimationListener(this));
        slideAnimation.setDuration(duration);
        slideAnimation.setInterpolator(new LinearInterpolator());
        layout.setVisibility(View.VISIBLE);
        animLayout.startAnimation(slideAnimation);

    }

    private void handleBroadcast(final String cmd, int code, int respNo, JSONObject respBody, JSONObject respHeader)
            throws JSONException {
        if (cmd.equals("yellMsg") && code == 200) {
            // Broadcasts that arrive in any other state are dropped, not queued for later.
            if (activity.getBroadcastState() != 1) {
                return;
            }

            // Type 1 carries a plain message. Type 2 adds the sender and anchor nicks, both
            // decoded. Other types are ignored. A missing field throws JSONException out through
            // onResponse.
            int broadcastType = respBody.getInt("broadcastType");
            switch (broadcastType) {
            case 1: {
                String message = respBody.getString("message");
                taskQueue.add(new SystemReportRunnable(this, message));

                if (taskQueue.size() == 1) {
                    handler.postDelayed(taskQueue.peek(), 50);
                }
                break;
            }
            case 2: {
                String message = respBody.getString("message");
                String userNick = respBody.getJSONObject("user").getString("nick");
                userNick = NickUtils.decode(userNick);
                String anchorNick = respBody.getJSONObject("anchor").getString("nick");
                anchorNick = NickUtils.decode(anchorNick);

                taskQueue.add(new MarqueeMessageRunnable(this, userNick, message,anchorNick));

                if (taskQueue.size() == 1) {

                    handler.postDelayed(taskQueue.peek(), 50);
                }
                break;
            }
            default: {
                break;
            }
            }
        } else if (cmd.equals("giveSkinMsg") && code == 200) {
            if (activity.getBroadcastState() != 1) {
                return;
            }
            handleSkinGift(respBody);
        }
    }

    @Override
    public void onMarqueeDone() {
        // The emptiness check lets a stray callback with nothing queued do nothing.
        if (!taskQueue.isEmpty()) {
            taskQueue.remove();
            if (taskQueue.size() > 0) {

                handler.postDelayed(taskQueue.peek(), 50);
            } else {

                // Using INVISIBLE instead of GONE keeps the bar's space in the layout while it is
                // idle.
                layout.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Cancels and clears an animation only if it has already ended; a running one is left alone.
     * Any exception is ignored.
     */
    public void clearViewAnimation(View view) {
        try {
            Animation animation = view.getAnimation();
            if (animation != null && animation.hasEnded()) {
                animation.cancel();
                view.clearAnimation();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(String cmd, int code, int respNo, JSONObject respBody, JSONObject respHeader) throws JSONException {
        handleBroadcast(cmd, code, respNo, respBody, respHeader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.removeRoomListener(this);
        // Drops pending queued posts so that no marquee starts after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
