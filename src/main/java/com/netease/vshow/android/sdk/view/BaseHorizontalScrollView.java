/*
 * A HorizontalScrollView that reports every scroll position change to its ScrollListener.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BaseHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Null until setScrollListener is called; scroll changes before then reach no listener.
	 */
	private ScrollListener scrollListener;

	public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base scroll handling runs first; l and oldl are the new and old horizontal offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
