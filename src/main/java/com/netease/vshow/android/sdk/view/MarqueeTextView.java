/*
 * Scrolls its text sideways by posting itself as a Runnable until scrollX reaches maxScroll, then
 * notifies the callback, hides the view and clears scrolling.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements Runnable {
	private boolean scrolling = false;

	private MarqueeCallback listener;

	private int scrollX;

	private int maxScroll;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void run() {
		// Moves 2 px per 25 ms step, about 80 px per second; a maxScroll of 400 takes 200 steps.
		scrollX += 2;

		if (scrollX >= maxScroll) {
			if (listener != null) {
				listener.onMarqueeDone();
			}
			
			removeCallbacks(this);
			setVisibility(View.INVISIBLE);
			scrolling = false;
		} else {
			scrollTo(scrollX, 0);
			postDelayed(this, 25);
		}
	}
}
