/*
 * Click handler for indicator items: takes the clicked view's index among its parent's children
 * and passes view and index to the indicator's listener, doing nothing without a parent or
 * listener.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;
import android.view.ViewGroup;

class IndicatorItemClickListener implements View.OnClickListener {

    final MainAnchorIndicateView indicator;
    IndicatorItemClickListener(MainAnchorIndicateView aIndicator) {
       indicator = aIndicator;
    }

    @Override
    public void onClick(View v) {
        if (v.getParent()!= null ) {
            ViewGroup parent = (ViewGroup) v.getParent();
            int index = parent.indexOfChild(v);
            if (indicator.listener != null) {
                indicator.listener.onItemClick(v, index);
            }
        }
    }
}
