/*
 * Dialog listener for UserInfoDialogFragment: the positive button calls startGiftSend on its
 * roomActivity, while the negative button does nothing.
 */
package com.netease.vshow.android.sdk.fragment;

class UserInfoUpgradeListener implements DialogButtonListener {
    final UserInfoDialogFragment owner;

    UserInfoUpgradeListener(UserInfoDialogFragment aUserInfoDialogFragment) {
        owner = aUserInfoDialogFragment;
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onPositiveClick() {
        owner.roomActivity.startGiftSend();
    }
}
