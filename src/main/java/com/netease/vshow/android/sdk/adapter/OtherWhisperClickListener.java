/*
 * On a tap, passes the adapter's activity and the captured sender's userId to
 * UserProfileOpener.openUserProfile. If the sender object has no userId, the JSONException is only
 * printed and no profile opens.
 */
package com.netease.vshow.android.sdk.adapter;

import android.view.View;

import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import org.json.JSONException;
import org.json.JSONObject;

class OtherWhisperClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final JSONObject sender;

    OtherWhisperClickListener(ChatAdapter adapter, JSONObject sender) {
        this.adapter = adapter;
        this.sender = sender;
    }

    @Override
    public void onClick(View v) {
        try {
            UserProfileOpener.openUserProfile(adapter.activity, sender.getString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
