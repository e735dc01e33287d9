package com.netease.vshow.android.sdk.adapter;

import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the text view that ChatAdapter.bindOtherMessage and ChatMessageAdapter append into, and the
 * row layout ChatMessageAdapter sets a click listener on.
 */
class OtherMessageViewHolder {
    public TextView contentText;
    public RelativeLayout contentLayout;
    final BaseAdapter adapter;

    OtherMessageViewHolder(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
