/*
 * Clears the speak fragment's message box. SendEditorActionListener posts it 10 ms after a message
 * is sent.
 */
package com.netease.vshow.android.sdk.fragment;

class ClearInputRunnable implements Runnable {
    final SendEditorActionListener owner;

    ClearInputRunnable(SendEditorActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.messageEdit.setText("");
    }

}
