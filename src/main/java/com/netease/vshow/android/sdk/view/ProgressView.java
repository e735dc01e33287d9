/*
 * The free-flower button of the gift panel: the flower icon inside a ring that fills in 10 steps
 * (one step per minute until the next flower), with the flower count under it. setStep may be
 * called from a timer thread.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.vshow.android.sdk.R;

public class ProgressView extends View {
	/**
	 * The ring sweep is 360° * step / STEPS, so step 5 draws a half circle and step 10 a full
	 * ring.
	 */
	private static final int STEPS = 10;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringRect = new RectF();
	private Drawable icon;
	private int count;
	/**
	 * Volatile because setStep may write it from a timer thread while onDraw reads it on the UI
	 * thread.
	 */
	private volatile int step;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		icon = getResources().getDrawable(R.drawable.bobo_icon_flower);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(11 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setStep(int step) {
		this.step = step;
		// postInvalidate, unlike invalidate in setCount, may be called off the UI thread.
		postInvalidate();
	}

	public void setIconResource(int resId) {
		icon = getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textHeight = textPaint.getTextSize();
		// The ring diameter is the smaller of the width and the height above the text line, less
		// one stroke width. At density 2 (text 22, stroke 4), a 100x120 view gives min(100, 98) -
		// 4 = 94.
		float size = Math.min(getWidth(), getHeight() - textHeight) - ringPaint.getStrokeWidth();
		// Too small a view draws nothing at all, not even the count.
		if (size <= 0) {
			return;
		}
		float left = (getWidth() - size) / 2;
		// Half a stroke down, so the stroke's outer edge meets the top of the view.
		float top = ringPaint.getStrokeWidth() / 2;
		ringRect.set(left, top, left + size, top + size);

		ringPaint.setColor(0x66FFFFFF);
		canvas.drawOval(ringRect, ringPaint);
		ringPaint.setColor(0xFFFF6A88);
		// The arc starts at -90°, the top, and sweeps clockwise; step 3 gives 108°.
		canvas.drawArc(ringRect, -90, 360f * step / STEPS, false, ringPaint);

		// The icon sits a fifth of the diameter inside the ring on each side: 94 gives an inset of
		// 18.
		int inset = (int) (size / 5);
		icon.setBounds((int) ringRect.left + inset, (int) ringRect.top + inset,
				(int) ringRect.right - inset, (int) ringRect.bottom - inset);
		icon.draw(canvas);

		// Baseline at the height minus the descent keeps descenders inside the view.
		canvas.drawText(String.valueOf(count), getWidth() / 2f, getHeight() - textPaint.descent(), textPaint);
	}
}
