/*
 * When given a Bitmap, appends an image span of it to viewHolder.contentText, then a highlighted
 * count made from respBody.num and the bobo_ge string. The other callbacks are empty. It draws
 * context and activity from the ChatMessageAdapter it holds.
 */
package com.netease.vshow.android.sdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import org.json.JSONException;
import org.json.JSONObject;

class OtherGiftImageCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ChatMessageAdapter holder;
    final JSONObject message;
    final OtherMessageViewHolder viewHolder;

    OtherGiftImageCallback(ChatMessageAdapter holder, JSONObject message, OtherMessageViewHolder viewHolder) {
        this.holder = holder;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            SpannableString giftImageSpan = UserProfileOpener.createBitmapSpan(holder.context, loadedImage);
            // Appending, not setting, keeps the text already on the view in front of the image. A
            // missing respBody throws before anything is appended; a missing num leaves the image
            // without a count. For example, num 3 appends "3" followed by bobo_ge.
            JSONObject respBody = message.getJSONObject("respBody");
            viewHolder.contentText.append(giftImageSpan);
            int num = respBody.getInt("num");
            String ge = holder.activity.getResources().getString(R.string.bobo_ge);
            SpannableString ge_Span = UserProfileOpener.createHighlightSpan(num + ge, holder.activity);
            viewHolder.contentText.append(ge_Span);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
}
