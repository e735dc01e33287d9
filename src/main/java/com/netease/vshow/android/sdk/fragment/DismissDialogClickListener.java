/*
 * Click handler whose only action is to dismiss the dialog passed to its constructor.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final LiveGiftFragment fragment;
	final Dialog dialog;

	DismissDialogClickListener(LiveGiftFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
