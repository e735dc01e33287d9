package com.netease.vshow.android.sdk.adapter;

import android.widget.TextView;

/**
 * Holds the single text view that ChatAdapter.bindOtherMessage appends into.
 */
class OtherMessageViewHolder {
    public TextView contentView;
    final ChatAdapter adapter;

    OtherMessageViewHolder(ChatAdapter adapter) {
        this.adapter = adapter;
    }
}
