/*
 * Asks the fragment's input method manager to show the soft keyboard for its input field, with no
 * flags.
 */
package com.netease.vshow.android.sdk.fragment;

class ShowKeyboardRunnable implements Runnable {
	final LiveGiftNumberSendFragment fragment;

	ShowKeyboardRunnable(LiveGiftNumberSendFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.imm.showSoftInput(fragment.inputText, 0);
	}
}
