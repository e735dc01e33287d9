package com.netease.vshow.android.sdk.fragment;

import android.view.View;

import com.netease.vshow.android.sdk.view.GuideDialog;

/**
 * Handles dialog cancellation.
 */
class DialogCancelListener implements View.OnClickListener {

    final LiveSpeakFragment fragment;
    final GuideDialog dialog;

    /**
     *
     * @param fragment The fragment notified after the dialog is cancelled.
     * @param dialog The dialog which this cancel listener is attached to
     */
     DialogCancelListener(LiveSpeakFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        fragment.startSpeechRecognition();
    }
}
