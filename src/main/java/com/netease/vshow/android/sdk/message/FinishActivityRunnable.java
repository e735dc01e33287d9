/*
 * When run, calls finish() on the activity field of the given LiveMessageDispatcher.
 */
package com.netease.vshow.android.sdk.message;

class FinishActivityRunnable implements Runnable {

  final LiveMessageDispatcher activity;

  FinishActivityRunnable(LiveMessageDispatcher activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.activity.finish();
  }
}
