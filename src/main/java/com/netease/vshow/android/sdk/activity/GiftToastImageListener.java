/*
 * Builds a short custom toast once an image has loaded. The toast reads: the decoded nick, a black
 * drive string, the image inline as a span scaled to the chat gift height, then a black come
 * string. It is shown only while the public chat is in the foreground; otherwise it is built and
 * dropped.
 */
package com.netease.vshow.android.sdk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.NickUtils;

class GiftToastImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final LiveActivity liveActivity;
    final String nick;

    GiftToastImageListener(LiveActivity liveActivity, String nick) {
        super();
        this.liveActivity = liveActivity;
        this.nick = nick;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Toast mToast = new Toast(liveActivity);
        mToast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) liveActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because a toast view has no container. The TextView with id
        // toast holds every piece of text plus the toast background.
        View layout = inflater.inflate(R.layout.bobo_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.toast);
        text.setBackgroundResource(R.drawable.bobo_toast_bg);
        text.setTextColor(Color.WHITE);
        // The text starts as the nick run through NickUtils.decode. Every later part is appended
        // after it, in order.
        text.setText(NickUtils.decode(nick));
        String drive = liveActivity.getResources().getString(R.string.bobo_drive);
        SpannableString driveStr = new SpannableString(drive);
        // Only the fixed strings get black spans. The nick keeps the white color set above.
        driveStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                driveStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(driveStr);

        // scale the gift image to the chat gift height, keeping its aspect ratio
        SpannableString giftStr = new SpannableString(" ");
        Drawable drawable = new BitmapDrawable(loadedImage);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int real_h = (int) liveActivity.getResources().getDimension(
                R.dimen.bobo_live_chat_chargegift_height);
        // The width follows the fixed height proportionally with integer division. For example, a
        // 120x60 bitmap with real_h 30 gives real_w 120 * 30 / 60 = 60.
        int real_w = w * real_h / h;
        drawable.setBounds(0, 0, real_w, real_h);
        // ALIGN_BASELINE places the image's bottom on the text baseline. setBounds above fixes its
        // drawn size.
        ImageSpan image = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // 替换文本
        giftStr.setSpan(image, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.append(giftStr);

        String come = liveActivity.getResources().getString(R.string.bobo_come);
        SpannableString comeStr = new SpannableString(come);
        comeStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                comeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(comeStr);

        mToast.setView(layout);
        // The layout is finished either way. The check only decides whether the toast appears.
        if (liveActivity.isPublicChatInForeground()) {
            mToast.show();
        }
    }

    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
