/*
 * An EditText that tells its ActionBarHideListener when the soft keyboard comes up (the text gets
 * focus) and when it goes away (focus lost, or the back key closes the keyboard), so the owner can
 * hide its bar while typing.
 */
package com.netease.vshow.android.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SoftEditText extends EditText {
	private ActionBarHideListener actionBarHideListener;

	public SoftEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActionBarHideListener(ActionBarHideListener listener) {
		this.actionBarHideListener = listener;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (actionBarHideListener != null) {
			if (focused) {
				actionBarHideListener.onActionBarHide();
			} else {
				actionBarHideListener.onActionBarShow();
			}
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& actionBarHideListener != null) {
			actionBarHideListener.onActionBarShow();
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public interface ActionBarHideListener {
		public void onActionBarHide();

		public void onActionBarShow();
	}
}
