/*
 * Binds a list of JSON chat messages to list rows built from three layouts: broadcast notices, the
 * local user's own messages, and messages from other users. getView reads each row's item_type to
 * pick a layout and its view holder, clears the recycled row, and then matches respType,
 * respHeader.type and respCode against one render method. That method builds the row's text from
 * styled spans. The render methods share the room activity, which supplies strings, colors and the
 * current guard prince id, and they draw badges, names and emoji through UserProfileOpener,
 * BadgeSpanFactory and EmojiManager. Gift rows take the gift image from the image loader's disk
 * cache when it is there, and otherwise start an asynchronous load with a callback.
 */
package com.netease.vshow.android.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.LiveActivity;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.BadgeSpanFactory;
import com.netease.vshow.android.sdk.utils.DateFormatter;
import com.netease.vshow.android.sdk.utils.EmojiManager;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each message is a JSONObject that holds item_type, respType, respCode, a respHeader with a type
 * and a time field, and a respBody. Each render method reads a different part of respBody and
 * throws JSONException as soon as a key it needs is missing. getView catches that exception, so
 * the row keeps whatever text was appended before the failing read.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and used to inflate all three row layouts.
     */
    private LayoutInflater inflater;

    /**
     * Backing list, held by reference. Changes the caller makes to this same list show up in
     * getCount and getView, and the list order is the display order.
     */
    private List<JSONObject> messages;

    /**
     * Used for drawables, dimensions, emoji conversion and badge spans. The activity field below
     * supplies strings, colors and the guard prince id.
     */
    Context context;
    /**
     * Also decides the chat-level notice prefix: renderChatLevelUpdate adds the anchor label only
     * when this is a LiveActivity.
     */
    RoomActivity activity;

    /**
     * ListView requires getItemViewType to return a value from 0 to this count minus one. Every
     * stored item_type must therefore be 0, 1 or 2.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    /**
     * Compared with each message's item_type. 0 selects the broadcast layout, 1 the own-message
     * layout and 2 the other-user layout.
     */
    private static final int TYPE_BOARDCAST = 0;
    private static final int TYPE_OUT = 1;
    private static final int TYPE_IN = 2;

    /**
     * The activity argument must be the room screen whose guard prince info and resources the rows
     * should use. The context argument is only used for inflation, dimensions and span drawing.
     */
    public ChatMessageAdapter(Context context, RoomActivity sdkRoomActivity,
            List<JSONObject> messages) {
        this.context = context;
        this.activity = sdkRoomActivity;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list without notifying anyone. A ListView shows the new list only after
     * notifyDataSetChanged is called on this adapter.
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
        // The position doubles as the row id, so ids move when messages are inserted ahead of a
        // row. hasStableIds is not overridden and keeps BaseAdapter's default of false.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Defaults to 0. When a message has no numeric item_type, the stack trace is printed and
        // the row falls back to TYPE_BOARDCAST, so getView routes it through the broadcast branch.
        int itemType = 0;
        try {
            itemType = messages.get(position).getInt("item_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return itemType;
    }

    /**
     * 渲染广播消息-公屏消息回复
     *
     * @throws JSONException
     */
    private void renderDashboardReply(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        // Renders the dashboard reply as a welcome line for the entering user. The line has the
        // welcome text, then one badge, a wealth badge above level 10, the decoded nick padded
        // with spaces, and the enter text. The badge is the guard king when the user is the
        // current guard prince, and otherwise the guard badge when the user's roomItemFeatureMap
        // has this room's id as a key. The room id used for that test is the string
        // respBody.room.roomId.
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        long timeStamp = header.getLong("actionTime");
        // Read from the activity on every render. A new guard prince therefore shows on rows
        // rendered afterwards, while rows already on screen keep their badges until they are
        // rebound.
        String guardPrince = activity.getGuardPrinceInfo();
        JSONObject user = respBody.getJSONObject("user");
        JSONObject roomItemFeatureMap = user.getJSONObject("roomItemFeatureMap");
        JSONObject room = respBody.getJSONObject("room");
        int wealthLevel = user.getInt("wealthLevel");
        String dataString = DateFormatter.format(timeStamp, "HH:mm");

        // Two layouts share one row. Without a car, the plain contentText is shown. With a car,
        // the travel layout is shown instead and the line goes into travelContentText. getView has
        // already reset the row to the no-car state; the car branch flips it.
        if (!respBody.has("car")) {

            holder.travelLayout.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);

            String welcome = activity.getResources().getString(R.string.bobo_welcome);
            SpannableString welcomeString = UserProfileOpener.createSystemSpan(welcome, activity);
            // setText starts the line fresh and every later piece is appended, so the welcome span
            // has to come first.
            holder.contentText.setText(welcomeString);

            // The king badge is considered only when a guard prince id is known, because
            // TextUtils.isEmpty rejects both null and empty ids. When the ids differ, the
            // room-guard test decides instead. Example: guardPrince "1001" and userId "1001" give
            // the king badge and skip the room test.
            if (!TextUtils.isEmpty(guardPrince)
                    && guardPrince.equals(user.getString("userId"))) {

                SpannableString guardKingSpan = BadgeSpanFactory.drawableToSpan(context,
                        R.drawable.bobo_guard_king);
                holder.contentText.append(guardKingSpan);
            } else {
                if (roomItemFeatureMap.has(room.getString("roomId"))) {

                    SpannableString guardSpan = BadgeSpanFactory
                            .drawableToSpan(context, R.drawable.bobo_guard);

                    holder.contentText.append(guardSpan);
                }
            }
            // A level of 10 or below adds no badge; 11 is the first level that shows one.
            if (wealthLevel > 10) {
                SpannableString wealthSpan = UserProfileOpener.createWealthLevelSpan(context, wealthLevel);
                holder.contentText.append(wealthSpan);

            }

            // The spaces on both sides keep the nick apart from the badge before it and the text
            // after it.
            SpannableString userName = UserProfileOpener.createNameSpan(" "
                    + NickUtils.decode(user.getString("nick")) + " ", activity);
            holder.contentText.append(userName);

            String enter = activity.getResources()
                    .getString(R.string.bobo_live_enter_live_room);
            SpannableString enterString = UserProfileOpener.createSystemSpan(enter, activity);
            holder.contentText.append(enterString);
        } else {

            // car must hold itemName and image. A missing key throws before any visibility is
            // changed, so the row stays in the cleared no-car state.
            JSONObject car = respBody.getJSONObject("car");
            String itemName = car.getString("itemName");
            String imgUrl = car.getString("image");

            holder.contentText.setVisibility(View.GONE);
            holder.travelLayout.setVisibility(View.VISIBLE);

            String welcome = activity.getResources().getString(R.string.bobo_welcome);
            SpannableString welcomeString = UserProfileOpener.createSystemSpan(welcome, activity);
            holder.travelContentText.setText(welcomeString);

            if (!TextUtils.isEmpty(guardPrince)
                    && guardPrince.equals(user.getString("userId"))) {

                SpannableString guardKingSpan = BadgeSpanFactory.drawableToSpan(context,
                        R.drawable.bobo_guard_king);
                holder.travelContentText.append(guardKingSpan);
            } else {
                if (roomItemFeatureMap.has(room.getString("roomId"))) {

                    SpannableString guardSpan = BadgeSpanFactory
                            .drawableToSpan(context, R.drawable.bobo_guard);
                    holder.travelContentText.append(guardSpan);
                }
            }
            if (wealthLevel > 10) {
                SpannableString wealthSpan = UserProfileOpener.createWealthLevelSpan(context, wealthLevel);
                holder.travelContentText.append(wealthSpan);
            }

            SpannableString userName = UserProfileOpener.createNameSpan(" "
                    + NickUtils.decode(user.getString("nick")) + " ", activity);
            holder.travelContentText.append(userName);

            // The car line reads as follows: welcome, badges, nick, the drive text, the
            // highlighted car name, the enter text, and then the car image when one can be built.
            String drive = activity.getResources().getString(R.string.bobo_drive);
            String enter = activity.getResources()
                    .getString(R.string.bobo_live_enter_live_room);
            SpannableString driveSpannableString = UserProfileOpener.createSystemSpan(drive,
                    activity);
            holder.travelContentText.append(driveSpannableString);

            SpannableString carSpannableString = UserProfileOpener.createHighlightSpan(itemName,
                    activity);
            holder.travelContentText.append(carSpannableString);

            SpannableString enterSpannableString = UserProfileOpener.createSystemSpan(enter,
                    activity);
            holder.travelContentText.append(enterSpannableString);

            SpannableString carImageSpan = UserProfileOpener.createImageUrlSpan(context, imgUrl);
            // createImageUrlSpan can return null. In that case the line ends at the enter text,
            // with no image.
            if (carImageSpan != null) {
                holder.travelContentText.append(carImageSpan);
            }
        }
    }

    /**
     * Renders another user's plain chat broadcast. Unlike own replies, the sender, the header and
     * the message all sit under respBody.groupchat, and the message text is in groupchat.body.
     */
    private void renderGroupChatOther(View convertView,
            OtherMessageViewHolder holder,
            final JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        String guardPrince = activity.getGuardPrinceInfo();
        int roomId = respBody.getInt("roomId");
        String anchor = null;

        // isNull is true both for a missing key and for an explicit JSON null. In either case
        // anchor stays null, so no user is treated as the anchor further down.
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }

        JSONObject groupChat = respBody.getJSONObject("groupchat");
        JSONObject senderUser = groupChat.getJSONObject("body").getJSONObject(
                "senderUser");

        JSONObject header = groupChat.getJSONObject("header");
        long actionTime = header.getLong("actionTime");
        String message = NickUtils.decode(groupChat.getJSONObject("body").getString("message"));

        // A new listener is attached each time this render runs, because the view is recycled. An
        // older listener would otherwise still hold the previous row's sender.
        holder.contentText.setOnClickListener(new OtherUserGiftClickListener(ChatMessageAdapter.this,
                senderUser));
        // The text is emptied first because everything below is appended to it.
        holder.contentText.setText("");

        // buildOtherSenderSpan is given the guard prince, room id and anchor so that it can choose
        // the sender's badges. The colon and the message follow it.
        SpannableStringBuilder builder = UserProfileOpener.buildOtherSenderSpan(guardPrince,
                senderUser, roomId, anchor, activity);
        holder.contentText.append(builder);

        SpannableString spannableString = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(spannableString);

        // The emoji size is a dimension in pixels. The int cast below truncates it, so 20.5
        // becomes 20.
        float defaultFontSize = context.getResources().getDimension(
                R.dimen.bobo_live_chat_emoji_height);

        SpannableString span = EmojiManager.getInstance().convertExpressions(context,
                message, (int) defaultFontSize);
        // The whole converted message, emoji images included, is colored from index 0 to
        // span.length(). SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on the
        // color.
        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                R.color.bobo_chat_message_color)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.append(span);
    }

    /**
     * 渲染本人送出的群聊消息
     *
     * @throws JSONException
     */

    private void renderGroupChatOwn(View convertView, OwnMessageViewHolder holder,
            final JSONObject jsonObject) throws JSONException {

        // Own replies keep their fields directly under respBody, with the header under respHeader.
        // The line is built in one SpannableStringBuilder and set once at the end, instead of
        // being appended piece by piece to the view.
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        String anchor = null;
        JSONObject header = jsonObject.getJSONObject("respHeader");
        long actionTime = header.getLong("actionTime");
        String guardPrince = activity.getGuardPrinceInfo();
        JSONObject senderUser = respBody.getJSONObject("senderUser");
        JSONObject atUser = null;
        // atUser is present only when the message names someone. When it is, the line reads: me,
        // the highlighted reply word, a badge, and that user's nick.
        if (!respBody.isNull("atUser")) {
            atUser = respBody.getJSONObject("atUser");
        }

        int roomId = respBody.getInt("roomId");
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }
        String message = NickUtils.decode(respBody.getString("message"));

        holder.contentText.setOnClickListener(new OwnSenderClickListener(ChatMessageAdapter.this,
                senderUser));
        holder.contentText.setText("");
        // senderText is blanked; the own-message row puts the whole line in contentText.
        holder.senderText.setText("");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder builder = UserProfileOpener.buildOwnSenderSpan(guardPrince,
                senderUser, roomId, anchor, activity);
        spannableStringBuilder.append(builder);

        String me = activity.getResources().getString(R.string.bobo_me);
        SpannableString meSpan = UserProfileOpener.createNameSpan(me, activity);
        spannableStringBuilder.append(meSpan);

        String reply = null;
        if (atUser != null) {
            reply = activity.getResources().getString(R.string.bobo_dui);
            SpannableString duiSpan = UserProfileOpener.createHighlightSpan(reply, activity);
            spannableStringBuilder.append(duiSpan);

            // The named user gets the anchor badge when their userId equals currentAnchorUserId,
            // and otherwise gets a wealth badge above level 10. Example: with anchor "55", userId
            // "55" gets the anchor badge, while userId "56" at level 12 gets the wealth badge. An
            // anchor never gets a wealth badge here.
            if (anchor != null && anchor.equals(atUser.getString("userId"))) {

                spannableStringBuilder.append(BadgeSpanFactory.drawableToSpan(
                        context, R.drawable.bobo_anchor));
            } else {
                int level = atUser.getInt("wealthLevel");
                if (level > 10) {
                    SpannableString spannableString = UserProfileOpener.createWealthLevelSpan(
                            context, level);
                    spannableStringBuilder.append(spannableString);
                }
            }

            spannableStringBuilder.append(UserProfileOpener.createNameSpan(NickUtils
                    .decode(atUser.getString("nick")), activity));
        }

        // The colon goes in whether or not a user was named.
        spannableStringBuilder.append(UserProfileOpener.createNameSpan(": ", activity));

        float defaultFontSize = context.getResources().getDimension(
                R.dimen.bobo_live_chat_emoji_height);
        SpannableString span = EmojiManager.getInstance().convertExpressions(context, message,
                (int) defaultFontSize);
        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                R.color.bobo_chat_message_color)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(span);

        // This single setText replaces the empty text that getView set before dispatch.
        holder.contentText.setText(spannableStringBuilder);
    }

    /**
     * Renders another user's chat broadcast that may name a recipient. atUser is read from
     * groupchat.body. The rest follows renderGroupChatOther, with the reply word, a badge and the
     * recipient's nick inserted before the colon.
     */
    private void renderGroupChatAtOther(View convertView,
            OtherMessageViewHolder holder,
            final JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        String guardPrince = activity.getGuardPrinceInfo();
        int roomId = respBody.getInt("roomId");
        String anchor = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");

        }
        JSONObject groupChat = respBody.getJSONObject("groupchat");
        JSONObject senderUser = groupChat.getJSONObject("body").getJSONObject(
                "senderUser");

        JSONObject atUser = null;
        if (!groupChat.getJSONObject("body").isNull("atUser")) {
            atUser = groupChat.getJSONObject("body").getJSONObject(
                    "atUser");

        }

        JSONObject header = groupChat.getJSONObject("header");
        long actionTime = header.getLong("actionTime");
        String message = NickUtils.decode(groupChat.getJSONObject("body").getString("message"));

        holder.contentText.setOnClickListener(new OtherUserGiftClickListener(ChatMessageAdapter.this,
                senderUser));
        holder.contentText.setText("");

        SpannableStringBuilder builder = UserProfileOpener.buildOtherSenderSpan(guardPrince,
                senderUser, roomId, anchor, activity);
        holder.contentText.append(builder);
        if (atUser != null) {

            String reply = activity.getResources().getString(R.string.bobo_dui);

            SpannableString spannableString = UserProfileOpener.createHighlightSpan(reply,
                    activity);
            holder.contentText.append(spannableString);

            // Same badge rule as the own-message form: the anchor badge for the current anchor,
            // and otherwise a wealth badge only above level 10.
            if (anchor != null && anchor.equals(atUser.getString("userId"))) {

                SpannableString anchorSpan = BadgeSpanFactory.drawableToSpan(context,
                        R.drawable.bobo_anchor);

                holder.contentText.append(anchorSpan);
            } else {
                int level = atUser.getInt("wealthLevel");
                if (level > 10) {
                    SpannableString wealthSpan = UserProfileOpener.createWealthLevelSpan(context, level);

                    holder.contentText.append(wealthSpan);
                }
            }

            SpannableString atNickSpan = UserProfileOpener.createNameSpan(
                    NickUtils.decode(atUser.getString("nick")), activity);
            holder.contentText.append(atNickSpan);
        }

        SpannableString spannableString = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(spannableString);

        float defaultFontSize = context.getResources().getDimension(
                R.dimen.bobo_live_chat_emoji_height);
        SpannableString span = EmojiManager.getInstance().convertExpressions(context, message,
                (int) defaultFontSize);

        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                R.color.bobo_chat_message_color)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.append(span);
    }

    /**
     * Renders the local user's free-gift reply. The line has the sender badges, me, a colon, the
     * send word, a free-gift span, and then the count with its unit.
     */
    private void renderGiveFreeOwn(View convertView, OwnMessageViewHolder holder,
            final JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        long actionTime = header.getLong("actionTime");
        String guardPrince = activity.getGuardPrinceInfo();
        JSONObject fromUser = respBody.getJSONObject("fromUser");
        int roomId = respBody.getInt("roomId");
        String anchor = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }

        holder.contentText.setOnClickListener(new OwnUserGiftClickListener(ChatMessageAdapter.this,
                fromUser));

        // Example trace: featureCodes "2,4" splits into ["2","4"], the loop reaches "4" and sets
        // isFree. "14" splits into ["14"], which is not an exact match. Without a 4, a wealthLevel
        // of 5 or more still sets isFree below.
        String[] features = fromUser.getString("featureCodes").split(",");
        boolean isFree = false;
        for (int i = 0; i < features.length; i++) {
            if (features[i].equals("4")) {
                isFree = true;
                break;
            }
        }

        // 特征码包含4或财富等级不低于5时，isFree为true
        if (fromUser.getInt("wealthLevel") < 5) {
        } else {
            isFree = true;
        }

        holder.contentText.setText("");
        holder.senderText.setText("");

        SpannableStringBuilder icon = UserProfileOpener.buildOwnSenderSpan(guardPrince, fromUser,
                roomId, anchor, activity);
        holder.contentText.append(icon);

        SpannableString meSpan = UserProfileOpener.createNameSpan(activity.getResources().getString(R.string.bobo_me), activity);
        holder.contentText.append(meSpan);

        SpannableString spannableString = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(spannableString);

        String give = activity.getResources().getString(R.string.bobo_send);
        SpannableString sendSpan = UserProfileOpener.createHighlightSpan(give, activity);
        holder.contentText.append(sendSpan);

        // createFreeGiftSpan chooses its span from isFree.
        SpannableString free = UserProfileOpener.createFreeGiftSpan(context, isFree);
        holder.contentText.append(free);

        // The count and its unit are joined as text before highlighting; for example, num 3 gives
        // "3" followed by the bobo_ge string.
        SpannableString countSpan = UserProfileOpener.createHighlightSpan(
                respBody.getInt("num")
                        + activity.getResources().getString(R.string.bobo_ge), activity);
        holder.contentText.append(countSpan);

    }

    /**
     * Shows the decoded server message as a system line. getLong still needs boardcastTime in the
     * header, so a header without it throws before any text is set.
     */
    private void renderGagBroadcast(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        String message = respBody.getString("message");

        long timeStamp = header.getLong("boardcastTime");
        String dataString = DateFormatter.format(timeStamp, "HH:mm");

        SpannableString msgSpannableString = UserProfileOpener.createSystemSpan(
                NickUtils.decode(message), activity);
        holder.contentText.setText(msgSpannableString);
    }

    /**
     * Selected for groupChat replies with code 10011. respBody.error is shown as a system line
     * exactly as received, without nick decoding.
     */
    private void renderGroupChatError(BroadcastViewHolder holder,
            JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        String errorMsg = respBody.getString("error");

        long actionTime = header.getLong("actionTime");
        String dataString = DateFormatter.format(
                actionTime, "HH:mm");

        SpannableString spannableString = UserProfileOpener.createSystemSpan(errorMsg, activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Turns respBody.chatLevel into a notice. Example: chatLevel -1 inside a LiveActivity gives
     * the anchor label, a space, the has-set text and the all-forbidden text. In any other
     * RoomActivity the prefix is empty.
     */
    private void renderChatLevelUpdate(BroadcastViewHolder holder,
            JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long timeStamp = header.getLong("boardcastTime");
        DateFormatter.format(timeStamp, "HH:mm");

        int chatLevel = respBody.getInt("chatLevel");

        String anchorPrefix = "";
        String notice = null;
        String levelText = null;

        if (activity instanceof LiveActivity) {
            anchorPrefix = activity.getResources().getString(
                    R.string.bobo_live_more_anchor)
                    + " ";
        }
        String hasSet = activity.getResources().getString(
                R.string.bobo_live_has_set);
        // Only the levels -4, -3, -2, -1, 0, 1 and 3 have a text. For 2 or any other value, notice
        // stays null and is passed to createNoticeSpan as null.
        switch (chatLevel) {

            case -4:
                levelText = activity.getResources().getString(
                        R.string.bobo_live_toast_room_admin_and_knight_can_talk);
                notice = anchorPrefix + hasSet + levelText;
                break;
            case -3:
                levelText = activity.getResources().getString(
                        R.string.bobo_live_toast_room_admin_can_talk);
                notice = anchorPrefix + hasSet + levelText;
                break;
            case -2:
                levelText = activity.getResources().getString(
                        R.string.bobo_live_toast_knight_can_talk);
                notice = anchorPrefix + hasSet + levelText;
                break;
            case -1:
                levelText = activity.getResources().getString(
                        R.string.bobo_live_all_forbidden_talk);
                notice = anchorPrefix + hasSet + levelText;
                break;
            case 0:
                levelText = activity.getResources().getString(
                        R.string.bobo_live_all_can_talk);
                notice = anchorPrefix + hasSet + levelText;
                break;
            case 1:
                levelText = activity.getResources().getString(
                        R.string.bobo_live_1_fu_forbidden_talk);
                notice = anchorPrefix + hasSet + levelText;
                break;
            case 3:
                levelText = activity.getResources().getString(
                        R.string.bobo_live_3_fu_forbidden_talk);
                notice = anchorPrefix + hasSet + levelText;
                break;
        }

        SpannableString spannableString = UserProfileOpener.createNoticeSpan(notice, activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Selected for groupChat replies with code 10055. chatLevel is used directly as an index into
     * ApiUrls.CHAT_LEVEL_NAMES, so it must lie between 0 and that array's length minus one. The
     * level name is followed by the below-forbidden text.
     */
    private void renderChatLevelForbidden(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long actionTime = header.getLong("actionTime");
        DateFormatter.format(actionTime, "HH:mm");

        int chatLevel = respBody.getInt("chatLevel");
        String forbiddenText = null;
        String notice = null;

        forbiddenText = activity.getResources().getString(
                R.string.bobo_live_below_forbidden_talk);
        notice = ApiUrls.CHAT_LEVEL_NAMES[chatLevel] + forbiddenText;
        SpannableString spannableString = UserProfileOpener.createNoticeSpan(notice, activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Reply to a kick that the local user issued. The line is the kicked user's nick, the bei
     * text, the admin's nick and the kick-out text, with both nicks decoded. The wording is the
     * same as the broadcast form below; the two differ only in the respType and header type that
     * select them.
     */
    private void renderKickUserReply(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        String bei = activity.getResources().getString(R.string.bobo_bei);
        String kick = activity.getResources().getString(
                R.string.bobo_kickout_the_room);

        String msgTip = NickUtils.decode(respBody.getString("kickUserNick")) + bei
                + NickUtils.decode(respBody.getString("adminUserNick")) + kick;

        long actionTime = header.getLong("actionTime");
        DateFormatter.format(actionTime, "HH:mm");

        SpannableString spannableString = UserProfileOpener.createSystemSpan(msgTip, activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Broadcast form of the kick notice, seen by everyone in the room. It builds the same text
     * from kickUserNick and adminUserNick.
     */
    private void renderKickUserBroadcast(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        String bei = activity.getResources().getString(R.string.bobo_bei);
        String kick = activity.getResources().getString(
                R.string.bobo_kickout_the_room);

        String msgTip = NickUtils.decode(respBody.getString("kickUserNick")) + bei
                + NickUtils.decode(respBody.getString("adminUserNick")) + kick;

        long actionTime = header.getLong("actionTime");
        DateFormatter.format(actionTime, "HH:mm");

        SpannableString spannableString = UserProfileOpener.createSystemSpan(msgTip, activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Shows respBody.message as a system line without decoding. A header without boardcastTime
     * makes getLong throw first.
     */
    private void renderManagerApproved(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long timeStamp = header.getLong("boardcastTime");
        DateFormatter.format(timeStamp, "HH:mm");

        SpannableString message = UserProfileOpener.createSystemSpan(respBody.getString("message"), activity);
        holder.contentText.setText(message);
    }

    /**
     * Same shape as the approve notice, selected by the unapprove respType.
     */
    private void renderManagerUnapproved(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long timeStamp = header.getLong("boardcastTime");
        DateFormatter.format(timeStamp, "HH:mm");

        SpannableString message = UserProfileOpener.createSystemSpan(respBody.getString("message"), activity);
        holder.contentText.setText(message);
    }

    /**
     * Builds three notice spans: the anchor-agree text is set first, then the requester's nick and
     * then the request text with the song name in 《》. For a song X, the line ends with 《X》.
     */
    private void renderSongAccepted(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long actionTime = header.getLong("actionTime");
        DateFormatter.format(actionTime, "HH:mm");

        String nick = NickUtils.decode(respBody.getString("nick"));

        String songName = respBody.getString("songName");
        String agree = activity.getResources()
                .getString(R.string.bobo_live_anchor_agree);
        SpannableString spannableString = UserProfileOpener.createNoticeSpan(agree, activity);
        holder.contentText.setText(spannableString);

        SpannableString nickSpan = UserProfileOpener.createNoticeSpan(NickUtils.decode(nick), activity);
        holder.contentText.append(nickSpan);

        String request = activity.getResources()
                .getString(R.string.bobo_live_request_song);
        SpannableString songSpan = UserProfileOpener.createNoticeSpan(
                request + "《" + NickUtils.decode(songName) + "》", activity);
        holder.contentText.append(songSpan);

    }

    /**
     * getView selects this by respType and code alone, so any header type reaches it. The text is
     * respBody.message, styled as a notice.
     */
    private void renderSongListUpdated(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long boardcastTime = header.getLong("boardcastTime");
        DateFormatter.format(boardcastTime, "HH:mm");

        SpannableString spannableString = UserProfileOpener.createNoticeSpan(respBody.getString("message"),
                activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Also selected without a header-type test. It shows respBody.notice as a notice span.
     */
    private void renderRoomNotice(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long boardcastTime = header.getLong("boardcastTime");
        DateFormatter.format(boardcastTime, "HH:mm");

        SpannableString spannableString = UserProfileOpener.createNoticeSpan(
                respBody.getString("notice"), activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Logs respBody, then shows the anchor's nick from respBody.anchor, a space and the start-live
     * text.
     */
    private void renderMicChanged(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        Logger.info("LivePublicChatMsgAdapter", "respBody----->" + respBody);
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long boardcastTime = header.getLong("boardcastTime");
        DateFormatter.format(boardcastTime, "HH:mm");

        String startLive = activity.getResources()
                .getString(R.string.bobo_live_start_live);
        SpannableString spannableString = UserProfileOpener.createSystemSpan(respBody
                .getJSONObject("anchor").getString("nick")
                + " " + startLive, activity);
        holder.contentText.setText(spannableString);
    }

    /**
     * Joins the congratulations text, the anchor's nick and the become-host text with single
     * spaces between them.
     */
    private void renderPresenterAssigned(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long boardcastTime = header.getLong("boardcastTime");
        DateFormatter.format(boardcastTime, "HH:mm");

        String congratuaions = activity.getResources().getString(
                R.string.bobo_live_congratuations);
        String become_anchor = activity.getResources().getString(
                R.string.bobo_live_become_host);
        SpannableString spannableString = UserProfileOpener.createSystemSpan(congratuaions + " "
                + respBody.getJSONObject("anchor").getString("nick") + " "
                + become_anchor, activity);
        holder.contentText.setText(spannableString);

    }

    /**
     * Logs the message, then writes the congratulation notice, one guard badge, a wealth badge
     * above level 10 and the padded nick. The open-guard text is appended as a plain String,
     * without span styling. The guard test turns respBody.roomId into a string key, so 1234
     * becomes "1234".
     */
    private void renderGuardBought(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {

        Logger.info("MessageHelper", "jsonObject---->" + jsonObject);
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        String guardPrince = activity.getGuardPrinceInfo();
        JSONObject user = respBody.getJSONObject("user");
        JSONObject roomItemFeatureMap = user.getJSONObject("roomItemFeatureMap");
        int roomId = respBody.getInt("roomId");
        int wealthLevel = user.getInt("wealthLevel");

        SpannableString congratulaion = UserProfileOpener.createNoticeSpan(activity.getResources()
                .getString(R.string.bobo_congratulaition), activity);
        holder.contentText.setText(congratulaion);

        if (!TextUtils.isEmpty(guardPrince)
                && guardPrince.equals(user.getString("userId"))) {
            SpannableString guardKingSpan = BadgeSpanFactory.drawableToSpan(context,
                    R.drawable.bobo_guard_king);
            holder.contentText.append(guardKingSpan);
        } else {
            if (roomItemFeatureMap.has(roomId + "")) {

                SpannableString guardSpan = BadgeSpanFactory.drawableToSpan(context, R.drawable.bobo_guard);

                holder.contentText.append(guardSpan);
            }
        }
        if (wealthLevel > 10) {
            SpannableString wealthSpan = UserProfileOpener.createWealthLevelSpan(context, wealthLevel);
            holder.contentText.append(wealthSpan);

        }
        SpannableString userName = UserProfileOpener.createNameSpan(" "
                + NickUtils.decode(user.getString("nick")) + " ", activity);
        holder.contentText.append(userName);
        holder.contentText.append(context.getResources().getString(
                R.string.bobo_open_guard));
    }

    /**
     * Starts with no setText and relies on getView having cleared contentText, because the badges
     * and nick are appended straight onto it. The line ends with the take-sofa text as plain text.
     */
    private void renderTakeSofa(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        long timeStamp = header.getLong("actionTime");
        String guardPrince = activity.getGuardPrinceInfo();
        JSONObject user = respBody.getJSONObject("user");
        JSONObject roomItemFeatureMap = user.getJSONObject("roomItemFeatureMap");

        int roomId = respBody.getInt("roomId");
        int wealthLevel = user.getInt("wealthLevel");

        if (!TextUtils.isEmpty(guardPrince)
                && guardPrince.equals(user.getString("userId"))) {
            SpannableString guardKingSpan = BadgeSpanFactory.drawableToSpan(context,
                    R.drawable.bobo_guard_king);
            holder.contentText.append(guardKingSpan);
        } else {
            if (roomItemFeatureMap.has(roomId + "")) {

                SpannableString guardSpan = BadgeSpanFactory.drawableToSpan(context, R.drawable.bobo_guard);

                holder.contentText.append(guardSpan);
            }
        }
        if (wealthLevel > 10) {
            SpannableString wealthSpan = UserProfileOpener.createWealthLevelSpan(context, wealthLevel);
            holder.contentText.append(wealthSpan);

        }
        SpannableString userName = UserProfileOpener.createNameSpan(" "
                + NickUtils.decode(user.getString("nick")) + " ", activity);
        holder.contentText.append(userName);
        holder.contentText.append(context.getResources().getString(
                R.string.bobo_take_sofa));
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * The four routing fields are read before any view is inflated or cleared. When one is
     * missing, the JSONException skips to the catch, and convertView is returned exactly as it was
     * passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            final JSONObject jsonObject = messages.get(position);

            String respType = jsonObject.getString("respType");
            JSONObject respBody = jsonObject.getJSONObject("respBody");
            String respHeaderType = jsonObject.getJSONObject("respHeader")
                    .getString("type");
            int respCode = jsonObject.getInt("respCode");

            // The layout is chosen by item_type alone, and the response fields only pick a render
            // method inside that layout. A message whose item_type does not fit its respType
            // matches no branch and shows as an empty row.
            int type = getItemViewType(position);

            switch (type) {
                case TYPE_OUT: {
                    OwnMessageViewHolder holder = null;
                    // ListView passes in a non-null convertView only when it recycles a row of the
                    // same view type, so its tag is the matching holder class. This is why
                    // item_type has to agree with the layout inflated here.
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.bobo_live_chat_own_message_item, null);
                        holder = new OwnMessageViewHolder(this);
                        holder.senderText = (TextView) convertView.findViewById(R.id.live_chat_own_message_sender);

                        holder.contentText = (TextView) convertView
                                .findViewById(R.id.live_chat_own_message_content);

                        convertView.setTag(holder);
                    } else {
                        holder = (OwnMessageViewHolder) convertView.getTag();
                    }
                    // Cleared before dispatch so that a recycled row whose message matches no
                    // branch shows nothing from its previous message.
                    holder.contentText.setText("");

                    // 群聊消息
                    if (respType.equals("groupChat") && respHeaderType.equals("reply")
                            && respCode == 200) {
                        renderGroupChatOwn(convertView, holder, jsonObject);

                    } else if (respType.equals("giveFree")
                            && respHeaderType.equals("reply") && respCode == 200) {

                        renderGiveFreeOwn(convertView, holder, jsonObject);

                    }
                    else if ((respType.equals("sendGift") || respType.equals("sendGift4TclSdk"))&&
                            respHeaderType.equals("reply")
                            && respCode == 200) {

                        // sendGift and sendGift4TclSdk replies are handled alike. respBody.action
                        // picks the anchor-gift or user-gift render, and any other action leaves
                        // the row cleared.
                        String action = respBody.getString("action");
                        if (action.equals("sendAnchorGiftMsg")) {
                            renderAnchorGiftOwn(holder, jsonObject);
                        } else if (action.equals("sendUserGiftMsg")) {
                            renderUserGiftOwn(holder, jsonObject);
                        }
                    }
                    break;
                }

                case TYPE_IN: {
                    OtherMessageViewHolder holder = null;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.bobo_live_chat_other_message_item, null);
                        holder = new OtherMessageViewHolder(this);

                        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.live_chat_other_content_relativelayout);

                        holder.contentText = (TextView) convertView.findViewById(R.id.live_chat_other_message_content);

                        convertView.setTag(holder);
                    } else {
                        holder = (OtherMessageViewHolder) convertView.getTag();
                    }
                    holder.contentText.setText("");
                    // The content layout gets a fresh listener on every bind. The text view inside
                    // it gets its own listener from whichever render method runs.
                    holder.contentLayout.setOnClickListener(new OtherMessageClickListener(ChatMessageAdapter.this));

                    // 渲染群聊消息
                    if (respType.equals("groupChatMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderGroupChatOther(convertView, holder, jsonObject);

                        // 群聊消息
                    } else if (respType.equals("groupChatWithAtMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderGroupChatAtOther(convertView, holder, jsonObject);

                    } else if (respType.equals("sendAnchorFreeGiftMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {

                        renderFreeGiftOther(convertView, holder, jsonObject);

                        // 主播礼物
                    } else if (respType.equals("sendAnchorGiftMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderAnchorGiftOther(convertView, holder, jsonObject);
                        // 用户礼物
                    } else if (respType.equals("sendUserGiftMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderUserGiftOther(convertView, holder, jsonObject);
                    }

                    break;
                }
                case TYPE_BOARDCAST: {
                    BroadcastViewHolder holder = null;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.bobo_live_chat_broadcast_message_item, null);
                        holder = new BroadcastViewHolder(this);

                        holder.contentText = (TextView) convertView
                                .findViewById(R.id.live_chat_boardcast_message_content);

                        holder.travelLayout = (RelativeLayout) convertView
                                .findViewById(R.id.live_chat_boardcast_message_travel_relativelayout);
                        holder.travelContentText = (TextView) convertView
                                .findViewById(R.id.live_chat_boardcast_message_content1);

                        convertView.setTag(holder);
                    } else {
                        holder = (BroadcastViewHolder) convertView.getTag();
                    }
                    // Reset to the no-car state on every bind. The dashboard and enter renders
                    // flip these views, and the same row may be reused for another kind of notice.
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText("");
                    holder.travelLayout.setVisibility(View.GONE);
                    holder.travelContentText.setText("");

                    if (respType.equals("dashboard") && respHeaderType.equals("reply")
                            && respCode == 200) {
                        renderDashboardReply(holder, jsonObject);
                    } else if (respType.equals("enter")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderCarEnterBroadcast(holder, jsonObject);
                        // 开通守护消息
                    } else if (respType.equals("guardBuyMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderGuardBought(holder, jsonObject);
                        // 抢沙发消息
                    } else if (respType.equals("takeSofaMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderTakeSofa(holder, jsonObject);

                        // 禁言消息
                    } else if (respType.equals("gagUserMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderGagBroadcast(holder, jsonObject);

                    } else if (respType.equals("groupChat")
                            && respHeaderType.equals("reply") && respCode == 10011) {
                        renderGroupChatError(holder, jsonObject);
                        // 等级变化
                    } else if (respType.equals("updateChatLevelMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderChatLevelUpdate(holder, jsonObject);

                    } else if (respType.equals("groupChat")
                            && respHeaderType.equals("reply") && respCode == 10055) {
                        renderChatLevelForbidden(holder, jsonObject);

                        // 立即踢人消息回话
                    } else if (respType.equals("kickUser")
                            && respHeaderType.equals("reply") && respCode == 200) {
                        renderKickUserReply(holder, jsonObject);

                        // 踢人
                    } else if (respType.equals("kickUserMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderKickUserBroadcast(holder, jsonObject);
                        // 设管
                    } else if (respType.equals("approveManagerMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderManagerApproved(holder, jsonObject);
                        // 撤管
                    } else if (respType.equals("unapproveManagerMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderManagerUnapproved(holder, jsonObject);
                        // 接受点歌
                    } else if (respType.equals("acceptSongMsg")
                            && respHeaderType.equals("boardcast") && respCode == 200) {
                        renderSongAccepted(holder, jsonObject);
                        // 歌单更新
                    } else if (respType.equals("roomSongListUpdateMsg") && respCode == 200) {
                        renderSongListUpdated(holder, jsonObject);
                        // 房间公告
                    } else if (respType.equals("roomNoticeMsg") && respCode == 200) {
                        renderRoomNotice(holder, jsonObject);
                        // 主播开播
                    } else if (respType.equals("microChangedMsg") && respCode == 200) {
                        renderMicChanged(holder, jsonObject);
                        // 指定主持人
                    } else if (respType.equals("assignPresenterMsg") && respCode == 200) {
                        renderPresenterAssigned(holder, jsonObject);
                    }
                    break;
                }

                default:
                    break;
            }
        } catch (JSONException e) {
            // Only JSONException is caught. Any spans appended before the failing read stay in the
            // row.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Another user's free-gift broadcast. It follows renderGiveFreeOwn, but uses the other-sender
     * badges and has no me label. isFree is set by the same rule: a feature code of exactly "4",
     * or wealthLevel 5 or more.
     */
    private void renderFreeGiftOther(View convertView, OtherMessageViewHolder holder,
            JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        long boardcastTime = header.getLong("boardcastTime");
        String guardPrince = activity.getGuardPrinceInfo();
        JSONObject fromUser = respBody.getJSONObject("fromUser");

        int roomId = respBody.getInt("roomId");
        String anchor = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }

        holder.contentText.setOnClickListener(new OtherUserGiftClickListener(
                ChatMessageAdapter.this,
                fromUser
        ));

        String[] features = fromUser.getString("featureCodes").split(",");
        boolean isFree = false;
        for (int i = 0; i < features.length; i++) {
            if (features[i].equals("4")) {
                isFree = true;
                break;
            }
        }

        // 特征码包含4或财富等级不低于5时，isFree为true
        if (fromUser.getInt("wealthLevel") >= 5) {
            isFree = true;
        }

        holder.contentText.setText("");

        SpannableStringBuilder builder = UserProfileOpener.buildOtherSenderSpan(guardPrince,
                fromUser, roomId, anchor, activity);
        holder.contentText.append(builder);

        SpannableString colonSpan = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(colonSpan);

        String give = activity.getResources().getString(R.string.bobo_send);
        SpannableString sendSpan = UserProfileOpener.createHighlightSpan(give, activity);
        holder.contentText.append(sendSpan);

        SpannableString freeGiftSpan = UserProfileOpener
                .createFreeGiftSpan(context, isFree);
        holder.contentText.append(freeGiftSpan);

        holder.contentText.append(UserProfileOpener.createHighlightSpan(respBody.getInt("num")
                + activity.getResources().getString(R.string.bobo_ge), activity));

    }

    /**
     * Another user's gift to the anchor. The recipient's nick is shown only when toUser's userId
     * differs from currentAnchorUserId. Example: anchor "55" and toUser "55" show no name, while
     * toUser "60" shows that user's nick. With anchor null, any present toUser is shown.
     */
    private void renderAnchorGiftOther(View convertView, OtherMessageViewHolder holder,
            JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        long boardcastTime = header.getLong("boardcastTime");
        String anchor = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }
        String guardPrince = activity.getGuardPrinceInfo();

        int roomId = respBody.getInt("roomId");
        JSONObject fromUser = respBody.getJSONObject("fromUser");
        JSONObject toUser = null;
        if (!respBody.isNull("toUser")) {
            toUser = respBody.getJSONObject("toUser");
        }
        holder.contentText.setOnClickListener(new OtherUserGiftClickListener(ChatMessageAdapter.this, fromUser));
        holder.contentText.setText("");

        SpannableStringBuilder builder = UserProfileOpener.buildOtherSenderSpan(guardPrince,
                fromUser, roomId, anchor, activity);
        holder.contentText.append(builder);

        SpannableString colonSpan = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(colonSpan);

        String give = activity.getResources().getString(R.string.bobo_send);
        SpannableString sendSpan = UserProfileOpener.createHighlightSpan(give, activity);
        holder.contentText.append(sendSpan);
        if (toUser != null) {
            if (!toUser.getString("userId").equals(anchor)) {
                SpannableString toUserSpan = UserProfileOpener.createNameSpan(
                        NickUtils.decode(toUser.getString("nick")) + " ", activity);
                holder.contentText.append(toUserSpan);
            }
        }
        // The gift image is looked up by its URL in the image loader's disk cache, which gives a
        // cached File or null.
        String imageUrl = jsonObject.getJSONObject("respBody").getString("giftImageUrl");
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);

        // When the file is cached, it is decoded on the calling thread and appended as a bitmap
        // span, followed by the count. If the file cannot be opened, neither the image nor the
        // count is appended. The stream is closed in the finally block whichever way the try ends.
        if (file != null && file.exists()) {
            // 如果想要下载的图片在本地已经存在，直接取出显示，不用net
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);

                SpannableString span2 = UserProfileOpener.createBitmapSpan(context, bitmap);

                holder.contentText.append(span2);

                SpannableString countSpan = UserProfileOpener.createHighlightSpan(respBody.getInt("num")
                        + activity.getResources().getString(R.string.bobo_ge), activity);

                holder.contentText.append(countSpan);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // When the image is not cached, loadImage runs asynchronously and hands the message
            // and this holder to the callback. This method appends no image or count on this path,
            // so for now the row ends after the recipient.
            ImageLoader.getInstance().loadImage(imageUrl, new OtherGiftImageCallback(
                    ChatMessageAdapter.this, jsonObject, holder
            ));
        }

    }

    /**
     * The local user's gift to the anchor. The line has the own-sender badges, me, a colon, the
     * send word, the gift image and the count, and it names no recipient. An uncached image goes
     * to OwnUserGiftImageCallback.
     */
    private void renderAnchorGiftOwn(OwnMessageViewHolder holder,
            final JSONObject jsonObject) throws JSONException {
        Logger.debug("zhangsan",
                "handleSendAnchorGiftMsgReply jsonObject: "
                        + jsonObject.toString());

        JSONObject respBody = jsonObject.getJSONObject("respBody");

        JSONObject header = jsonObject.getJSONObject("respHeader");

        String anchor = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }

        long actionTime = header.getLong("actionTime");
        String guardPrince = activity.getGuardPrinceInfo();

        int roomId = respBody.getInt("roomId");
        JSONObject fromUser = respBody.getJSONObject("fromUser");

        holder.contentText.setOnClickListener(new OwnSenderClickListener(ChatMessageAdapter.this, fromUser));
        holder.contentText.setText("");
        holder.senderText.setText("");

        SpannableStringBuilder builder = UserProfileOpener.buildOwnSenderSpan(guardPrince,
                fromUser, roomId, anchor, activity);
        holder.contentText.append(builder);

        SpannableString spannableString = UserProfileOpener.createNameSpan(activity.getResources().getString(R.string.bobo_me), activity);
        holder.contentText.append(spannableString);

        SpannableString colonSpan = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(colonSpan);

        SpannableString sendSpan = UserProfileOpener.createHighlightSpan(activity
                .getResources().getString(R.string.bobo_send), activity);
        holder.contentText.append(sendSpan);

        String imageUrl = jsonObject.getJSONObject("respBody").getString("giftImageUrl");
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);

        if (file != null && file.exists()) {
            // 如果想要下载的图片在本地已经存在，直接取出显示，不用net
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                SpannableString span2 = UserProfileOpener.createBitmapSpan(context, bitmap);
                holder.contentText.append(span2);
                SpannableString countSpan = UserProfileOpener.createHighlightSpan(respBody.getInt("num")
                        + activity.getResources().getString(R.string.bobo_ge), activity);
                holder.contentText.append(countSpan);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ImageLoader.getInstance().loadImage(imageUrl, new OwnUserGiftImageCallback(
                    ChatMessageAdapter.this, jsonObject, holder
            ));

        }
    }

    /**
     * Another user's gift to a user. It matches the anchor-gift form, except that the recipient's
     * nick is shown whenever toUser is present, with no comparison against the anchor.
     */
    private void renderUserGiftOther(View convertView, OtherMessageViewHolder holder,
            JSONObject jsonObject) throws JSONException {

        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");

        String anchor = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }
        String guardPrince = activity.getGuardPrinceInfo();

        int roomId = respBody.getInt("roomId");
        long boardcastTime = header.getLong("boardcastTime");

        JSONObject fromUser = respBody.getJSONObject("fromUser");
        JSONObject toUser = null;
        if (!respBody.isNull("toUser")) {
            toUser = respBody.getJSONObject("toUser");
        }

        holder.contentText.setOnClickListener(new OtherUserGiftClickListener(ChatMessageAdapter.this, fromUser));

        holder.contentText.setText("");

        SpannableStringBuilder builder = UserProfileOpener.buildOtherSenderSpan(guardPrince,
                fromUser, roomId, anchor, activity);
        holder.contentText.append(builder);

        SpannableString colonSpan = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(colonSpan);

        SpannableString sendSpan = UserProfileOpener.createHighlightSpan(activity
                .getResources().getString(R.string.bobo_send), activity);
        holder.contentText.append(sendSpan);

        if (toUser != null) {
            SpannableString toUserSpan = UserProfileOpener.createNameSpan(
                    NickUtils.decode(toUser.getString("nick")) + " ", activity);
            holder.contentText.append(toUserSpan);
        }

        String imageUrl = jsonObject.getJSONObject("respBody").getString("giftImageUrl");
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);

        if (file != null && file.exists()) {
            // 如果想要下载的图片在本地已经存在，直接取出显示，不用net
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);

                SpannableString span2 = UserProfileOpener.createBitmapSpan(context, bitmap);

                holder.contentText.append(span2);

                SpannableString countSpan = UserProfileOpener.createHighlightSpan(respBody.getInt("num")
                        + activity.getResources().getString(R.string.bobo_ge), activity);

                holder.contentText.append(countSpan);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ImageLoader.getInstance().loadImage(imageUrl, new OtherUserGiftImageCallback(
                    ChatMessageAdapter.this, jsonObject, holder
            ));
        }

    }

    /**
     * The local user's gift to a user. The recipient's nick is added when toUser is present, then
     * the image and count are taken from the disk cache or loaded through the callback.
     */
    private void renderUserGiftOwn(OwnMessageViewHolder holder,
            final JSONObject jsonObject) throws JSONException {
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        String anchor = null;
        if (!respBody.isNull("currentAnchorUserId")) {
            anchor = respBody.getString("currentAnchorUserId");
        }

        String guardPrince = activity.getGuardPrinceInfo();
        int roomId = respBody.getInt("roomId");

        long actionTime = header.getLong("actionTime");
        JSONObject fromUser = respBody.getJSONObject("fromUser");
        JSONObject toUser = null;
        if (!respBody.isNull("toUser")) {
            toUser = respBody.getJSONObject("toUser");
        }

        // The avatar key must exist; getString throws on a missing key and stops this render
        // before any text is set.
        String fromUserAvatar = fromUser.getString("avatar");

        holder.contentText.setOnClickListener(new OwnUserGiftClickListener(ChatMessageAdapter.this, fromUser));
        holder.contentText.setText("");
        holder.senderText.setText("");

        SpannableStringBuilder builder = UserProfileOpener.buildOwnSenderSpan(guardPrince,
                fromUser, roomId, anchor, activity);
        holder.contentText.append(builder);

        SpannableString spannableString = UserProfileOpener.createNameSpan(activity
                .getResources().getString(R.string.bobo_me), activity);
        holder.contentText.append(spannableString);

        SpannableString colonSpan = UserProfileOpener.createNameSpan(": ", activity);
        holder.contentText.append(colonSpan);

        SpannableString sendSpan = UserProfileOpener.createHighlightSpan(activity
                .getResources().getString(R.string.bobo_send), activity);
        holder.contentText.append(sendSpan);

        if (toUser != null) {
            SpannableString toUserSpan = UserProfileOpener.createNameSpan(
                    NickUtils.decode(toUser.getString("nick")) + " ", activity);
            holder.contentText.append(toUserSpan);
        }

        String imageUrl = jsonObject.getJSONObject("respBody").getString("giftImageUrl");
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);

        if (file != null && file.exists()) {
            // 如果想要下载的图片在本地已经存在，直接取出显示，不用net
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                SpannableString span2 = UserProfileOpener.createBitmapSpan(context, bitmap);
                holder.contentText.append(span2);
                SpannableString countSpan = UserProfileOpener.createHighlightSpan(respBody.getInt("num")
                        + activity.getResources().getString(R.string.bobo_ge), activity);

                holder.contentText.append(countSpan);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ImageLoader.getInstance().loadImage(imageUrl, new OwnUserGiftImageCallback(
                    ChatMessageAdapter.this, jsonObject, holder
            ));

        }
    }

    /**
     * Renders the enter broadcast. It follows renderDashboardReply, except that the room id comes
     * from respBody.roomId and high-wealth users get a different closing text.
     */
    private void renderCarEnterBroadcast(BroadcastViewHolder holder, JSONObject jsonObject)
            throws JSONException {
        JSONObject respBody = jsonObject.getJSONObject("respBody");
        JSONObject header = jsonObject.getJSONObject("respHeader");
        long timeStamp = header.getLong("actionTime");
        String guardPrince = activity.getGuardPrinceInfo();
        JSONObject user = respBody.getJSONObject("user");

        JSONObject roomItemFeatureMap = user.getJSONObject("roomItemFeatureMap");
        int roomId = respBody.getInt("roomId");
        int wealthLevel = user.getInt("wealthLevel");
        String dataString = DateFormatter.format(timeStamp, "HH:mm");
        if (!respBody.has("car")) {
            holder.travelLayout.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);

            String welcome = activity.getResources().getString(R.string.bobo_welcome);
            SpannableString welcomeString = UserProfileOpener.createSystemSpan(welcome, activity);
            holder.contentText.setText(welcomeString);

            if (!TextUtils.isEmpty(guardPrince)
                    && guardPrince.equals(user.getString("userId"))) {

                SpannableString guardKingSpan = BadgeSpanFactory.drawableToSpan(context,
                        R.drawable.bobo_guard_king);
                holder.contentText.append(guardKingSpan);
            } else {
                // The key is the integer room id turned into a string, so roomId 88 is looked up
                // as "88".
                if (roomItemFeatureMap.has("" + roomId)) {

                    SpannableString guardSpan = BadgeSpanFactory.drawableToSpan(context, R.drawable.bobo_guard);

                    holder.contentText.append(guardSpan);
                }
            }
            if (wealthLevel > 10) {
                SpannableString wealthSpan = UserProfileOpener.createWealthLevelSpan(context, wealthLevel);
                holder.contentText.append(wealthSpan);

            }

            SpannableString userName = UserProfileOpener.createNameSpan(" "
                    + NickUtils.decode(user.getString("nick")) + " ", activity);
            holder.contentText.append(userName);

            // Example: level 35 gets the wealth badge and the god-come notice, level 20 gets the
            // badge and the enter text, and level 8 gets no badge and the enter text. The car
            // branch below does not use this threshold.
            if (wealthLevel >= 30) {
                String godCome = activity.getResources()
                        .getString(R.string.bobo_live_god_come);
                SpannableString godComeString = UserProfileOpener.createNoticeSpan(godCome, activity);
                holder.contentText.append(godComeString);
            } else {
                String enter = activity.getResources()
                        .getString(R.string.bobo_live_enter_live_room);
                SpannableString enterString = UserProfileOpener.createSystemSpan(enter, activity);
                holder.contentText.append(enterString);
            }

        }
        else {
            JSONObject car = respBody.getJSONObject("car");
            String itemName = car.getString("itemName");
            String imgUrl = car.getString("image");

            holder.contentText.setVisibility(View.GONE);
            holder.travelLayout.setVisibility(View.VISIBLE);

            String welcome = activity.getResources().getString(R.string.bobo_welcome);
            SpannableString welcomeString = UserProfileOpener.createSystemSpan(welcome, activity);
            holder.travelContentText.setText(welcomeString);

            if (!TextUtils.isEmpty(guardPrince)
                    && guardPrince.equals(user.getString("userId"))) {

                SpannableString guardKingSpan = BadgeSpanFactory.drawableToSpan(context,
                        R.drawable.bobo_guard_king);
                holder.travelContentText.append(guardKingSpan);
            } else {
                if (roomItemFeatureMap.has("" + roomId)) {

                    SpannableString guardSpan = BadgeSpanFactory.drawableToSpan(context, R.drawable.bobo_guard);
                    holder.travelContentText.append(guardSpan);
                }
            }
            if (wealthLevel > 10) {
                SpannableString wealthSpan = UserProfileOpener.createWealthLevelSpan(context, wealthLevel);
                holder.travelContentText.append(wealthSpan);
            }

            SpannableString userName = UserProfileOpener.createNameSpan(" "
                    + NickUtils.decode(user.getString("nick")) + " ", activity);
            holder.travelContentText.append(userName);

            String drive = activity.getResources().getString(R.string.bobo_drive);
            String enter = activity.getResources()
                    .getString(R.string.bobo_live_enter_live_room);
            SpannableString driveSpannableString = UserProfileOpener.createSystemSpan(drive,
                    activity);
            holder.travelContentText.append(driveSpannableString);

            SpannableString carSpannableString = UserProfileOpener.createHighlightSpan(itemName,
                    activity);
            holder.travelContentText.append(carSpannableString);

            SpannableString enterSpannableString = UserProfileOpener.createSystemSpan(enter,
                    activity);
            holder.travelContentText.append(enterSpannableString);

            // The image span can be null, in which case the car line ends after the enter text.
            SpannableString carImageSpan = UserProfileOpener.createImageUrlSpan(context, imgUrl);
            if (carImageSpan != null) {
                holder.travelContentText.append(carImageSpan);
            }
        }
    }
}
