/*
 * When given a Bitmap, appends an image span built from it to viewHolder.contentText, then a
 * highlighted span of respBody.num joined with the bobo_ge string. The other callbacks are empty.
 * Context and activity are taken from the ChatMessageAdapter it holds.
 */
package com.netease.vshow.android.sdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import org.json.JSONException;
import org.json.JSONObject;

class OtherUserGiftImageCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ChatMessageAdapter holder;
    final JSONObject message;
    final OtherMessageViewHolder viewHolder;

    OtherUserGiftImageCallback(ChatMessageAdapter holder, JSONObject message, OtherMessageViewHolder viewHolder) {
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
            // Appending keeps the existing text of the row in front of the image. A missing
            // respBody stops before anything is appended, while a missing num leaves the image
            // without a count. For example, num 10 appends "10" followed by bobo_ge.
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
