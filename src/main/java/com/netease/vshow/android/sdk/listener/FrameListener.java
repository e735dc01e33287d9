/*
 * Callbacks that receive a view when it is shown or hidden.
 */
package com.netease.vshow.android.sdk.listener;

import android.view.View;

public interface FrameListener {

    public void onShow(View v);

    public void onHide(View v);
}
