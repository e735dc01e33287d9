/*
 * Builds a two-part broadcast line in LiveMarqueeBroadcastFragment's text view and then starts its
 * marquee. The first part joins the sender nick, skin name and receiver nick with four localized
 * strings and is styled as white 12dp text. The second part is a parenthesized note in yellow 11dp
 * built from the localized "from" string, the receiver nick and the room string, and it is
 * appended after the first. The three names are captured at construction and used when the
 * runnable runs.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.DisplayUtils;

class MarqueeBroadcastUpdater implements Runnable {
    final LiveMarqueeBroadcastFragment owner;
    final String fromNick;
    final String skinName;
    final String toNick;

    MarqueeBroadcastUpdater(LiveMarqueeBroadcastFragment fragment, String fromNick,
            String skinName, String toNick) {
        this.owner = fragment;
        this.fromNick = fromNick;
        this.skinName = skinName;
        this.toNick = toNick;
    }

    @Override
    public void run() {
        String gaveText = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_1);
        String skinToText = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_2);
        String watchText = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_3);
        String roomText = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_4);
        String strFrom = owner.activity.getResources().getString(R.string.bobo_from);

        // The order is fromNick, gaveText, skinName, skinToText, toNick, watchText. Both spans
        // cover the whole string, so colour and size apply evenly to it.
        SpannableString msg = new SpannableString(fromNick + gaveText + skinName + skinToText
                + toNick + watchText);
        msg.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), 0,
                msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with dip=false takes pixels, so the 12dp size is converted to pixels
        // first.
        msg.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dpToPx(owner.activity, 12.0f), false), 0,
                msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        owner.broadcastText.setText(msg);
        
        // The note reuses toNick, placing it between the "from" string and the room string.
        SpannableString from = new SpannableString(" (" + strFrom + toNick + roomText + ")");
        from.setSpan(new ForegroundColorSpan(Color.rgb(251, 255, 87)), 0,
                from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        from.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dpToPx(owner.activity, 11.0f), false), 0,
                from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // append adds the note after the text already set instead of replacing it, so each part
        // keeps its own style. showMarquee runs only once the full text is in place.
        owner.broadcastText.append(from);
        owner.showMarquee();
    }
}
