/*
 * Keeps PublicChatFragment's autoScroll flag and back-to-bottom button in step with the list
 * position. Both callbacks apply the same test. Near the bottom, auto-scroll is turned on and the
 * button hidden; otherwise auto-scroll is turned off and the button shown.
 */
package com.netease.vshow.android.sdk.fragment;

import android.widget.AbsListView;

class PublicChatScrollListener implements AbsListView.OnScrollListener {
    final PublicChatFragment fragment;

    PublicChatScrollListener(PublicChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Near the bottom means the last visible position is at least count - 2, with the hidden
        // header counted. For example, with 12 rows, positions 10 and 11 qualify, so a last row
        // that is partly off screen still counts.
        if (fragment.listView.getLastVisiblePosition() >= fragment.listView.getCount() - 2) {
            fragment.autoScroll = true;
            fragment.hideBackButton();
        } else {
            fragment.autoScroll = false;
            fragment.showBackButton();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each scroll state runs the same check, so the state is re-evaluated whenever a touch
        // scroll starts, a fling begins or scrolling stops.
        switch (scrollState) {
        case SCROLL_STATE_FLING:
        case SCROLL_STATE_IDLE:
        case SCROLL_STATE_TOUCH_SCROLL:
            if (fragment.listView.getLastVisiblePosition() >= fragment.listView.getCount() - 2) {
                fragment.autoScroll = true;
                fragment.hideBackButton();
            } else {
                fragment.autoScroll = false;
                fragment.showBackButton();
            }
            break;
        }
    }
}
