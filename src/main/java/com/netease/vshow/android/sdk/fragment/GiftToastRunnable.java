/*
 * Builds and shows one gift toast, then schedules GiftToastQueueRunnable to advance the queue 3500
 * ms later. The toast text is assembled in this order: the sender name, the send word in black,
 * the gift image, optional extra text, and the count with its unit in black.
 */
package com.netease.vshow.android.sdk.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;

/**
 * 直播发送礼物提示框
 *
 */
class GiftToastRunnable implements Runnable {
	final Bitmap bitmap;
	final GiftImageLoadListener loader;

	GiftToastRunnable(GiftImageLoadListener loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	public void run() {
		// The toast object belongs to the fragment and is reused; each run replaces its view
		// below.
		loader.fragment.toast.setDuration(1);
		LayoutInflater inflater = (LayoutInflater) loader.fragment.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastview = inflater.inflate(R.layout.bobo_gift_toast, null);
		TextView text = (TextView) toastview.findViewById(R.id.toast);
		text.setTextColor(Color.WHITE);
		text.setText(loader.sender);
		String sendText = loader.fragment.activity.getResources().getString(
				R.string.bobo_send);
		SpannableString sendSpan = new SpannableString(sendText);
		sendSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				sendSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(sendSpan);

		// A single space carries the ImageSpan so the image sits inline in the text.
		SpannableString imageSpan = new SpannableString(" ");
		Drawable drawable = new BitmapDrawable(bitmap);
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		int textSize = (int) loader.fragment.activity.getResources().getDimension(
				R.dimen.bobo_live_chat_chargegift_height);

		// Scales the image to the chat gift height while keeping its aspect ratio, using integer
		// math; for example, a 60x40 bitmap with a height of 30 px gets bounds of 45x30.
		drawable.setBounds(0, 0, width * textSize / height,
				textSize);
		imageSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0,
				1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(imageSpan);
		if (!TextUtils.isEmpty(loader.extraText)) {
			text.append(loader.extraText);
		}

		String geStr = loader.fragment.activity.getResources().getString(
				R.string.bobo_ge);
		SpannableString geSpan = new SpannableString(loader.count + geStr);
		geSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				geSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(geSpan);
		loader.fragment.toast.setView(toastview);
		// The toast is shown only while the activity is on top, but the queue still advances, so
		// tasks are consumed even when nothing is shown.
		if (loader.fragment.activity.isActivityOnTop()) {
			loader.fragment.toast.show();
		}

		loader.fragment.handler.postDelayed(new GiftToastQueueRunnable(this),
				3500);
	}
}
