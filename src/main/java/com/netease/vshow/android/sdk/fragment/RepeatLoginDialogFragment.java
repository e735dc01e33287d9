/*
 * A two-button dialog with a fixed message that lets the user either leave the room activity or
 * have it refresh. onCreateView strips the title and default background, inflates a white-theme
 * layout, and relabels the layout's negative and positive buttons and message text. onResume sizes
 * the window to full width and a fixed height. Cancel dismisses the dialog and finishes the
 * activity; continue asks the activity to refreshAll, then dismisses.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;

public class RepeatLoginDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private RoomActivity activity;
	// 此对话框的根view
	private View rootView;
	// 关闭按钮
	private Button cancelButton;
	// 继续按钮
	private Button confirmButton;
	// 对话框提示文字控件
	private TextView messageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (RoomActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature has to be dropped before the dialog's content view is set, which
		// DialogFragment does after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An empty BitmapDrawable replaces the default dialog frame, so only the inflated layout's
		// own background shows.
		getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
		rootView = inflater.inflate(R.layout.bobo_dialog_white_theme_layout,
				null, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		cancelButton = (Button) rootView.findViewById(R.id.negativeButton);// 关闭按钮
		cancelButton.setText(R.string.bobo_live_repeat_cancel_text);
		confirmButton = (Button) rootView.findViewById(R.id.positiveButton);// 继续按钮
		confirmButton.setText(R.string.bobo_live_repeat_continue_text);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		messageView = (TextView) rootView.findViewById(R.id.dialog_tv);
		messageView.setText(R.string.bobo_live_repeat_tip_text);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed before the host activity is finished.
		if (id == R.id.negativeButton) {
			dismiss();
			activity.finish();
		} else if (id == R.id.positiveButton) {
			// Refresh is requested while the fragment is still attached, then the dialog closes.
			activity.refreshAll();
			dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// getDimensionPixelSize gives the dimen in whole pixels. The size is applied each time the
		// dialog resumes, on top of the window's default sizing.
		int dialogHeight = activity.getResources().getDimensionPixelSize(
				R.dimen.bobo_dialog_with_white_theme_layout_height);
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				dialogHeight);
	}
}
