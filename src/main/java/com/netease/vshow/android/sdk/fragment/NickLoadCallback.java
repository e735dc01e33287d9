/*
 * Handles the JSON reply to a user-info request for LiveSpeakFragment. On success it passes the
 * reply to AnchorParser.updateUserModel. When that yields a user with a non-empty nick, it stores
 * the nick and avatar URL on the fragment, shows the nick in the nick editor with the cursor at
 * the end, and loads the avatar image. Failure replies, a null model and an empty nick change
 * nothing, and any exception is swallowed.
 */
package com.netease.vshow.android.sdk.fragment;

import android.text.Selection;
import android.text.Spannable;

import com.netease.vshow.android.sdk.entity.UserModel;
import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.utils.AnchorParser;
import com.netease.vshow.android.sdk.utils.NickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

class NickLoadCallback implements JsonHttpHandler {
    final LiveSpeakFragment fragment;

    NickLoadCallback(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String responseBody, int statusCode, Header[] headers, Throwable error,
            String extraData) {
    }

    @Override
    public void onSuccess(String responseBody, int statusCode, Header[] headers,
            JSONObject jsonMap) {
        try {
            UserModel u = AnchorParser.updateUserModel(fragment.roomActivity, jsonMap);
            // A null model leaves the fragment with its current nick and avatar.
            if (u == null)
                return;
            if (!NickUtils.isEmpty(u.getUser().getNick())) {
                fragment.nick = u.getUser().getNick();
                fragment.avatarUrl = u.getUser().getAvatar();
                fragment.nickEditText.setText(fragment.nick + "");
                CharSequence nickText = fragment.nickEditText.getText();
                // Selection works only on Spannable text, so the cursor is moved only then. It is
                // placed after the last character so that typing appends to the nick.
                if (nickText instanceof Spannable) {
                    Selection.setSelection((Spannable) nickText, nickText.length());
                }
                // The image loader fetches the avatar and puts it into avatarView; this call does
                // not wait for the image.
                ImageLoader.getInstance().displayImage(fragment.avatarUrl, fragment.avatarView);
            }
        } catch (Exception e) {
        }
    }
}
