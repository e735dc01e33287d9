/*
 * Opens a user's card and builds the pieces of a chat line. openUserProfile sends a userInfo request
 * over the room socket; LiveMessageDispatcher opens UserInfoDialogFragment when the reply arrives.
 * The span builders colour a text, or put a badge or gift image into a one-character span scaled
 * the way BadgeSpanFactory scales its badges.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.entity.ChatMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileOpener {

    private static final int NAME_COLOR = 0xFF8FD3FF;
    private static final int HIGHLIGHT_COLOR = 0xFFFFD24D;
    private static final int SYSTEM_COLOR = 0xFFB4B4B4;
    private static final int NOTICE_COLOR = 0xFFFF8A3D;

    public static void openUserProfile(RoomActivity activity, String userId) {
        activity.sendChatMessage("{\"action\":\"userInfo\",\"userId\":\"" + userId + "\"}");
    }

    private static SpannableString createColorSpan(String text, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString createNameSpan(String text, RoomActivity activity) {
        return createColorSpan(text, NAME_COLOR);
    }

    public static SpannableString createHighlightSpan(String text, RoomActivity activity) {
        return createColorSpan(text, HIGHLIGHT_COLOR);
    }

    public static SpannableString createSystemSpan(String text, RoomActivity activity) {
        return createColorSpan(text, SYSTEM_COLOR);
    }

    public static SpannableString createNoticeSpan(String text, RoomActivity activity) {
        return createColorSpan(text, NOTICE_COLOR);
    }

    public static SpannableString createWealthLevelSpan(Context context, int wealthLevel) {
        return BadgeSpanFactory.drawableToSpan(context, ChatMessage.getWealthLevelImageSource(wealthLevel));
    }

    /**
     * The VIP flower for senders whose feature codes hold "4" or whose wealth level is 5 or more,
     * the plain flower otherwise.
     */
    public static SpannableString createFreeGiftSpan(Context context, boolean isFree) {
        return BadgeSpanFactory.drawableToSpan(context, isFree ? R.drawable.bobo_icon_flower_vip : R.drawable.bobo_icon_flower);
    }

    public static SpannableString createBitmapSpan(Context context, Bitmap bitmap) {
        SpannableString imageSpan = new SpannableString(" ");
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        float height = context.getResources().getDimension(R.dimen.bobo_live_chat_chargegift_height);
        drawable.setBounds(0, 0, (int) (bitmap.getWidth() * height / bitmap.getHeight()), (int) height);
        imageSpan.setSpan(new BadgeImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imageSpan;
    }

    /**
     * Only an image already in the image loader's disk cache is shown; otherwise null.
     */
    public static SpannableString createImageUrlSpan(Context context, String url) {
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        if (file == null || !file.exists()) {
            return null;
        }
        return createBitmapSpan(context, BitmapFactory.decodeFile(file.getPath()));
    }

    /**
     * The sender's badges: the anchor badge for the anchor; otherwise the guard-king badge when the
     * sender is guardPrince, else the guard badge when the sender guards this room, and the wealth
     * badge above level 10. Then the event badges whose icons are already in the disk cache.
     */
    public static SpannableStringBuilder buildOwnSenderSpan(String guardPrince, JSONObject user, int roomId,
            String anchorUserId, RoomActivity activity) throws JSONException {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String userId = user.getString("userId");
        if (anchorUserId != null && anchorUserId.equals(userId)) {
            builder.append(BadgeSpanFactory.drawableToSpan(activity, R.drawable.bobo_anchor));
        } else {
            JSONObject roomItemFeatureMap = user.optJSONObject("roomItemFeatureMap");
            if (userId.equals(guardPrince)) {
                builder.append(BadgeSpanFactory.drawableToSpan(activity, R.drawable.bobo_guard_king));
            } else if (roomItemFeatureMap != null && roomItemFeatureMap.has(roomId + "")) {
                builder.append(BadgeSpanFactory.drawableToSpan(activity, R.drawable.bobo_guard));
            }
            int wealthLevel = user.getInt("wealthLevel");
            if (wealthLevel > 10) {
                builder.append(createWealthLevelSpan(activity, wealthLevel));
            }
        }
        JSONArray eventBadgeList = user.optJSONArray("eventBadgeList");
        if (eventBadgeList != null) {
            for (int i = 0; i < eventBadgeList.length(); i++) {
                SpannableString badge = createImageUrlSpan(activity, eventBadgeList.getJSONObject(i).getString("iconUrl"));
                if (badge != null) {
                    builder.append(badge);
                }
            }
        }
        return builder;
    }

    /**
     * The sender's badges followed by the sender's nick.
     */
    public static SpannableStringBuilder buildOtherSenderSpan(String guardPrince, JSONObject user, int roomId,
            String anchorUserId, RoomActivity activity) throws JSONException {
        return buildOwnSenderSpan(guardPrince, user, roomId, anchorUserId, activity)
                .append(createNameSpan(NickUtils.decode(user.getString("nick")), activity));
    }
}
