/*
 * Watches the chat input box for LiveSpeakFragment. It caps the text at 200 characters and shows a
 * toast when it cuts, and on each change it updates two controls. The clear-target button shows
 * only while the user is typing into an empty box that has a target: the @ user in public chat,
 * the private user otherwise. The send button shows the gift icon for an empty public-chat box and
 * the send icon in every other case, and hasText records whether public-chat text exists.
 */
package com.netease.vshow.android.sdk.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;

class InputTextWatcher implements TextWatcher {
    final LiveSpeakFragment fragment;

    /**
     * Upper bound on characters; afterTextChanged deletes anything past it.
     */
    private final int maxLength;

    InputTextWatcher(LiveSpeakFragment fragment) {
        this.fragment = fragment;
        maxLength = 200;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting here fires the watcher again, but the shorter text then passes this check, so
        // the cut and toast happen once per overlong edit. Example: pasting into a box to reach
        // 230 characters deletes positions 200 to 229.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            Toast.makeText(fragment.getActivity(), R.string.bobo_live_edittext_limit,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is toggled only while the box has focus, as set by InputFocusListener;
        // otherwise its visibility is left as it was.
        if (fragment.isTyping) {
            if (fragment.roomActivity.isPublicChatShown()) {
                if (TextUtils.isEmpty(s) && fragment.roomActivity.getAtUser() != null) {
                    fragment.clearHintButton.setVisibility(View.VISIBLE);
                } else {
                    fragment.clearHintButton.setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isEmpty(s) && fragment.roomActivity.getPrivateUser() != null) {
                    fragment.clearHintButton.setVisibility(View.VISIBLE);
                } else {
                    fragment.clearHintButton.setVisibility(View.GONE);
                }
            }
        }

        if (fragment.roomActivity.isPublicChatShown()) {
            if (TextUtils.isEmpty(s)) {
                fragment.hasText = false;
                fragment.sendButton.setImageResource(R.drawable.bobo_live_send_gift_selector);
            } else {
                fragment.hasText = true;
                fragment.sendButton.setImageResource(R.drawable.bobo_live_sendmessage_selector);
            }
        } else {
            // In private chat the icon is always the send icon, and hasText is left untouched.
            fragment.sendButton.setImageResource(R.drawable.bobo_live_sendmessage_selector);
        }
    }
}
