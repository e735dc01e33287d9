/*
 * Handles the forbidden-check reply for a logged-in user. It stores the returned chat server
 * domain and port on the room activity, builds an enter action from the current LoginInfo
 * credentials and device fingerprint, and opens a SocketConnection bound to the activity's message
 * handler.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.action.EnterAction;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.socket.SocketConnection;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.DeviceInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EnterRoomRetryCallback  implements JsonHttpHandler  {
final ForbiddenCheckCallback owner;

EnterRoomRetryCallback(ForbiddenCheckCallback forbiddenCheckCallback) {
    super();
    this.owner = forbiddenCheckCallback;
}

@Override
public void onFailure(String url, int statusCode, Header[] headers,
        Throwable throwable, String response) {
}

@Override
public void onSuccess(String url, int statusCode, Header[] headers, JSONObject response) {
    try {
        JSONObject data = response.getJSONObject("data");
        // The domain is stored before port is read, so a missing port leaves a new domain with the
        // old port and no connection.
        owner.activity.serverDomain = data.getString("domain");
        owner.activity.serverPort = data.getInt("port");

        EnterAction action = new EnterAction();

        action.setAction("enter");
        if (ApiUrls.isTaiwan) {
            action.setRegion("zh_tw");
        }
        action.setCaptchaCode("");
        action.setCaptchaToken("");
        // The credentials come from LoginInfo at reply time, not at request time.
        action.setRandom(LoginInfo.getRandom());
        action.setRoomId(owner.activity.roomId);
        action.setTimestamp(LoginInfo.getTimestamp());
        action.setToken(LoginInfo.getNewToken());
        action.setUserId(LoginInfo.getUserId());
        action.setFp(DeviceInfo.getFingerprint(owner.activity.getApplicationContext()));

        owner.activity.chatConnection = new SocketConnection(owner.activity.serverDomain,
                owner.activity.serverPort, owner.activity.messageHandler, action);
        owner.activity.chatConnection.startSession();
    } catch(JSONException ex) {
        ex.printStackTrace();
    }
}


}
