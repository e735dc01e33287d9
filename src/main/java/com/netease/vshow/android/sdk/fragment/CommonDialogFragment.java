/*
 * A reusable confirmation dialog whose layout, texts and button listener are supplied by the
 * caller before it is shown. setLayoutRes, setListener and setContent only store values.
 * onCreateView inflates the chosen layout and copies the stored texts into its views, and onResume
 * sizes the window. Either button dismisses the dialog first and then reports the choice to the
 * listener, if one is set. The third message line is filled only when the three-line layout was
 * chosen.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;

public class CommonDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private Button negativeButton;
	private Button positiveButton;

	private TextView titleView;
	private TextView messageView;
	private TextView thirdMessageView;

	private View dialogView;

	private String titleText;
	private String messageText;
	private String thirdMessageText;

	private Spanned titleSpanned;
	private Spanned messageSpanned;
	private Spanned thirdMessageSpanned;

	/**
	 * Layout inflated in onCreateView; it must contain dialog_tv, dialog_tv2 and both button ids,
	 * because those views are used without null checks.
	 */
	private int layoutRes;
	private Activity act;
	private DialogButtonListener listener;

	private String negativeText;
	private String positiveText;
	/**
	 * The message lines are restyled only when textColor and textSize are both nonzero; a zero in
	 * either leaves the layout's own style.
	 */
	private int textColor;
	private float textSize;

	public void setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
	}

	public void setListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * Call this before the dialog's view is created, because onCreateView reads these fields once.
	 * Any argument may be null, and a null text leaves the layout's default in place.
	 */
	public void setContent(String titleText, Spanned titleSpanned,
			String messageText, Spanned messageSpanned,
			String thirdMessageText, Spanned thirdMessageSpanned,
			String negativeText, String positiveText) {

		this.titleText = titleText;
		this.messageText = messageText;
		this.thirdMessageText = thirdMessageText;

		this.titleSpanned = titleSpanned;
		this.messageSpanned = messageSpanned;
		this.thirdMessageSpanned = thirdMessageSpanned;

		this.negativeText = negativeText;
		this.positiveText = positiveText;

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.negativeButton) {
			dismiss();
			if (listener != null) {
				listener.onNegativeClick();
			}
		} else if (id == R.id.positiveButton) {
			dismiss();
			if (listener != null) {
				listener.onPositiveClick();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Drops the system title bar and replaces the window background with an empty bitmap
		// drawable, so the inflated layout supplies the whole look.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());

		dialogView = inflater.inflate(layoutRes, null, false);
		titleView = (TextView) dialogView.findViewById(R.id.dialog_tv);
		messageView = (TextView) dialogView.findViewById(R.id.dialog_tv2);

		negativeButton = (Button) dialogView
				.findViewById(R.id.negativeButton);
		positiveButton = (Button) dialogView
				.findViewById(R.id.positiveButton);

		if (layoutRes == R.layout.bobo_common_dialog_white_theme3line_layout) {
			thirdMessageView = (TextView) dialogView.findViewById(R.id.dialog_tv3);
		}

		// Button labels are replaced only as a pair; if either label is null, both keep the text
		// from the layout.
		if (null != negativeText && positiveText != null) {
			negativeButton.setText(negativeText);
			positiveButton.setText(positiveText);
		}
		if (titleText != null) {
			titleView.setText(titleText);
		}
		if (messageText != null) {
			messageView.setText(messageText);
		}
		// Spanned text is applied after plain text, so when both are given for a line the styled
		// version wins.
		if (titleSpanned != null) {
			titleView.setText(titleSpanned);
		}
		if (messageSpanned != null) {
			messageView.setText(messageSpanned);
		}
		if (textSize != 0 && textColor != 0) {
			messageView.setTextSize(textSize);
			messageView.setTextColor(textColor);
		}
		if (thirdMessageView != null) {
			if (thirdMessageText != null) {
				thirdMessageView.setText(thirdMessageText);
			}
			if (thirdMessageSpanned != null) {
				thirdMessageView.setText(thirdMessageSpanned);
			}
			if (textSize != 0 && textColor != 0) {
				thirdMessageView.setTextSize(textSize);
				thirdMessageView.setTextColor(textColor);
			}
		}
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		return dialogView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume and uses the activity captured in onCreate to make the window fill
		// the width and take a fixed height from resources.
		getDialog().getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				act.getResources().getDimensionPixelSize(
						R.dimen.bobo_dialog_with_white_theme_layout_height));
	}

}
