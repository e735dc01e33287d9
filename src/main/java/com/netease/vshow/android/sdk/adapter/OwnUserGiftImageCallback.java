/*
 * When given a Bitmap, appends an image span built from it to the OwnMessageViewHolder's contentText,
 * followed by a highlighted count made of respBody.num and the bobo_ge string. The remaining
 * callbacks do nothing. Context and activity come from the ChatMessageAdapter it holds.
 */
package com.netease.vshow.android.sdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import org.json.JSONException;
import org.json.JSONObject;

class OwnUserGiftImageCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ChatMessageAdapter holder;
    final JSONObject message;
    final OwnMessageViewHolder viewHolder;

    OwnUserGiftImageCallback(ChatMessageAdapter holder, JSONObject message, OwnMessageViewHolder viewHolder) {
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
            // Text already on contentText stays in front because spans are appended. If respBody is
            // missing, nothing is appended; if num is missing, the image stays without a count.
            // For example, num 2 appends "2" and then bobo_ge.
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
