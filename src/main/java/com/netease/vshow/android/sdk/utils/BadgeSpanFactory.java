/*
 * Makes a one-character SpannableString whose only character is covered by a BadgeImageSpan, so a
 * badge image can sit inside chat text. The drawable is scaled to the height of a dimension
 * resource, keeping its aspect ratio.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.netease.vshow.android.sdk.R;

public class BadgeSpanFactory {
    /**
     * Convert a {@link Drawable} to a span that can be used inside a message content.
     * @param context The {@link Context} used to load the resources.
     * @param drawableId The Drawable Id to be attached to the content.
     * @return A new {@link SpannableString} with the drawable.
     */
    public static SpannableString drawableToSpan(Context context, int drawableId) {

        SpannableString imageSpan = new SpannableString(" ");
        Drawable drawable = context.getResources().getDrawable(drawableId);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        float textHeight = context.getResources().getDimension(R.dimen.bobo_chat_message_user_badge_height);
        // Example: a 40x20 drawable with a 16-pixel dimension gets bounds 32 wide and 16 high,
        // since 40*16/20 is 32.
        drawable.setBounds(0, 0, (int) (intrinsicWidth * textHeight / (intrinsicHeight)) , (int) textHeight);
        BadgeImageSpan badgeImageSpan = new BadgeImageSpan(drawable);
        // The span covers index 0 to 1, the single space; EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge outside the span.
        imageSpan.setSpan(badgeImageSpan, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imageSpan;
    }
}
