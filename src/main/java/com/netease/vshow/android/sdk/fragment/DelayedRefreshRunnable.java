/*
 * Runnable that, when run, asks the owning dialog fragment's room activity to show its more panel
 * with argument 4.
 */
package com.netease.vshow.android.sdk.fragment;

class DelayedRefreshRunnable implements Runnable {
    final UserInfoDialogFragment owner;

    DelayedRefreshRunnable(UserInfoDialogFragment aUserInfoDialogFragment) {
        owner = aUserInfoDialogFragment;
    }

    @Override
    public void run() {
        owner.roomActivity.showMorePanel(4);
    }
}
