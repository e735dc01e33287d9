/*
 * Dialog telling the user their account is suspended, built from a JSON string passed in the
 * arguments under "seal". It shows the reason, the duration text and the expiry time formatted by
 * DateFormatter. On confirm it dismisses itself and finishes the host RoomActivity. The window
 * height comes from its own dimension resource and is set in onResume.
 */
package com.netease.vshow.android.sdk.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.activity.RoomActivity;
import com.netease.vshow.android.sdk.utils.DateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户被封停的Dialog
 * 
 */
public class SealDialogFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    
    private TextView messageView;
    private Button confirmButton;
    
    private RoomActivity activity;
    
    private JSONObject sealInfo;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Arguments must be set before the dialog is created. An empty or absent "seal" leaves
        // sealInfo null, and the message view then keeps the layout's own text.
        Bundle args = getArguments();
        try {
            String seal = args.getString("seal");
            if (!TextUtils.isEmpty(seal)) {
                sealInfo = new JSONObject(seal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity = (RoomActivity) getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
        
        rootView = inflater.inflate(R.layout.bobo_live_beforbidden_msg, null, false);
        messageView = (TextView) rootView.findViewById(R.id.dialog_tv);
        if (sealInfo != null) {
            // setText runs only after all three fields were read, so if "sealReason", "content" or
            // "expireTime" is absent the message stays untouched instead of half filled.
            StringBuffer sb = new StringBuffer();
            try {
                sb.append("封停原因：" + sealInfo.getString("sealReason") + "\n");
                sb.append("封停期限：" + sealInfo.getString("content") + "\n");
                // expireTime is read as a long and formatted as year/month/day hour:minute:second.
                sb.append("解封时间："
                        + DateFormatter.format(sealInfo.getLong("expireTime"), "yyyy/MM/dd HH:mm:ss"));
                messageView.setText(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
        
        confirmButton = (Button) rootView.findViewById(R.id.singleButton);
        confirmButton.setText(R.string.bobo_live_beForbidden_msg_confirm_text);
        confirmButton.setOnClickListener(this);
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.bobo_live_beforbidden_height));
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.singleButton) {
            dismiss();
            activity.finish();
        }
    }
}
