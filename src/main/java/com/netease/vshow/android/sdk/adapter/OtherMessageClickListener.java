/*
 * Keeps a ChatMessageAdapter reference, but its onClick body is empty, so a tap causes no action.
 */
package com.netease.vshow.android.sdk.adapter;

import android.view.View;

class OtherMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter holder;

    OtherMessageClickListener(ChatMessageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {}
}
