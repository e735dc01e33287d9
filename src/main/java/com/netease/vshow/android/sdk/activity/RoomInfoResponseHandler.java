/*
 * Applies the room-info response to the live activity. On respCode 200 it copies the anchor's user
 * number, nick and avatar. For qualifying rooms it also builds the video redirect URL and starts
 * the player with the live id. JSON errors are logged, and earlier assignments stay in place.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.utils.ApiUrls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RoomInfoResponseHandler implements JsonHttpHandler {

    final LiveActivity liveActivity;

    RoomInfoResponseHandler(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }


    public void onFailure(String url, int statusCode, Header[] headers,
                          Throwable throwable, String responeString) {
    }

    public void onSuccess(String url, int statusCode, Header[] headers,
                          JSONObject response) {
        try {
            if (response.getInt("respCode") == 200) {
                JSONObject param = response.getJSONObject("result");
                liveActivity.anchorUserNum = param.getLong("userNum");
                liveActivity.anchorNick = param.getString("nick");
                liveActivity.anchorAvatar = param.getString("avatar");
                int familyRoomId = param.getInt("familyRoomId");
                int roomType = param.getInt("roomType");
                // The player starts only when roomType is not 1 and familyRoomId is -1. For
                // example, roomType 0 with familyRoomId 5 stores the anchor fields but never
                // touches the player.
                if (roomType != 1 && familyRoomId == -1) {
                    // The URL ends with the anchorUserNum assigned just above, so that assignment
                    // has to come first.
                    liveActivity.videoUrl = ApiUrls.BASE_URL + "/redirect/video/" + liveActivity.anchorUserNum;
                    long liveId = param.getLong("liveId");
                    liveActivity.videoFragment.initPlayer(liveId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
