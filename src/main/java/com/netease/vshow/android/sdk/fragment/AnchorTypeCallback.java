package com.netease.vshow.android.sdk.fragment;

import android.view.View;

import com.netease.vshow.android.sdk.entity.AnchorTypeItem;

import java.util.List;

/**
 * Callback interface for the anchor type indicator.
 */
public interface AnchorTypeCallback {

    /**
     * Set the data list content for the indicator
     *
     * @param typeItems AnchorTypeItems
     */
    void setAnchorTypes(List<AnchorTypeItem> typeItems);

    /**
     * Clear the data content of the indicator
     */
    void clearItems();
    void onItemClick(View view, int position);
}
