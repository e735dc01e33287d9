/*
 * Timer task that queues a small JSON keepalive through SocketConnection.sendMessage each time the
 * 50-second heartbeat fires.
 */
package com.netease.vshow.android.sdk.socket;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class HeartbeatTask extends TimerTask {
    final SocketConnection connection;

    HeartbeatTask(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload is only the current epoch milliseconds under key "t", such as
            // {"t":<millis>}; WriteThread adds the CRLF.
            jsonObject.put("t", System.currentTimeMillis());
            connection.sendMessage(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
