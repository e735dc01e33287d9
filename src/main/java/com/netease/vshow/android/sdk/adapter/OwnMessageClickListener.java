/*
 * Opens a user profile when a chat row is tapped. The userId comes from the sender JSONObject
 * captured when the row was bound, and the activity comes from the ChatAdapter. A sender without a
 * userId only logs the JSONException, so the tap does nothing.
 */
package com.netease.vshow.android.sdk.adapter;

import android.view.View;

import com.netease.vshow.android.sdk.utils.UserProfileOpener;

import org.json.JSONException;
import org.json.JSONObject;

class OwnMessageClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final JSONObject sender;

    OwnMessageClickListener(ChatAdapter adapter, JSONObject sender) {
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
