/*
 * Base of the SDK's own dialogs: a plain Dialog without a title bar.
 */
package com.netease.vshow.android.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
