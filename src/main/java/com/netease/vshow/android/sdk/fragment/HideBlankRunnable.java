/*
 * Runnable posted by loadPage that hides the blank cover view and shows the fragment's WebView
 * again.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;

class HideBlankRunnable implements Runnable {
	final AdWebViewFragment fragment;
	HideBlankRunnable(AdWebViewFragment aFragment) {
		this.fragment=aFragment;
	}

	@Override
	public void run() {
		fragment.blankView.setVisibility(View.INVISIBLE);
		fragment.webView.setVisibility(View.VISIBLE);
	}
}
