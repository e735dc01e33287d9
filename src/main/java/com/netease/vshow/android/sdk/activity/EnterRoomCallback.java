/*
 * Handles the reply that names a chat server. It copies the domain and port from the data object
 * into the room activity. It then builds an enter action from the credentials captured at
 * construction plus the room id and device fingerprint. Finally it opens a new SocketConnection
 * that delivers to the activity's message handler, reaching the activity through the owning
 * AccessTokenCallback.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.action.EnterAction;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.socket.SocketConnection;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.DeviceInfo;
import com.netease.vshow.android.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EnterRoomCallback  implements JsonHttpHandler  {
    final AccessTokenCallback owner;

    /**
     * These credentials are fixed when the request is made, unlike EnterRoomRetryCallback, which
     * reads LoginInfo when the reply arrives.
     */
    final String random;
    final String timestamp;
    final String token;
    final String userId;

    EnterRoomCallback(AccessTokenCallback accessTokenCallback, String random, String timestamp, String token, String userId) {
        super();
        this.owner = accessTokenCallback;
        this.random = random;
        this.timestamp = timestamp;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public void onFailure(String url, int statusCode, Header[] headers,
            Throwable throwable, String response) {
        // Only logs the URL, so chatConnection keeps its previous value and nothing is retried.
        Logger.error("enterRoom", "url->" + url);
    }

    @Override
    public void onSuccess(String url, int statusCode, Header[] headers, JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            // The domain is written before port is read. A missing port throws JSONException,
            // which is printed, leaving a new domain, the old port and no connection.
            owner.activity.serverDomain = data.getString("domain");
            owner.activity.serverPort = data.getInt("port");

            EnterAction action = new EnterAction();
            action.setAction("enter");
            if (ApiUrls.isTaiwan) {
                action.setRegion("zh_tw");
            }
            // The captcha fields are always sent as empty strings from here.
            action.setCaptchaCode("");
            action.setCaptchaToken("");
            action.setRandom(random);
            action.setRoomId(owner.activity.roomId);
            action.setTimestamp(timestamp);
            action.setToken(token);
            action.setUserId(userId);
            action.setFp(DeviceInfo.getFingerprint(owner.activity.getApplicationContext()));

            owner.activity.chatConnection = new SocketConnection(owner.activity.serverDomain,
                    owner.activity.serverPort, owner.activity.messageHandler, action);
            owner.activity.chatConnection.startSession();
        } catch(JSONException ex) {
            ex.printStackTrace();
        }
    }
	
}
