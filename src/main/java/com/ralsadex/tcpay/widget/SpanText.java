package com.ralsadex.tcpay.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * 文字样式: text whose characters [start, end) take another size.
 */
public class SpanText extends SpannableString {
	public SpanText(String text) {
		super(text);
	}

	/** size is in dip when dip is true, else in pixels (the unit of a COMPLEX_UNIT_PX caller). */
	public SpanText setSize(int unit, int end, int start, int size, boolean dip) {
		setSpan(new AbsoluteSizeSpan(size, dip), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}
}
