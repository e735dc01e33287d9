/*
 * Handles the reply to a nick change request for LiveSpeakFragment and holds the requested nick
 * from construction. A status of 1 shows a success toast, adopts the new nick on the fragment and
 * in the nick editor, and hides the editor. Any other status shows the reply's msg text as a
 * toast. Network failures are ignored and JSON errors are swallowed.
 */
package com.netease.vshow.android.sdk.fragment;

import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class NickModifyCallback implements JsonHttpHandler {
    final LiveSpeakFragment fragment;
    final String nick;

    NickModifyCallback(LiveSpeakFragment fragment, String nick) {
        this.fragment = fragment;
        this.nick = nick;
    }

    @Override
    public void onFailure(String responseBody, int statusCode, Header[] headers, Throwable error,
            String extraData) {
    }

    @Override
    public void onSuccess(String responseBody, int statusCode, Header[] headers,
            JSONObject jsonObject) {
        try {
            // A missing status key throws JSONException, which the catch below absorbs, so neither
            // toast appears.
            if (jsonObject.getInt("status") == 1) {
                String toast = fragment.roomActivity.getResources().getString(
                        R.string.bobo_toast_modify_nick_success);
                Toast.makeText(fragment.roomActivity, toast, Toast.LENGTH_LONG).show();
                // The fragment adopts the nick only after the server confirms it, so a rejected
                // change keeps the old value in both the field and the editor.
                fragment.nick = nick;
                fragment.nickEditText.setText(fragment.nick + "");
                fragment.setNickEditVisible(false);
            } else {
                String msg = jsonObject.getString("msg");
                Toast.makeText(fragment.roomActivity, msg, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
        }
    }
}
