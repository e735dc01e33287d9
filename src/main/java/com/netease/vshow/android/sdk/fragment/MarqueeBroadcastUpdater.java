package com.netease.vshow.android.sdk.fragment;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.DisplayUtils;

class MarqueeBroadcastUpdater implements Runnable {
    final LiveMarqueeBroadcastFragment owner;
    final String prefix;
    final String middle;
    final String suffix;

    MarqueeBroadcastUpdater(LiveMarqueeBroadcastFragment fragment, String prefix,
            String middle, String suffix) {
        this.owner = fragment;
        this.prefix = prefix;
        this.middle = middle;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        String str = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_1);
        String str2 = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_2);
        String str3 = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_3);
        String str4 = owner.activity.getResources().getString(R.string.bobo_skin_broadcast_4);
        String strFrom = owner.activity.getResources().getString(R.string.bobo_from);

        SpannableString spannableStr2 = new SpannableString(prefix + str + middle + str2
                + suffix + str3);
        spannableStr2.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), 0,
                spannableStr2.length(), 33);
        spannableStr2.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dpToPx(owner.activity, 12.0f), false), 0,
                spannableStr2.length(), 33);
        owner.broadcastText.setText(spannableStr2);
        
        SpannableString spannableStr3 = new SpannableString(" (" + strFrom + suffix + str4 + ")");
        spannableStr3.setSpan(new ForegroundColorSpan(Color.rgb(251, 255, 87)), 0,
                spannableStr3.length(), 33);
        spannableStr3.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dpToPx(owner.activity, 11.0f), false), 0,
                spannableStr3.length(), 33);
        
        owner.broadcastText.append(spannableStr3);
        owner.showMarquee();
    }
}
