package com.netease.vshow.android.sdk.fragment;

public interface SpeakCallback {
    public void onOpen();

    public void onRefresh();
}
