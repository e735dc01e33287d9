/*
 * Turns chat messages held as JSONObjects into rows of three layouts. getItemViewType reads each
 * message's item_type: 0 picks the broadcast layout, 1 the own-message layout and 2 the
 * other-message layout, so the list recycles a row only into the same layout. getView inflates or
 * reuses the row and clears its text. It then binds the row only when respType, the header type
 * and respCode match the pattern for that layout; otherwise the row stays blank. Each bind method
 * builds its line by appending spans in order to a single TextView.
 */
package com.netease.vshow.android.sdk.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.utils.BadgeSpanFactory;
import com.netease.vshow.android.sdk.utils.EmojiManager;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied. getCount and getView read it live, so the caller must notify
     * the adapter after changing it.
     */
    private List<JSONObject> messages;
    private LayoutInflater inflater;
    /**
     * Package-private so that the click listeners can pass it to
     * UserProfileOpener.openUserProfile.
     */
    RoomActivity activity;

    public ChatAdapter(Context context, RoomActivity activity, List<JSONObject> messages) {
        super();
        this.context = context;
        this.activity = activity;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends, in order: the sender's label span, a highlight span of bobo_dui followed by
     * bobo_you2, bobo_talk plus ": " in nick style, and the message with emoji converted and
     * coloured bobo_chat_message_color. A missing required key throws JSONException, which getView
     * catches; the row then keeps only what was appended before the throw.
     */
    private void bindOtherMessage(View convertView, OtherMessageViewHolder holder, JSONObject message) throws JSONException {
        JSONObject respBody = message.getJSONObject("respBody");
        JSONObject sender = respBody.getJSONObject("senderUser");
        JSONObject respHeader = message.getJSONObject("respHeader");

        String guardPrince = null;
        // isNull is true both for an absent key and for a JSON null, and in either case null is
        // passed on as the optional value.
        if (!respBody.isNull("guardPrince")) {
            guardPrince = respBody.getString("guardPrince");
        }
        int roomId = respBody.getInt("roomId");
        String currentAnchorUserId = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            currentAnchorUserId = respBody.getString("currentAnchorUserId");
        }
        String content = respBody.getString("message");
        content = NickUtils.decode(content);
        long actionTime = respHeader.getLong("actionTime");

        // The click opens the profile of the sender object captured here; the listener does not
        // read the message again later.
        holder.contentText.setOnClickListener(new OtherWhisperClickListener(this, sender));
        holder.contentText.setText("");
        SpannableStringBuilder userLabelSpan = UserProfileOpener.buildOtherSenderSpan(guardPrince, sender, roomId, currentAnchorUserId, activity);
        holder.contentText.append(userLabelSpan);
        String you = activity.getResources().getString(R.string.bobo_you2);
        String dui = activity.getResources().getString(R.string.bobo_dui);
        String say = activity.getResources().getString(R.string.bobo_talk);
        SpannableString dui_Span = UserProfileOpener.createHighlightSpan(dui + you, activity);
        holder.contentText.append(dui_Span);
        SpannableString say_colon_span = UserProfileOpener.createNameSpan(say + ": ", activity);
        holder.contentText.append(say_colon_span);
        // Emoji images are sized to this dimension in pixels, truncated to an int; for example,
        // 20.7 becomes 20.
        float chatImageSize = context.getResources().getDimension(R.dimen.bobo_live_chat_emoji_height);
        SpannableString chat_msg_Span =  EmojiManager.getInstance().convertExpressions(context, content, (int) chatImageSize);
        ForegroundColorSpan colorCode = new ForegroundColorSpan(activity.getResources().getColor(R.color.bobo_chat_message_color));
        // The colour covers the whole converted text, from 0 to its length. EXCLUSIVE_EXCLUSIVE
        // keeps the colour from spreading onto text appended later.
        chat_msg_Span.setSpan(colorCode, 0, chat_msg_Span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.append(chat_msg_Span);
    }

    /**
     * Unlike bindOtherMessage, the prefix is bobo_you2 followed by bobo_dui, and the name shown
     * belongs to respBody.targetUser rather than the sender; a tap still opens the sender's
     * profile. This method only appends, so it depends on getView having cleared the text first.
     */
    private void bindOwnMessage(View convertView, OwnMessageViewHolder holder, JSONObject message) throws JSONException {
        JSONObject respBody = message.getJSONObject("respBody");
        JSONObject sender = respBody.getJSONObject("senderUser");
        JSONObject respHeader = message.getJSONObject("respHeader");

        String guardPrince = null;
        if (!respBody.isNull("guardPrince")) {
            guardPrince = respBody.getString("guardPrince");
        }
        int roomId = respBody.getInt("roomId");
        JSONObject targetUser = respBody.getJSONObject("targetUser");
        String currentAnchorUserId = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            currentAnchorUserId = respBody.getString("currentAnchorUserId");
        }
        String content = respBody.getString("message");
        content = NickUtils.decode(content);
        long actionTime = respHeader.getLong("actionTime");

        holder.contentText.setOnClickListener(new OwnMessageClickListener(this, sender));
        String you = activity.getResources().getString(R.string.bobo_you2);
        String dui = activity.getResources().getString(R.string.bobo_dui);
        SpannableString span = new SpannableString(you + dui);
        ForegroundColorSpan colorCode = new ForegroundColorSpan(activity.getResources().getColor(R.color.bobo_chat_message_color));
        span.setSpan(colorCode, 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.append(span);
        // The anchor badge is shown when targetUser's userId equals currentAnchorUserId. Otherwise
        // a wealth badge is added only above level 10: level 11 gets one and level 10 gets none.
        // When currentAnchorUserId is missing, the wealth branch is always taken.
        if (currentAnchorUserId != null && currentAnchorUserId.equals(targetUser.getString("userId"))) {
            SpannableString userLabelSpan = BadgeSpanFactory.drawableToSpan(context, R.drawable.bobo_anchor);
            holder.contentText.append(userLabelSpan);
        } else {
            int wealthLevel = targetUser.getInt("wealthLevel");
            if (wealthLevel > 10) {
                SpannableString userLabelSpan = UserProfileOpener.createWealthLevelSpan(context, wealthLevel);
                holder.contentText.append(userLabelSpan);
            }

        }
        String nick = targetUser.getString("nick");
        // The nick goes through the same NickUtils.toDisplayText as the message content before it
        // is styled.
        nick = NickUtils.decode(nick);
        SpannableString nick_Span = UserProfileOpener.createNameSpan(nick, activity);
        holder.contentText.append(nick_Span);
        String say = activity.getResources().getString(R.string.bobo_talk);
        SpannableString colon_span = UserProfileOpener.createNameSpan(say + ": ", activity);
        holder.contentText.append(colon_span);
        float chatImageSize = context.getResources().getDimension(R.dimen.bobo_live_chat_emoji_height);
        SpannableString chat_msg_Span =  EmojiManager.getInstance().convertExpressions(context, content, (int) chatImageSize);
        ForegroundColorSpan colorCode1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.bobo_chat_message_color));
        chat_msg_Span.setSpan(colorCode1, 0, chat_msg_Span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.append(chat_msg_Span);
    }

    /**
     * Appends only respBody.error. respHeader is read before that, so a message missing either
     * object throws before anything is appended.
     */
    private void bindErrorMessage(BroadcastViewHolder holder, JSONObject message) throws JSONException {
        JSONObject respBody = message.getJSONObject("respBody");
        JSONObject respHeader = message.getJSONObject("respHeader");
        String errorInfo = respBody.getString("error");
        SpannableString errorSpan = UserProfileOpener.createSystemSpan(errorInfo, activity);
        holder.contentText.append(errorSpan);
    }

    /**
     * Swaps the list without calling notifyDataSetChanged; the caller has to notify afterwards for
     * the rows to refresh.
     */
    public void setMessages(List<JSONObject> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the cases in getView; every item_type the list returns has to fall in 0..2
        // for the list's view recycling.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A message with no item_type, or a value that is not an integer, falls back to 0, the
        // broadcast layout.
        int type = 0;
        try {
            JSONObject message = messages.get(position);
            type = message.getInt("item_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            JSONObject message = messages.get(position);
            // These four reads come before the switch, so a message lacking any of them goes
            // straight to the catch, and convertView is returned as it was passed in.
            String respType = message.getString("respType");
            JSONObject respHeader = message.getJSONObject("respHeader");
            String type = respHeader.getString("type");
            int respCode = message.getInt("respCode");

            switch (getItemViewType(position)) {
                case 0:
                    BroadcastViewHolder broadcastHolder;
                    // The cast on getTag relies on the list passing only a convertView that was
                    // created for the same item type.
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.bobo_live_chat_broadcast_message_item, null);
                        broadcastHolder = new BroadcastViewHolder(this);
                        broadcastHolder.contentText = (TextView) convertView.findViewById(R.id.live_chat_boardcast_message_content);
                        broadcastHolder.travelLayout = (RelativeLayout) convertView.findViewById(R.id.live_chat_boardcast_message_travel_relativelayout);
                        broadcastHolder.travelContentText = (TextView) convertView.findViewById(R.id.live_chat_boardcast_message_content1);
                        broadcastHolder.travelIcon = (ImageView) convertView.findViewById(R.id.live_chat_boardcast_travel);
                        convertView.setTag(broadcastHolder);
                    } else {
                        broadcastHolder = (BroadcastViewHolder) convertView.getTag();
                    }

                    //清空状态
                    broadcastHolder.contentText.setVisibility(View.VISIBLE);
                    // Every broadcast field is reset because a recycled row may still show another
                    // message's content; only the error case below fills anything back in.
                    broadcastHolder.contentText.setText("");
                    broadcastHolder.travelLayout.setVisibility(View.GONE);
                    broadcastHolder.travelContentText.setText("");
                    broadcastHolder.travelIcon.setBackgroundDrawable(null);

                    // Only whisper replies with respCode 10011 are bound here; any other message
                    // with item_type 0 shows an empty row.
                    if (respType.equals("whisper")
                            && type.equals("reply")
                            && respCode == 10011) {
                        bindErrorMessage(broadcastHolder, message);
                    }
                    break;
                case 1:
                    OwnMessageViewHolder ownHolder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.bobo_live_chat_own_message_item, null);
                        ownHolder = new OwnMessageViewHolder(this);
                        ownHolder.contentText = (TextView) convertView.findViewById(R.id.live_chat_own_message_content);
                        convertView.setTag(ownHolder);
                    } else {
                        ownHolder = (OwnMessageViewHolder) convertView.getTag();
                    }

                    //清空状态
                    ownHolder.contentText.setText("");

                    // Own-message rows are bound only for whisper replies with respCode 200.
                    if (respType.equals("whisper")
                            && type.equals("reply")
                            && respCode == 200) {
                        bindOwnMessage(convertView, ownHolder, message);
                    }
                    break;
                case 2:
                    OtherMessageViewHolder otherHolder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.bobo_live_chat_other_message_item, null);
                        otherHolder = new OtherMessageViewHolder(this);
                        otherHolder.contentText = (TextView) convertView.findViewById(R.id.live_chat_other_message_content);
                        convertView.setTag(otherHolder);
                    } else {
                        otherHolder = (OtherMessageViewHolder) convertView.getTag();
                    }

                    //清空状态
                    otherHolder.contentText.setText("");

                    // Other-message rows are bound only for whisperMsg messages whose header type
                    // equals "boardcast", compared exactly as spelled, with respCode 200.
                    if (respType.equals("whisperMsg")
                            && type.equals("boardcast")
                            && respCode == 200) {
                        bindOtherMessage(convertView, otherHolder, message);
                    }
                    break;
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the row keeps whatever was reset or appended before
            // the exception.
            e.printStackTrace();
        }
        return convertView;
    }
}
