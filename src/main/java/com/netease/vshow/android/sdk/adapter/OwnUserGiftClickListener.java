/*
 * On a tap, opens the profile for the userId read from the top level of the captured message, not
 * from its respBody, using the adapter's activity. A missing userId is only logged.
 */
package com.netease.vshow.android.sdk.adapter;

import android.view.View;

import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import org.json.JSONException;
import org.json.JSONObject;

class OwnUserGiftClickListener implements View.OnClickListener {
    final ChatMessageAdapter holder;
    final JSONObject message;

    OwnUserGiftClickListener(ChatMessageAdapter holder, JSONObject message) {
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
