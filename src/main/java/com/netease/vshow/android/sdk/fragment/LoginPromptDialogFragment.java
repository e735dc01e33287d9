/*
 * Shows a title-less, full-width dialog with a tip text and two buttons. The layout's
 * negativeButton gets the login label and positiveButton the register label. Both use this
 * fragment as click listener, and onClick only dismisses the dialog, whichever button was pressed.
 */
package com.netease.vshow.android.sdk.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;

public class LoginPromptDialogFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private TextView tipView;
    private Button negativeButton;
    private Button positiveButton;

    private boolean tipShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so that onResume can look up the dialog height resource.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default dialog window background with an empty BitmapDrawable, leaving the
        // look to the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());

        rootView = inflater.inflate(R.layout.bobo_dialog_white_theme_layout, null, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        int height = activity.getResources().getDimensionPixelSize(
                R.dimen.bobo_dialog_with_white_theme_layout_height);
        // Size is applied in onResume, once the dialog window exists: full width and the height
        // from the dimension resource.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
    }

    private void initViews() {
        negativeButton = (Button) rootView.findViewById(R.id.negativeButton);
        negativeButton.setText(R.string.bobo_login_window_login_text);
        positiveButton = (Button) rootView.findViewById(R.id.positiveButton);
        positiveButton.setText(R.string.bobo_login_window_register_text);
        tipView = (TextView) rootView.findViewById(R.id.dialog_tv);
        tipView.setText(R.string.bobo_login_window_tip_text);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
