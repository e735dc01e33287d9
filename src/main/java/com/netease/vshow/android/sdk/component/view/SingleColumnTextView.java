/*
 * Draws a TextView's text as one vertical column, skipping the normal TextView drawing. It
 * measures a fixed character cell and line height once, at construction. onLayout stores the view
 * size, and onDraw uses that size for the background bounds and for horizontal centring. So a
 * layout pass must happen before a draw. Each non-digit character gets its own line, while a run
 * of consecutive ASCII digits shares one line.
 */
package com.netease.vshow.android.sdk.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SingleColumnTextView extends TextView {

	public SingleColumnTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SingleColumnTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		initMetrics();
	}

	/**
	 * Set only in onLayout; they stay 0 until the first layout.
	 */
	private int width, height;
	private boolean useSuper = false; // 是否使用父类绘制
	private int offsetX = 0, offsetY = 0;
	private int charWidth = 0;
	private int lineHeight = 0;

	private int measureTextWidth(String text) {
		Paint paint = getPaint(); // 获得使用的画笔
		return (int) paint.measureText(text); // 计算文字宽度
	}

	private void initMetrics() {
		Paint paint = getPaint();
		if (charWidth == 0) {
			float[] widths = new float[1];
			paint.getTextWidths("正", widths);
			// The cell is the width of one wide glyph plus 10% and 2 pixels, rounded up: a 20px
			// glyph gives ceil(24.0) = 24. It is computed only while charWidth is still 0.
			charWidth = (int) Math.ceil((widths[0] * 1.1 + 2));
		}
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Spacing runs from the top of the font to its descent, scaled by 0.9 and truncated: top
		// -20 and descent 5 give 25 * 0.9 = 22.
		lineHeight = (int) (Math.ceil((fontMetrics.descent - fontMetrics.top)) * .9);
	}

	private void drawColumns(Canvas canvas, String message) {

		Paint paint = getPaint();
		paint.setColor(getTextColors().getDefaultColor());

		String text = (String) getText(); // 获得文字
		offsetY = getPaddingTop();

		String temp = "";

		for (int i = 0, count = text.length(); i < count; i++) {
			char c = message.charAt(i);
			// Codes 48 to 57 are the ASCII digits '0' to '9'. A run of them is gathered in temp
			// until the next character is not a digit. For example, "第12期" draws three lines: "第",
			// "12", "期".
			if (c >= 48 && c <= 57) { // 数字的范围
				temp += c;
				if (i + 1 < text.length() && message.charAt(i + 1) >= 48 && message.charAt(i + 1) <= 57) // 数字半角
				{
					continue;
				} else {
					// A digit run is centred on its measured width, not on the fixed cell.
					offsetX = (int) ((width - measureTextWidth(temp)) / 2F);
				}
			} else {
				temp = String.valueOf(c);
				offsetX = (int) ((width - charWidth) / 2F); // 计算起始点 X
															// 左右居中对齐
			}
			// Every drawn line moves the baseline down by lineHeight, starting from the top
			// padding. So the first baseline is paddingTop + lineHeight.
			offsetY += lineHeight;
			canvas.drawText(temp, offsetX, offsetY, paint);
			temp = "";
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!useSuper) {
			Drawable background = getBackground();

			if (background != null) {
				background.setBounds(0, 0, width, height);
				background.draw(canvas);
			}
			drawColumns(canvas, (String) getText());
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = right - left;
		height = bottom - top;
	}

}
