/*
 * Restores the fragment's send button label to the bobo_gift_send string resource when run.
 */
package com.netease.vshow.android.sdk.fragment;

import com.netease.vshow.android.sdk.R;

public class ResetSendButtonRunnable implements Runnable {
	final LiveGiftNumberSendFragment fragment;

	public ResetSendButtonRunnable(LiveGiftNumberSendFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.sendButton.setText(fragment.activity.getResources().getString(
				R.string.bobo_gift_send));
	}
}
