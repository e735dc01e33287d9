/*
 * Holds the four child views of a broadcast chat row, so ChatAdapter.getView and
 * ChatMessageAdapter.getView can reset and fill them on a recycled row without findViewById.
 */
package com.netease.vshow.android.sdk.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BroadcastViewHolder {
    public TextView contentText;
    public RelativeLayout travelLayout;
    public TextView travelContentText;
    public ImageView travelIcon;
    final BaseAdapter adapter;

    BroadcastViewHolder(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
