/*
 * Shows a system notice in the marquee. The system report prefix, a colon and the message, in
 * white 12 dp text, replace any earlier marquee text, and then showMarquee starts the animation.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.DisplayUtils;

class SystemReportRunnable implements Runnable {
	final String message;
	final LiveMarqueeBroadcastFragment fragment;

	SystemReportRunnable(LiveMarqueeBroadcastFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}

	public void run() {
		String systemReportStr = fragment.activity.getResources().getString(
				R.string.bobo_system_report);
		// Unlike user broadcasts, there is no space after the colon and no source suffix.
		SpannableString msg = new SpannableString(systemReportStr + ":"
				+ message);
		msg.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), 0,
				msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The size is converted from dp first, so the span's dip flag is false.
		msg.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(fragment.activity,
				12.0F), false), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fragment.broadcastText.setText(msg);
		fragment.showMarquee();
	}
}
