/*
 * When run, calls finish() on the activity field of the given LiveMessageDispatcher.
 */
package com.netease.vshow.android.sdk.message;

class FinishActivityTask implements Runnable {

  final LiveMessageDispatcher dispatcher;

  FinishActivityTask(LiveMessageDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void run() {
    dispatcher.activity.finish();
  }
}
