/*
 * On a tap, opens the profile for the userId at the top level of the captured message, not inside
 * respBody, using the adapter's activity. A missing userId only prints the JSONException.
 */
package com.netease.vshow.android.sdk.adapter;

import android.view.View;

import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import org.json.JSONException;
import org.json.JSONObject;

class OwnSenderClickListener implements View.OnClickListener {
    final ChatMessageAdapter holder;
    final JSONObject message;

    OwnSenderClickListener(ChatMessageAdapter holder, JSONObject message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        try {
            UserProfileOpener.openUserProfile(holder.activity, message.getString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
