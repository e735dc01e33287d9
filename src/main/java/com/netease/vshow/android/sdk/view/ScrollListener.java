/*
 * Scroll position callback of BaseHorizontalScrollView, with the same arguments as
 * View.onScrollChanged.
 */
package com.netease.vshow.android.sdk.view;

public interface ScrollListener {

	public void onScrollChanged(int l, int t, int oldl, int oldt);

}
