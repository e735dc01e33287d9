/*
 * Callbacks for a dialog's two buttons, one method per button.
 */
package com.netease.vshow.android.sdk.fragment;

public interface DialogButtonListener {
    public void onNegativeClick();

    public void onPositiveClick();
}
