package com.netease.vshow.android.sdk.fragment;

class SpeakCallbackOne implements SpeakCallback {
    final LiveSpeakFragment fragment;

    SpeakCallbackOne(LiveSpeakFragment fragment) {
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
