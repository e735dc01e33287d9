/*
 * Holds the text view that ChatAdapter.bindOwnMessage and ChatMessageAdapter append into, and the
 * sender view ChatMessageAdapter clears.
 */
package com.netease.vshow.android.sdk.adapter;

import android.widget.BaseAdapter;
import android.widget.TextView;

class OwnMessageViewHolder {
    public TextView contentText;
    public TextView senderText;
    final BaseAdapter adapter;

    OwnMessageViewHolder(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
