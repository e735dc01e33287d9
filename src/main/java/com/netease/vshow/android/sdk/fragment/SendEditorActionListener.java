/*
 * When the editor reports action code 0 (EditorInfo.IME_NULL, as sent for the Enter key), it sends
 * the speak fragment's message and clears the box 10 ms later through ClearInputRunnable.
 */
package com.netease.vshow.android.sdk.fragment;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

class SendEditorActionListener implements TextView.OnEditorActionListener {
    final LiveSpeakFragment fragment;

    SendEditorActionListener(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 0) {
            fragment.sendMessage();
            Handler handler = new Handler();

            // The handler is bound to the calling thread's looper, so the clear runs after
            // sendMessage and this editor event have finished.
            handler.postDelayed(new ClearInputRunnable(this), 10);

        }
        // Returning false leaves the action to the editor's default handling.
        return false;
    }
}
