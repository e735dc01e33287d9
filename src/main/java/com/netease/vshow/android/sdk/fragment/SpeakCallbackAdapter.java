package com.netease.vshow.android.sdk.fragment;

class SpeakCallbackAdapter implements SpeakCallback {
    final UserInfoDialogFragment owner;

    SpeakCallbackAdapter(UserInfoDialogFragment aUserInfoDialogFragment) {
        owner = aUserInfoDialogFragment;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onRefresh() {
        owner.roomActivity.startGiftSend();
    }
}
