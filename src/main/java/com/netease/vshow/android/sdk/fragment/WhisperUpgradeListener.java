/*
 * Dialog listener for LiveSpeakFragment whose positive click calls startGiftSend on the fragment's
 * roomActivity; a negative click does nothing.
 */
package com.netease.vshow.android.sdk.fragment;

class WhisperUpgradeListener implements DialogButtonListener {
    final LiveSpeakFragment fragment;

    WhisperUpgradeListener(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        fragment.roomActivity.startGiftSend();
    }
}
