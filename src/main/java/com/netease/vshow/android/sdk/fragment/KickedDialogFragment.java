/*
 * Dialog telling the user they were removed from the room: an untitled window with an empty
 * drawable as background, a fixed message and one confirm button. Confirming dismisses the dialog
 * and finishes the host activity, which must be a RoomActivity because onCreate casts it. The
 * window is made full width and given a height from resources in onResume.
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

public class KickedDialogFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    
    private TextView messageView;
    private Button confirmButton;
    
    private RoomActivity activity;
    
    /**
     * Needs rootView already inflated, so it runs at the end of onCreateView.
     */
    private void bindConfirmButton() {
        confirmButton = (Button) rootView.findViewById(R.id.singleButton);
        confirmButton.setText(R.string.bobo_live_bekicked_msg_confirm_text);
        confirmButton.setOnClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RoomActivity) getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the dialog gets its content view, as requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
        
        rootView = inflater.inflate(R.layout.bobo_dialog_white_single_button_layout, null, false);
        messageView = (TextView) rootView.findViewById(R.id.dialog_tv);
        messageView.setText(R.string.bobo_live_bekicked_msg_text);
        
        bindConfirmButton();
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources()
                .getDimensionPixelSize(R.dimen.bobo_dialog_with_white_theme_layout_height));
    }
    
    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener, but the id is still checked.
        if (v.getId() == R.id.singleButton) {
            dismiss();
            activity.finish();
        }
    }
}
