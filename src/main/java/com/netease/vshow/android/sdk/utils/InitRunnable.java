/*
 * Background work started by PrefsManager.init: sets up emojis with the owner's context, then runs
 * the location database check.
 */
package com.netease.vshow.android.sdk.utils;

class InitRunnable implements Runnable {
    final PrefsManager owner;

    InitRunnable(PrefsManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EmojiManager.getInstance().init(owner.context);
        owner.checkDbVersion();
    }
}
