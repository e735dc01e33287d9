/*
 * Holds the single text view that ChatAdapter.bindOwnMessage appends into.
 */
package com.netease.vshow.android.sdk.adapter;

import android.widget.TextView;

class OwnMessageViewHolder {
    public TextView contentView;
    final ChatAdapter adapter;

    OwnMessageViewHolder(ChatAdapter adapter) {
        this.adapter = adapter;
    }
}
