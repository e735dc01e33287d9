/*
 * When run, calls finish() on the activity field of the given LiveMessageDispatcher.
 */
package com.netease.vshow.android.sdk.message;

class FinishActivityRunnable implements Runnable {

  final LiveMessageDispatcher dispatcher;

  FinishActivityRunnable(LiveMessageDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void run() {
    dispatcher.activity.finish();
  }
}
