/*
 * An EditText that draws a one-pixel white line along its bottom edge. The line is fully opaque
 * while the field has focus and at alpha 150 otherwise.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnderlineEditText extends EditText {
	private Paint borderPaint;

	public UnderlineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		if (hasFocus()) {
			borderPaint.setAlpha(255);
		} else {
			borderPaint.setAlpha(150);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line sits at y = height - 1 so it stays inside the view's bounds; for example, a
		// 40-pixel-high view gets its line at y = 39.
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
				borderPaint);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// The alpha changes before super.onFocusChanged, so a redraw made during or after that
		// call already uses the new value.
		if (focused) {
			borderPaint.setAlpha(255);
		} else {
			borderPaint.setAlpha(150);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
