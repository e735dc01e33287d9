/*
 * Fills the marquee text with a broadcast message and starts it. The text is a white 12 dp line of
 * sender and content, followed by a yellow 11 dp suffix naming the source, and then showMarquee
 * runs.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.DisplayUtils;

class MarqueeMessageRunnable implements Runnable {
	final LiveMarqueeBroadcastFragment fragment;
	final String sender;
	final String content;
	final String source;

	MarqueeMessageRunnable(LiveMarqueeBroadcastFragment fragment,
	                       String sender, String content, String source) {
		this.fragment = fragment;
		this.sender = sender;
		this.content = content;
		this.source = source;
	}

	public void run() {
		// setText replaces any previous marquee text; the source part is appended after it.
		SpannableString msg = new SpannableString(sender + ": " + content);
		msg.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), 0,
				msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// dpToPx converts the size first, so the false flag tells the span its size is already in
		// pixels.
		msg.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(fragment.activity,
				12.0F), false), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fragment.broadcastText.setText(msg);

		String fromBobo = fragment.activity.getResources().getString(
				R.string.bobo_from);
		// The suffix is a space, an opening parenthesis, the from string, the source and a closing
		// parenthesis.
		SpannableString from = new SpannableString(" (" + fromBobo + source
				+ ")");
		from.setSpan(new ForegroundColorSpan(Color.rgb(251, 255, 87)), 0,
				from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		from.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(fragment.activity,
				11.0F), false), 0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fragment.broadcastText.append(from);

		fragment.showMarquee();
	}
}
