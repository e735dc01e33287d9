/*
 * A one-button guide dialog without a title bar: a message and a button whose click listener the
 * caller sets.
 */
package com.netease.vshow.android.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;

public class GuideDialog extends Dialog {
	private TextView messageText;
	private Button button;

	public GuideDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bobo_guide_dialog);
		messageText = (TextView) findViewById(R.id.guide_dialog_message);
		button = (Button) findViewById(R.id.guide_dialog_button);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setButtonText(int resId) {
		button.setText(resId);
	}

	public void setButtonListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}
