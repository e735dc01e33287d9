/*
 * Holds the child views of one gift grid cell; GiftGridAdapter.getView stores it as that cell's
 * tag.
 */
package com.netease.vshow.android.sdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder {

    final GiftGridAdapter adapter;
    ImageView iconView;
    TextView nameView;
    TextView priceView;
    TextView tagView;
    TextView cornerView;

    GiftViewHolder(GiftGridAdapter adapter) {
        this.adapter = adapter;
    }
}
