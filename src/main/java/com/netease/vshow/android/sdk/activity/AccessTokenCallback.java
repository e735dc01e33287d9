/*
 * Handles the reply to an access-token request for the current room. When the JSON holds both a
 * user id and a token, it signs a fresh nonce and random value with that token. It then requests
 * room access for that user and the activity's room, passing the signing values and user id on to
 * an EnterRoomCallback. Request failures are only logged with the failing URL.
 */
package com.netease.vshow.android.sdk.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.utils.ApiUrls;
import com.netease.vshow.android.sdk.utils.Logger;
import com.netease.vshow.android.sdk.utils.SignUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenCallback implements JsonHttpHandler {
	
	final RoomActivity activity;
	
	AccessTokenCallback(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String url, int statusCode, Header[] headers,
			JSONObject response) {
		try {
			// A reply missing either field is ignored, so no room-access request is made and no
			// error is reported.
			if (response.has("userId") && response.has("token")) {
				String userId_ = response.getString("userId");
				String token_ = response.getString("token");
				String nonce = String.valueOf(System.currentTimeMillis());
				String random_ = String.valueOf(Math.random());
				String signValue = SignUtil.signParams(token_, nonce, random_);
				JSONObject params = new JSONObject();
				params.put("userId", userId_);
				params.put("roomId", activity.roomId);
				// The parameter JSON is URL-encoded so it can travel as the single data query
				// parameter.
				String data = URLEncoder.encode(params.toString(), "utf-8");
				HttpClient.get(ApiUrls.ROOM_ACCESS_URL + "?data=" + data,
						null, new EnterRoomCallback(this,random_, nonce, signValue, userId_));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(String url, int statusCode, Header[] headers,
			Throwable exception, String error) {
		Logger.error(" accessToken", "url->" + url);
	}
}
