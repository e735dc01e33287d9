/*
 * Mirrors the message box's focus into the fragment's isTyping flag, which InputTextWatcher reads.
 * Gaining focus hides the emoji panel and nick editor and shows the emoji button; losing focus
 * hides the button again.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final LiveSpeakFragment fragment;

    InputFocusListener(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.isTyping = hasFocus;
        if (hasFocus) {
            fragment.emojiWindow.setVisibility(View.GONE);
            fragment.setNickEditVisible(false);
        }
        if (hasFocus) {
            fragment.emojiButton.setVisibility(View.VISIBLE);
        } else {
            fragment.emojiButton.setVisibility(View.GONE);
        }
    }
}
