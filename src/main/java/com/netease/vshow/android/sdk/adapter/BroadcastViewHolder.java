/*
 * Holds the four child views of a broadcast chat row, so ChatAdapter.getView can reset and fill
 * them on a recycled row without findViewById.
 */
package com.netease.vshow.android.sdk.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BroadcastViewHolder {
    public TextView contentView;
    public RelativeLayout travelLayout;
    public TextView extraContentView;
    public ImageView travelIcon;
    final ChatAdapter adapter;

    BroadcastViewHolder(ChatAdapter adapter) {
        this.adapter = adapter;
    }
}
