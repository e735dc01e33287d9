package com.netease.vshow.android.sdk.fragment;

class SpeakCallbackTwo implements SpeakCallback {
    final LiveSpeakFragment fragment;

    SpeakCallbackTwo(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onRefresh() {
        fragment.roomActivity.startGiftSend();
    }
}
