/*
 * Handler, created in RoomActivity.onCreate, that parses messages with what 1 as JSON and passes
 * those containing respType to the activity's onMessage.
 */
package com.netease.vshow.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class RoomMessageHandler extends Handler {

	final RoomActivity activity;

	RoomMessageHandler(RoomActivity roomActivity) {
        activity = roomActivity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Other codes, a null obj, JSON without respType and unparsable text are all dropped.
            // Parse errors and exceptions thrown by onMessage are caught and printed.
            if (message != null && message.what == 1 && message.obj != null) {
                String messageStr = message.obj.toString();
                JSONObject json = new JSONObject(messageStr);
                if (json.has("respType"))
                    activity.onMessage(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
