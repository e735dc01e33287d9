/*
 * Handles the user-info reply in the logged-in room flow. A resp of 1 means a seal record exists:
 * it shows a non-cancelable SealDialogFragment with the seal text, suspends playback and finishes
 * the activity 3 seconds later through FinishActivityTask. Any other value sends the user id and
 * room id as URL-encoded JSON to the forbidden-check URL. EnterRoomRetryCallback handles that
 * reply and opens the chat connection.
 */
package com.netease.vshow.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.fragment.SealDialogFragment;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.utils.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ForbiddenCheckCallback implements JsonHttpHandler {
    final RoomActivity activity;

    ForbiddenCheckCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String url, int statusCode, Header[] headers,
            Throwable throwable, String response) {
    }

    @Override
    public void onSuccess(String url, int statusCode, Header[] headers, JSONObject response) {
        try {
            // resp is read as a string and parsed. Non-numeric text throws NumberFormatException,
            // which is printed, ending handling with nothing done.
            int resp = Integer.parseInt(response.getString("resp"));
            if (resp == 1) {
                // 存在禁封信息
                SealDialogFragment sealDialogFragment = new SealDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("seal", response.getString("seal"));
                sealDialogFragment.setArguments(bundle);
                // Not cancelable, so the user cannot dismiss the dialog before the activity
                // closes.
                sealDialogFragment.setCancelable(false);

                FragmentTransaction fragmentTransaction = activity.fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(sealDialogFragment,
                        "liveBeForbiddenMsgDialogfragment");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, though it is then not restored.
                fragmentTransaction.commitAllowingStateLoss();

                activity.videoFragment.suspendPlayback();
                // Posted on messageHandler, the handler created in RoomActivity.onCreate, to run
                // 3000 ms later.
                activity.messageHandler.postDelayed(new FinishActivityTask(this), 3000L);
            } else {
                JSONObject data = new JSONObject();
                try {
                    data.put("userId", LoginInfo.getUserId());
                    data.put("roomId", activity.roomId);
                    // Encoding the JSON text keeps its braces, quotes and commas intact inside the
                    // query string.
                    String dataUrlEncoded = URLEncoder.encode(data.toString(), "utf-8");
                    HttpClient.get(ApiUrls.ROOM_ACCESS_URL + "?data=" + dataUrlEncoded, null,
                            new EnterRoomRetryCallback(this));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }
        } catch(NumberFormatException ex) {
            ex.printStackTrace();
        } catch(JSONException ex) {
            ex.printStackTrace();
        }
    }
}
