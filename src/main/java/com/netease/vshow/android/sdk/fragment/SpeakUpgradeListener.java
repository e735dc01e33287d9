/*
 * Dialog listener whose positive button calls startGiftSend on the fragment's roomActivity; the
 * negative button does nothing.
 */
package com.netease.vshow.android.sdk.fragment;

class SpeakUpgradeListener implements DialogButtonListener {
    final LiveSpeakFragment fragment;

    SpeakUpgradeListener(LiveSpeakFragment fragment) {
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
