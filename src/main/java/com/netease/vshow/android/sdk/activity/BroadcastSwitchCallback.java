/*
 * Updates the room activity's broadcastState from the broadcast switch reply, but only when
 * respCode is 200. Other codes, failures and malformed replies keep the previous value, which
 * starts at 1.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BroadcastSwitchCallback  implements JsonHttpHandler {
  final RoomActivity activity;

  BroadcastSwitchCallback(RoomActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onFailure(String url, int statusCode, Header[] headers,
          Throwable throwable, String response) {
  }

  @Override
  public void onSuccess(String url, int statusCode, Header[] headers, JSONObject response) {
      try {
          if (response.getInt("respCode") == 200) {
              activity.broadcastState = response.getInt("broadcast_on");
          }
      } catch (JSONException ex) {
          ex.printStackTrace();
      }
  }
}
